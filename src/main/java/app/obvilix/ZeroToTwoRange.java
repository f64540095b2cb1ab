package app.obvilix;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the range 0..2 used to roll the mask mode.
 */
public final class ZeroToTwoRange extends Lambda implements Function0 {
    public ZeroToTwoRange() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Three values, one per mask roll outcome handled in createLine.
        return new IntRange(0, 2);
    }

    public static final ZeroToTwoRange INSTANCE = new ZeroToTwoRange();
}
