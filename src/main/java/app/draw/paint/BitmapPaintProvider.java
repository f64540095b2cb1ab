/*
 * Function0 with a shared INSTANCE whose invoke builds a new Paint on each call, anti-aliased and
 * with bitmap filtering on; callers receive it as Object and cast.
 */
package app.draw.paint;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BitmapPaintProvider extends Lambda implements Function0 {
    public static final BitmapPaintProvider INSTANCE = new BitmapPaintProvider();

    public BitmapPaintProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        return paint;
    }
}
