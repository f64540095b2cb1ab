/*
 * Supplies the four punctuation types that RotatedObviLix picks from for its top and bottom
 * drawables: a plain rect, a double rect, and a double rect with either the first or the second
 * part punctuated. Each invoke builds a new array, and the static block creates one shared
 * INSTANCE.
 */
package app.obvilix;

import app.placeholder.PunctuatedRectDrawable;

public final class RotatedShapeSupplier extends kotlin.jvm.internal.Lambda<PunctuatedRectDrawable.PunctuationType[]> implements kotlin.jvm.functions.Function0<PunctuatedRectDrawable.PunctuationType[]> {
    public static final RotatedShapeSupplier INSTANCE;

    @Override
    public final PunctuatedRectDrawable.PunctuationType[] invoke() {
        return new PunctuatedRectDrawable.PunctuationType[]{PunctuatedRectDrawable.PunctuationType.rect, PunctuatedRectDrawable.PunctuationType.doubleRect, PunctuatedRectDrawable.PunctuationType.doubleRectFirstPunctuated, PunctuatedRectDrawable.PunctuationType.doubleRectSecondPunctuated};
    }

    public RotatedShapeSupplier() {
        super(0);
    }

    static {
        RotatedShapeSupplier supplier = new RotatedShapeSupplier();
        INSTANCE = supplier;
    }
}
