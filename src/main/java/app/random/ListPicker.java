/*
 * Picks a random element from a list that the supplier provides again on each pick. An empty list
 * makes the % 0 in nextInt throw.
 */
package app.random;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ListPicker<T> implements Seedable {
    public Function0<? extends List<? extends T>> source;
    public final SeededRandom rng;

    @Override
    public final void setSeed(long s) {
        rng.seed = s;
    }

    public final T pick() {
        return rng.pick(source.invoke());
    }

    public ListPicker(Function0<? extends List<? extends T>> list) {
        this.source = list;
        this.rng = new SeededRandom(0L, 1, null);
    }
}
