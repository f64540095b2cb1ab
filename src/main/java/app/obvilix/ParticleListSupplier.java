/*
 * Gives a ParticlesObviLix's particle picker that instance's own particleDecorations, reading the
 * field each time invoke runs.
 */
package app.obvilix;

import java.util.List;

public final class ParticleListSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final ParticlesObviLix outer;

    @Override
    public final List invoke() {
        return this.outer.particleDecorations;
    }

    public ParticleListSupplier(ParticlesObviLix p) {
        super(0);
        outer = p;
    }

}
