/*
 * Time sticker with a black am/pm marker and white time text; defaults mask 24 (8 | 0x10) gives
 * the OpenSans font and stroke color 0, and the sixth argument passes through as stroke width.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class BlackOutlineTimeSticker extends TimeTextSticker {
    public BlackOutlineTimeSticker(Context context) {
        super(context, Color.BLACK, Color.WHITE, null, 0, Color.BLACK, 24, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
