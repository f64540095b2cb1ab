package app.obvilix;

public final class ParticleRangeSupplier extends m9.j_2 implements l9.a_2 {
    public static final ParticleRangeSupplier INSTANCE;

    @Override
    public final r9.f_2 invoke() {
        // Bounds 0 and 2 match the three cases of ParticlesObviLix.createSources, which throws
        // for any other result.
        return new r9.f_2(0, 2);
    }

    public ParticleRangeSupplier() {
        super(0);
    }

    static {
        ParticleRangeSupplier supplier = new ParticleRangeSupplier();
        INSTANCE = supplier;
    }
}
