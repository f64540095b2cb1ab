/*
 * All-white time sticker; mask 56 replaces the font with OpenSans and sets stroke color and stroke
 * width to 0.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class WhiteOutlinedTimeSticker extends TimeTextSticker {
    public WhiteOutlinedTimeSticker(Context context) {
        super(context, Color.WHITE, Color.WHITE, null, 0, 0, 56, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
