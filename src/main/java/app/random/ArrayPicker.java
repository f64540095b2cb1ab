/*
 * Picks a random element from an array that the supplier provides again on each call, so the
 * array's contents can change between picks. An empty array makes nextInt divide by zero and
 * throw.
 */
package app.random;

import kotlin.jvm.functions.Function0;

public final class ArrayPicker<T> implements Seedable {
    public Function0<T[]> source;
    public final SeededRandom rng;

    @Override
    public final void setSeed(long s) {
        rng.seed = s;
    }

    public final T pick() {
        SeededRandom rng = this.rng;
        T[] array = source.invoke();
        return array[rng.nextInt(array.length)];
    }

    public ArrayPicker(Function0<T[]> list) {
        this.source = list;
        // Built through the defaulting constructor, which seeds the generator from
        // System.nanoTime().
        this.rng = new SeededRandom(0L, 1, null);
    }
}
