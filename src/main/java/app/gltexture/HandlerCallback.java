/*
 * Lets a Kotlin one-argument function act as an Android Handler.Callback: each message goes to the
 * function, whose result must be a non-null Boolean and is returned as whether the message was
 * handled.
 */
package app.gltexture;

import android.os.Handler;
import android.os.Message;

import kotlin.jvm.functions.Function1;

public final class HandlerCallback implements Handler.Callback {

    public final Function1 callback;

    public HandlerCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean handleMessage(Message message) {
        Object invoke = this.callback.invoke(message);
        return ((Boolean) invoke).booleanValue();
    }
}
