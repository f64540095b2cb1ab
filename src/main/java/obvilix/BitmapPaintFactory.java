package obvilix;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a new Paint with bitmap filtering and anti-aliasing enabled, used lazily by
 * ImageObviLix.
 */
public final class BitmapPaintFactory extends Lambda implements Function0 {
    public BitmapPaintFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        final Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        return (Object) paint;
    }


    public static final BitmapPaintFactory instance = new BitmapPaintFactory();
}
