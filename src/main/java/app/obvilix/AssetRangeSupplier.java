/*
 * Supplies the range 0 to 1 for AssetObviLix.imageChooser; the static block creates one shared
 * INSTANCE, which both AssetObviLix constructors pass to their picker.
 */
package app.obvilix;

public final class AssetRangeSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final AssetRangeSupplier INSTANCE;

    @Override
    public final kotlin.ranges.IntRange invoke() {
        // Bounds 0 and 1 match the two cases of AssetObviLix.createSources.
        return new kotlin.ranges.IntRange(0, 1);
    }

    public AssetRangeSupplier() {
        super(0);
    }

    static {
        AssetRangeSupplier supplier = new AssetRangeSupplier();
        INSTANCE = supplier;
    }
}
