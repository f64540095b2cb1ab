package ly.img.android.pesdk.utils;

import java.util.Arrays;

/**
 * A growing list of x, y pairs stored flat in a: the first b floats are used. Equality and hash
 * look at the used floats only.
 */
public final class n_2 {
    public float[] a;
    /**
     * Volatile: the UI thread appends a brush chunk's points while the GL thread draws them, and
     * a reader that sees a count sees the array and floats written before it.
     */
    public volatile int b;

    public n_2() {
        this(new float[0]);
    }

    /** Starts with the given floats, all used; a null array gives an empty list. */
    public n_2(float[] values) {
        a = values != null ? values : new float[0];
        b = a.length;
    }

    /** The used floats, copied. */
    public float[] b() {
        return Arrays.copyOf(a, b);
    }

    /** Makes a hold at least capacity floats, growing it by half at least. */
    public void c(int capacity) {
        if (a.length < capacity) {
            a = Arrays.copyOf(a, Math.max(capacity, a.length + (a.length >> 1)));
        }
    }

    /** Appends the point's x and y. */
    public void a(float[] point) {
        c(b + 2);
        int n = b;
        a[n] = point[0];
        a[n + 1] = point[1];
        b = n + 2;
    }

    /** Copies the x and y of point index into out. */
    public void d(int index, float[] out) {
        out[0] = a[index * 2];
        out[1] = a[index * 2 + 1];
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof n_2)) {
            return false;
        }
        n_2 that = (n_2) other;
        return b == that.b && Arrays.equals(b(), that.b());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(b());
    }
}
