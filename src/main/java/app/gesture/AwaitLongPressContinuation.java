/*
 * Keeps the suspended state of awaitLongPressOrCancellation between resumptions; invokeSuspend
 * stores the resumed value, marks stateLabel and calls the function again with this object as its
 * continuation.
 */
package app.gesture;

import d1.p_2;

import kotlin.jvm.internal.Ref.ObjectRef;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "androidx.compose.foundation.gestures.DragGestureDetectorKt", f = "DragGestureDetector.kt", l = 756, m = "awaitLongPressOrCancellation")
public final class AwaitLongPressContinuation extends ContinuationImpl {

public Object result;

public int stateLabel;

public p_2 pointer;

public ObjectRef scope;

public AwaitLongPressContinuation(Continuation<? super AwaitLongPressContinuation> continuation) {

super((Continuation) continuation);

}

@Override

public final Object invokeSuspend(Object value) {

this.result = value;

// OR-ing in Integer.MIN_VALUE sets the sign bit and leaves the other bits unchanged.
this.stateLabel |= Integer.MIN_VALUE;

return DragGestureDetectorKt.awaitLongPressOrCancellation(null, null, this);

}

}
