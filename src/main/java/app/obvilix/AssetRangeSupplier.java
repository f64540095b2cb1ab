package app.obvilix;

public final class AssetRangeSupplier extends m9.j_2 implements l9.a_2 {
    public static final AssetRangeSupplier INSTANCE;

    @Override
    public final r9.f_2 invoke() {
        // Bounds 0 and 1 match the two cases of AssetObviLix.createSources.
        return new r9.f_2(0, 1);
    }

    public AssetRangeSupplier() {
        super(0);
    }

    static {
        AssetRangeSupplier supplier = new AssetRangeSupplier();
        INSTANCE = supplier;
    }
}
