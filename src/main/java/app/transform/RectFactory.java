/*
 * Zero-argument Kotlin function that builds a new empty Rect on each invoke(); RectPool uses its
 * single instance as the pool's factory.
 */
package app.transform;

import android.graphics.Rect;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RectFactory extends Lambda implements Function0
{
    public static final RectFactory instance;

    static
    {
        instance = new RectFactory();
    }

    public RectFactory()
    {
        super(0);
    }

    @Override
    public final Object invoke()
    {
        return new Rect();
    }
}
