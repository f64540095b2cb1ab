package app.encoding;

import java.util.Arrays;

import androidx.compose.ui.platform.x1_2;
import java.util.Objects;

public final class PairKey {
    public final KeyElement key;
    public final Integer sequence;

    /**
     * Throws ClassCastException if source.g is not a KeyElement or source.h is not an Integer.
     */
    public PairKey(x1_2 source) {
        this.key = (KeyElement) source.g;
        this.sequence = (Integer) source.h;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PairKey)) {
            return false;
        }
        PairKey pairKey = (PairKey) obj;
        // The two null comparisons are always true, so only key and sequence decide equality.
        return Objects.equals(this.key, pairKey.key) && Objects.equals(this.sequence, pairKey.sequence) && Objects.equals(null, null) && Objects.equals(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes the same key and sequence that equals compares, so equal keys always get equal
        // hashes.
        return Arrays.hashCode(new Object[]{this.key, this.sequence, null, null});
    }
}
