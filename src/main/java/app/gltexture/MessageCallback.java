/*
 * Adapts a Function1 to Handler.Callback, so a Handler passes each Message to the function.
 */
package app.gltexture;

import android.os.Handler;
import android.os.Message;

import kotlin.jvm.functions.Function1;

public final class MessageCallback implements Handler.Callback {
	public final int type;
	public final Function1<Message, Boolean> callback;

	public MessageCallback( final Function1<? super Message, Boolean> callback, final int type ) {
		this.type = type;
		this.callback = (Function1<Message, Boolean>) callback;
	}

	@Override
	public final boolean handleMessage(Message p0) {
		// For every type value the message goes to the callback, whose Boolean result tells the
		// Handler whether it was handled.
		switch ( this.type ) {
			case 0:
				return ((Boolean) this.callback.invoke(p0)).booleanValue();
			default:
				return ((Boolean) this.callback.invoke(p0)).booleanValue();
		}
	}
}
