/*
 * Time sticker with a blue am/pm marker and white time text; mask 24 gives OpenSans and stroke
 * color 0, and the sixth argument passes through as stroke width.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class BlueTimeSticker extends TimeTextSticker {

    public BlueTimeSticker(Context context) {
        super(context, 0xFF0057FF, Color.WHITE, null, 0, 0xFF0057FF, 24, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
