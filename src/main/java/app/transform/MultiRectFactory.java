/*
 * A shared no-argument function that builds a new MultiRect each time it is invoked.
 */
package app.transform;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MultiRectFactory extends Lambda implements Function0
{
    public static final MultiRectFactory instance;

    static
    {
        instance = new MultiRectFactory();
    }

    public MultiRectFactory()
    {
        // Arity 0: invoke takes no arguments.
        super(0);
    }

    @Override
    public final Object invoke()
    {
        return new MultiRect();
    }
}
