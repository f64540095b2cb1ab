package app.obvilix;

import obvilix.ImageObviLix;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the ImageObviLix presets array as the choice set for the MixedFontObviLix
 * decoration picker. Both constructors pass the shared INSTANCE.
 */
public final class RowTypeArrayProvider extends Lambda<ImageObviLix[]> implements Function0<ImageObviLix[]> {
    public final static RowTypeArrayProvider INSTANCE = new RowTypeArrayProvider();

    public RowTypeArrayProvider() {
        super(0);
    }

    @Override
    public final ImageObviLix[] invoke() {
        ImageObviLix.Companion companion = ImageObviLix.Companion;
        return ImageObviLix.presets;
    }
}
