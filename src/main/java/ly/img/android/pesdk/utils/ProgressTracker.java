package ly.img.android.pesdk.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The progress steps of an export, each done of total, and the progress they make together.
 * Callers synchronize on the tracker.
 */
public final class ProgressTracker {
    public static final MathContext MATH_CONTEXT = MathContext.DECIMAL64;

    public Set<Entry> entries = new TreeSet<>();

    /** The done parts of all entries over their totals, 0 without entries, at most 1. */
    public BigDecimal currentProgress() {
        BigDecimal current = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        for (Entry entry : entries) {
            current = current.add(entry.current);
            total = total.add(entry.total);
        }
        if (total.signum() == 0) {
            return BigDecimal.ZERO;
        }
        return current.divide(total, MATH_CONTEXT).min(BigDecimal.ONE);
    }

    /** One step: current of total done; kind 0 is a step whose progress only grows. */
    public static final class Entry implements Comparable<Entry> {
        public final BigDecimal total;
        public final BigDecimal current;
        public final int kind;
        private static final AtomicLong NEXT_ID = new AtomicLong();
        private final long id = NEXT_ID.getAndIncrement();

        public Entry(long total, long current) {
            this(total, current, 0);
        }

        public Entry(long total, long current, int kind) {
            this.total = BigDecimal.valueOf(total);
            this.current = BigDecimal.valueOf(current);
            this.kind = kind;
        }

        @Override
        public int compareTo(Entry other) {
            int byKind = Integer.compare(kind, other.kind);
            if (byKind != 0) {
                return byKind;
            }
            int byTotal = total.compareTo(other.total);
            if (byTotal != 0) {
                return byTotal;
            }
            int byCurrent = current.compareTo(other.current);
            return byCurrent != 0 ? byCurrent : Long.compare(id, other.id);
        }
    }
}
