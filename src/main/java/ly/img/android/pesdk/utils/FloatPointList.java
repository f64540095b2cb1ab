package ly.img.android.pesdk.utils;

import java.util.Arrays;

/**
 * A growing list of x, y pairs stored flat in values: the first size floats are used. Equality and
 * hash look at the used floats only.
 */
public final class FloatPointList {
    public float[] values;
    /**
     * Volatile: the UI thread appends a brush chunk's points while the GL thread draws them, and
     * a reader that sees a count sees the array and floats written before it.
     */
    public volatile int size;

    public FloatPointList() {
        this(new float[0]);
    }

    /** Starts with the given floats, all used; a null array gives an empty list. */
    public FloatPointList(float[] values) {
        this.values = values != null ? values : new float[0];
        size = this.values.length;
    }

    /** The used floats, copied. */
    public float[] toArray() {
        return Arrays.copyOf(values, size);
    }

    /** Makes values hold at least capacity floats, growing it by half at least. */
    public void ensureCapacity(int capacity) {
        if (values.length < capacity) {
            values = Arrays.copyOf(values, Math.max(capacity, values.length + (values.length >> 1)));
        }
    }

    /** Appends the point's x and y. */
    public void add(float[] point) {
        ensureCapacity(size + 2);
        int n = size;
        values[n] = point[0];
        values[n + 1] = point[1];
        size = n + 2;
    }

    /** Copies the x and y of point index into out. */
    public void get(int index, float[] out) {
        out[0] = values[index * 2];
        out[1] = values[index * 2 + 1];
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FloatPointList)) {
            return false;
        }
        FloatPointList that = (FloatPointList) other;
        return size == that.size && Arrays.equals(toArray(), that.toArray());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toArray());
    }
}
