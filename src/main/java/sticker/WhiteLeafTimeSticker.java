/*
 * White leaf time sticker; mask 8 replaces the null font with OpenSans before the main leaf
 * constructor runs.
 */
package sticker;

import android.content.Context;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class WhiteLeafTimeSticker extends LeafTimeSticker {
    public WhiteLeafTimeSticker(Context context) {
        super(context, Color.WHITE, Color.WHITE, null, 8, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
