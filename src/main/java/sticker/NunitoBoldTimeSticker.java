/*
 * White time sticker in NunitoBold; it calls the main constructor directly, so no mask defaults
 * apply and both stroke values pass through as given.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;
import app.text.FontDrawable;

public final class NunitoBoldTimeSticker extends TimeTextSticker {
    public NunitoBoldTimeSticker(Context context) {
        super(context, Color.WHITE, Color.WHITE, FontDrawable.FontName.NunitoBold, 0xFF8600EF, 0xFF27FFB1);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
