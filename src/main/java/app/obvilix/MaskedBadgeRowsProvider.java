package app.obvilix;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies MaskedBadgeObviLix.rowTypes, the four badge presets, as the row-type picker's choice
 * list.
 */
public final class MaskedBadgeRowsProvider extends Lambda implements Function0 {
    public final static MaskedBadgeRowsProvider INSTANCE = new MaskedBadgeRowsProvider();

    public MaskedBadgeRowsProvider() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return MaskedBadgeObviLix.rowTypes;
    }
}
