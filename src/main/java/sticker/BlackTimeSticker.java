/*
 * All-black time sticker; defaults mask 56 (8 | 0x10 | 0x20) resets the font to OpenSans and both
 * stroke color and stroke width to 0.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class BlackTimeSticker extends TimeTextSticker {

    public BlackTimeSticker(Context context) {
        super(context, Color.BLACK, Color.BLACK, null, 0, 0, 56, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
