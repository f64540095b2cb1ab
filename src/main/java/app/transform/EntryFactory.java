/*
 * Zero-argument Kotlin function whose invoke() builds a new PoolEntry each call; PoolEntry.Pool
 * hands the shared instance to its pool.
 */
package app.transform;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EntryFactory extends Lambda implements Function0
{
    public static final EntryFactory instance;

    static
    {
        instance = new EntryFactory();
    }

    public EntryFactory()
    {
        super(0);
    }

    @Override
    public final Object invoke()
    {
        return new PoolEntry();
    }
}
