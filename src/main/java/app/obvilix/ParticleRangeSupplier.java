package app.obvilix;

public final class ParticleRangeSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ParticleRangeSupplier INSTANCE;

    @Override
    public final kotlin.ranges.IntRange invoke() {
        // Bounds 0 and 2 match the three cases of ParticlesObviLix.createSources, which throws
        // for any other result.
        return new kotlin.ranges.IntRange(0, 2);
    }

    public ParticleRangeSupplier() {
        super(0);
    }

    static {
        ParticleRangeSupplier supplier = new ParticleRangeSupplier();
        INSTANCE = supplier;
    }
}
