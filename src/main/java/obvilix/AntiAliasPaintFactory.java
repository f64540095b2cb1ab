package obvilix;

import android.graphics.Paint;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Builds a new anti-aliased, bitmap-filtering Paint as the lazy initializer for
 * ParticleObviLix.
 */
public final class AntiAliasPaintFactory extends Lambda implements Function0 {
    public AntiAliasPaintFactory() {
        super(0);
    }

    @Override
    public final Object invoke() {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        return paint;
    }

    public static final AntiAliasPaintFactory instance = new AntiAliasPaintFactory();

}
