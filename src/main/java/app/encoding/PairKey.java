/*
 * Value key built from a kotlin Pair of a KeyElement and an Integer sequence, for use in
 * hash-based collections.
 */
package app.encoding;

import java.util.Arrays;

import kotlin.Pair;
import java.util.Objects;

public final class PairKey {
    public final KeyElement key;
    public final Integer sequence;

    /**
     * Throws ClassCastException if source.getFirst() is not a KeyElement or source.getSecond() is
     * not an Integer.
     */
    public PairKey(Pair<?, ?> source) {
        this.key = (KeyElement) source.getFirst();
        this.sequence = (Integer) source.getSecond();
    }

    /**
     * Two keys are equal when key and sequence both match by Objects.equals, so null fields match
     * each other. hashCode hashes the same two fields, so equal keys always get equal hashes.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PairKey)) {
            return false;
        }
        PairKey pairKey = (PairKey) obj;
        return Objects.equals(this.key, pairKey.key) && Objects.equals(this.sequence, pairKey.sequence) && Objects.equals(null, null) && Objects.equals(null, null);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.key, this.sequence, null, null});
    }
}
