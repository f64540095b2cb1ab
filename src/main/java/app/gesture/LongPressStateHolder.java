/*
 * Exposes a Boolean composition local, created through CommonUtils.createLocal from a singleton
 * lambda that returns false.
 */
package app.gesture;

import app.common.CommonUtils;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class LongPressStateHolder {

public static final androidx.compose.runtime.ProvidableCompositionLocal<Boolean> longPressEnabled =

CommonUtils.createLocal(LongPressStateInitializer.INSTANCE);

public static final class LongPressStateInitializer extends Lambda implements Function0 {

public static final LongPressStateInitializer INSTANCE;

static {
LongPressStateInitializer longPressStateInitializer = new LongPressStateInitializer();
INSTANCE = longPressStateInitializer;

}

public LongPressStateInitializer() {

// Arity 0 matches the Function0 interface; INSTANCE is created once in the static initializer.
super(0);

}

@Override

public final Object invoke() {

return Boolean.FALSE;

}

}

}
