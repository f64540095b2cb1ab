/*
 * Stand-in for the analytics SDK's start-up task. The real task asks the analytics service for a
 * value and hands it to the callback; no such service is here, so there is nothing to hand on.
 */
package sdk;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SdkTask implements Runnable {
    public final Context context;
    public final Function1<? super String, Unit> callback;
    public final int kind;

    public SdkTask(Context context, Function1<? super String, Unit> callback, int kind) {
        this.context = context;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // no analytics service to ask
    }
}
