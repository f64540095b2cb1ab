/*
 * White time sticker; mask 24 gives OpenSans and stroke color 0, while Integer.MAX_VALUE passes
 * through as stroke width.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class WhiteTimeTextSticker extends TimeTextSticker {

    public WhiteTimeTextSticker(Context context) {
        super(context, Color.WHITE, Color.WHITE, null, 0, Integer.MAX_VALUE, 24, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
