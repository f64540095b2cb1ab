package app.obvilix;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the range 0..3 used to roll the line layout.
 */
public final class ZeroToThreeRange extends Lambda implements Function0 {
    public ZeroToThreeRange() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Four values, one per line layout case handled in createLine.
        return new IntRange(0, 3);
    }

    public static final ZeroToThreeRange INSTANCE = new ZeroToThreeRange();
}
