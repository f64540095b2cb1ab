/*
 * Time sticker with a white marker and time color 0; mask 24 gives OpenSans and stroke color 0,
 * and the sixth argument becomes stroke width.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class WhiteFillTimeSticker extends TimeTextSticker {
    public WhiteFillTimeSticker(Context context) {
        super(context, Color.WHITE, 0, null, 0, Color.WHITE, 24, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
