/*
 * Wraps a string into lines and stages the result for drawing with an Android TextPaint. setText
 * splits the text at newlines into lineRanges, then relayout cuts each line into width-limited
 * spans in spanRanges, using cached grapheme boundaries and a binary search over measured widths,
 * preferring to break after whitespace. updateSnapshot copies the spans, text, width, paint and
 * bounds into a lock-protected Snapshot; the drawing side calls commitStagedState to adopt that
 * state, then draw or getBounds. Range arrays hold [start, end) rows followed by a row whose start
 * is -1.
 */
package text.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.locks.ReentrantLock;

import app.transform.MultiRect;
import app.transform.RectPool;

public final class TextLayout {

    /**
     * Text that breakPositions was last computed for; relayout recomputes the boundaries only when
     * the text differs from it.
     */
    public String segmentedText = null;
    public ArrayList<Integer> breakPositions = new ArrayList<>();

    public String text = "";
    public int width = 0;

    public int lineCount = 0;
    /**
     * Hard lines split at newlines, each end excluding its newline.
     */
    public int[][] lineRanges = new int[100][2];

    /**
     * Wrapped spans produced by relayout, in the same format; lineCount is the number of spans.
     */
    public int[][] spanRanges = new int[100][2];

    /**
     * How far glyphs reach left of x = 0, found by relayout; fillBounds extends the box to
     * -leftInset.
     */
    public int leftInset = 0;

    public TextPaint paint;
    public Paint.FontMetrics fontMetrics;

    /**
     * When false, a word wider than the width is not split; relayout ends the span at the next
     * space or line end and may widen width.
     */
    public boolean breakAnywhere = true;
    /**
     * When true, relayout sets width to the widest measured span; when false, width stays the wrap
     * limit or only grows.
     */
    public boolean widthFixed = false;

    /**
     * This paint is used for measuring and layout until setText passes another one.
     */
    public TextLayout() {

        TextPaint p = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(1000);
        p.setTextAlign(Paint.Align.LEFT);
        p.setTypeface(Typeface.DEFAULT);
        p.setAntiAlias(true);
        p.setSubpixelText(true);
        p.setHinting(Paint.HINTING_OFF);

        this.paint = p;

        this.width = 0;
    }

    /**
     * Returns a copy with 100 more rows; existing rows are carried over by reference and new rows
     * start as {0, 0}. Callers grow before every write so the -1 terminator always has a row.
     */
    public static int[][] growRanges(int[][] old) {
        int[][] result = new int[old.length + 100][2];
        System.arraycopy(old, 0, result, 0, old.length);
        return result;
    }

    /**
     * Example: "a\n\nb" gives rows [0,1], [2,2], [3,4] and the terminator in row 3; a trailing
     * newline adds no empty last row, because start then equals the length. With measureWidth the
     * wrap width is first reset to the widest hard line.
     */
    public void splitLines(boolean measureWidth) {

        int start = 0;
        int line = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                if (line >= lineRanges.length) lineRanges = growRanges(lineRanges);
                lineRanges[line][0] = start;
                lineRanges[line][1] = i;
                start = i + 1;
                line++;
            }
        }
        if (start < text.length()) {
            if (line >= lineRanges.length) lineRanges = growRanges(lineRanges);
            lineRanges[line][0] = start;
            lineRanges[line][1] = text.length();
            line++;
        }
        if (line >= lineRanges.length) lineRanges = growRanges(lineRanges);
        lineRanges[line][0] = -1;

        if (measureWidth) width = measureMaxWidth();

        relayout();
    }

    /**
     * Box from -leftInset to width across and lineCount line heights down; synchronized with the
     * segmentation block of relayout.
     */
    public synchronized MultiRect fillBounds(MultiRect out) {

        out.set(-leftInset, 0, width, lineCount * getLineHeight());
        return out;
    }

    /**
     * Uses the right edge of the glyph bounds rather than the advance; the pooled Rect is handed
     * back before returning.
     */
    public int measureText(String text, int start, int end) {
        Rect rect = RectPool.obtain();
        paint.getTextBounds(text, start, end, rect);
        int result = rect.right;
        RectPool.recycle(rect);
        return result;
    }

    /**
     * Widest hard line plus one; with no lines the result is 1.
     */
    public int measureMaxWidth() {
        int result = 0;
        for (int i = 0, length = lineRanges.length; i < length; i++) {
            if (lineRanges[i][0] == -1) break;
            result = Math.max(result, measureText(
                text,
                lineRanges[i][0],
                lineRanges[i][1]));
        }

        return result + 1;
    }

    /**
     * Rebuilds spanRanges from lineRanges at the current width. Empty lines become empty spans;
     * every other line is cut repeatedly, each span starting where the last ended, until it
     * reaches the line end. Afterwards all spans are measured to set leftInset and, depending on
     * widthFixed and breakAnywhere, width.
     */
    public void relayout() {

        lineCount = 0;

        int line = 0;
        for (int i = 0, length = lineRanges.length; i < length; i++) {
            if (lineRanges[i][0] == -1) break;
            int max = lineRanges[i][1];
            if (lineRanges[i][0] == max) {
                if (line >= spanRanges.length) spanRanges = growRanges(spanRanges);
                spanRanges[line][0] = lineRanges[i][0];
                spanRanges[line][1] = max;
                line++;
                continue;
            }
            int start = lineRanges[i][0];
            while (start < max) {
                // Reads the text once so the cached boundaries and every measurement below refer
                // to the same string.
                String text = this.text;
                int end;
                // Keeps breakPositions and segmentedText consistent with fillBounds and with other
                // threads relayouting this instance.
                synchronized (this) {
                    if (!text.equals(segmentedText)) {
                        GraphemeBreaks.findBreaks(
                            text,
                            breakPositions);
                        segmentedText = text;
                    }

                    ArrayList<Integer> breaks = breakPositions;

                    int a;
                    int b;
                    // a is the index of the first boundary after start; offset 0 is never in the
                    // list, so a line starting at 0 uses index 0.
                    if (start == 0) {
                        a = 0;
                    } else {
                        a = Collections.binarySearch(breaks, start) + 1;
                    }
                    // b is the index of the line end among the boundaries.
                    b = Collections.binarySearch(breaks, max);
                    int first = a;
                    // Upper bound chosen so that the first probe is the end of the line.
                    int last = b - a + b;
                    int c = b;

                    search:
                    {
                        while (first <= last) {
                            // With a = 3 and b = 7, last is 11 and the first mid is (11 - 3) / 2 +
                            // 3 = 7, the line end; if that overflows, later probes move toward a.
                            int mid = (last - first) / 2 + first;

                            int l = measureText(text, start, breaks.get(mid));
                            // Too wide: search earlier boundaries and remember the one below mid
                            // as the candidate c.
                            if (width < l) {
                                last = mid - 1;
                                c = last;
                            } else if (width > l) {
                                // Fits: try later boundaries; a fitting boundary at or past the
                                // line end means the whole remainder fits.
                                first = mid + 1;
                                if (breaks.get(mid) >= max) {
                                    // The rest of the line fits.
                                    end = max;
                                    break search;
                                }
                            } else {
                                // Exact fit: mid is the break candidate.
                                c = mid;
                                break;
                            }
                        }

                        // c below a means not even the first grapheme after start fits.
                        if (c >= a) {
                            if (breaks.get(c) > text.length()) {
                                end = text.length();
                            } else {
                                // Walks back from just before the candidate looking for whitespace
                                // (trim strips characters up to space), so the span ends right
                                // after it and no word is split.
                                int pos = breaks.get(c) - 1;
                                done:
                                while (true) {
                                    // No whitespace found near start: extend to the next space or
                                    // line end, or, with breakAnywhere, cut mid-word at the
                                    // candidate boundary.
                                    if (pos <= start + 1) {
                                        if (!breakAnywhere) {
                                            end = max;
                                            for (int i2 = breaks.get(c); i2 < max; i2++) {
                                                if (text.charAt(i2) == ' ') {
                                                    end = i2 + 1;
                                                    break done;
                                                }
                                            }
                                        } else end = breaks.get(c);
                                        break;
                                    }
                                    char ch = text.charAt(pos);
                                    if (("" + ch).trim().isEmpty()) {
                                        end = pos + 1;
                                        break;
                                    }
                                    pos--;
                                }
                            }
                        } else {
                            // Nothing fits: take one grapheme anyway so start always advances and
                            // the loop ends.
                            end = breaks.get(a);
                        }
                    }
                }
                if (line >= spanRanges.length) spanRanges = growRanges(spanRanges);
                spanRanges[line][0] = start;
                spanRanges[line][1] = end;
                start = end;
                line++;
            }
        }
        // lineCount counts wrapped spans, which fillBounds multiplies by the line height.
        lineCount = line;

        if (line >= spanRanges.length) spanRanges = growRanges(spanRanges);
        spanRanges[line][0] = -1;

        Rect boundTmp = RectPool.obtain();
        int maxBound = 0;
        int left = 0;
        // boundTmp.left is negative when glyphs overhang left of the origin; the largest overhang
        // becomes leftInset.
        for (int i = 0, cnt = spanRanges.length; i < cnt; i++) {
            if (spanRanges[i][0] == -1) break;
            paint.getTextBounds(
                this.text,
                spanRanges[i][0],
                spanRanges[i][1],
                boundTmp);
            maxBound = Math.max(maxBound, boundTmp.right);
            left = Math.max(left, -boundTmp.left);
        }
        // Example with widthFixed and breakAnywhere false, width 200 and widest span 250: width
        // becomes 250.
        if (!widthFixed) {
            if (!breakAnywhere) maxBound = Math.max(maxBound, width);
            else maxBound = width;
        }
        width = maxBound;
        RectPool.recycle(boundTmp);

        leftInset = Math.max(0, left);
    }

    /**
     * Computed once per paint; setText with a new paint clears the cache.
     */
    public Paint.FontMetrics getFontMetrics() {
        if (fontMetrics == null) fontMetrics = paint.getFontMetrics();
        return fontMetrics;
    }

    /**
     * top is negative, so bottom - top is the full row height used by fillBounds; draw uses the
     * same formula with the snapshot's paint.
     */
    public float getLineHeight() {
        Paint.FontMetrics fm = getFontMetrics();
        return fm.bottom - fm.top;
    }

    /**
     * A null paint keeps the current paint and cached metrics; the text is always resplit and
     * rewrapped.
     */
    public void setText(String text, boolean measureWidth, TextPaint paint) {
        this.text = text;
        if (paint != null) {
            this.fontMetrics = null;
            this.paint = paint;
        }
        splitLines(measureWidth);
    }

    /**
     * Sets the wrap limit and rewraps without resplitting newlines; relayout may then replace
     * width as widthFixed describes.
     */
    public void setWidth(int width) {
        this.width = width;
        relayout();
    }

    /**
     * Stages the current layout for the drawing side; bounds are computed before taking the lock.
     * snapshot.lineRanges receives the wrapped spanRanges, not the hard lines, and nothing reaches
     * draw until commitStagedState runs.
     */
    public void updateSnapshot() {

        MultiRect rect = MultiRect.obtain();
        fillBounds(rect);

        Snapshot snapshot = this.snapshot;
        int[][] ranges = spanRanges;
        // All staging happens under the snapshot lock so commitStagedState never reads a
        // half-written state.
        snapshot.lock.lock();

        snapshot.trtext = text;
        snapshot.trwidth = width;

        snapshot.paint.set(paint);

        snapshot.bs.copyFrom(rect);
        if (ranges.length != snapshot.lineRanges.length) {
            snapshot.lineRanges = Arrays.copyOf(ranges, ranges.length);
        } else {
            System.arraycopy(ranges, 0, snapshot.lineRanges, 0, ranges.length);
        }
        // Rows are copied too, so a later relayout leaves the staged and drawn rows untouched.
        for (int i = 0; i < ranges.length; i++) {
            snapshot.lineRanges[i] = ranges[i].clone();
        }

        // Set while still holding the lock; commitStagedState reads it without locking as a fast
        // path.
        snapshot.dirty = true;

        snapshot.lock.unlock();

        rect.recycle();
    }

    public Snapshot snapshot = new Snapshot();

    /**
     * Double-buffered render state: trtext, trwidth, paint, bs and lineRanges are the staged copy
     * written by updateSnapshot; text, width, rp, bounds and drawRanges are the copy that draw and
     * getBounds read.
     */
    public static final class Snapshot {

        /**
         * Fair lock, so staging and committing threads take turns in arrival order.
         */
        public final ReentrantLock lock = new ReentrantLock(true);

        public final MultiRect bounds = MultiRect.obtainPermanent();
        public final MultiRect bs = MultiRect.obtainPermanent();

        public int[][] lineRanges = new int[100][2];
        public int[][] drawRanges = new int[100][2];

        public final TextPaint paint = new TextPaint();
        public final TextPaint rp = new TextPaint();

        public String text = null;
        public int width = 0;

        public String trtext = null;
        public int trwidth = 0;

        /**
         * Reused by every outline row in draw instead of allocating a Path per row.
         */
        public Path scratchPath = new Path();

        public volatile boolean dirty = false;

        /**
         * Adopts the staged state only when dirty and returns this so a call can chain into draw.
         */
        public Snapshot commitStagedState() {
            if (!dirty) return this;

            lock.lock();

            this.text = trtext;
            this.width = trwidth;

            this.rp.set(paint);

            bounds.copyFrom(bs);
            if (lineRanges.length != drawRanges.length) {
                drawRanges = Arrays.copyOf(lineRanges, lineRanges.length);
            } else {
                System.arraycopy(lineRanges, 0, drawRanges, 0, lineRanges.length);
            }

            dirty = false;

            lock.unlock();

            return this;
        }

        /**
         * Draws each span on its own row with the committed paint; fill chooses filled glyphs over
         * an outline path.
         */
        public void draw(Canvas canvas, boolean fill) {

            String text = this.text != null ? this.text : "";
            Paint.Align align = rp.getTextAlign();
            float x = 0;
            switch (align) {
                case LEFT:
                    x = 0;
                    break;
                case CENTER:
                    // width is an int, so width 101 gives x = 50.
                    x = width / 2;
                    break;
                case RIGHT:
                    x = width;
                    break;
                default:
                    throw new RuntimeException("Paint has not " + Paint.Align.class.getSimpleName() + " align");
            }
            float y = 0;

            Paint.FontMetrics fm = rp.getFontMetrics();
            float h = fm.bottom - fm.top;

            for (int i = 0, length = drawRanges.length; i < length; i++) {
                if (drawRanges[i][0] == -1) break;
                // Start and end are clamped to 0 and the text length before use.
                int start = Math.max(drawRanges[i][0], 0);
                int max = Math.min(drawRanges[i][1], text.length());

                // Drop a trailing whitespace or control character from the drawn range.
                int nEnd = max;
                if ((max > 1) && (text.charAt(max - 1) <= ' ')) nEnd = --max;

                // The first row moves the baseline down by -top so the tallest glyphs start at y =
                // 0.
                if (i == 0) {
                    y -= rp.getFontMetrics().top;
                }
                // An empty row draws nothing but still advances y, so blank lines keep their
                // height.
                if (nEnd > start) {
                    if (fill) {
                        canvas.drawText(
                            text,
                            start,
                            nEnd,
                            x,
                            y,
                            rp);
                    } else {
                        rp.getTextPath(
                            text,
                            start,
                            nEnd,
                            x,
                            y,
                            scratchPath);
                        canvas.drawPath(
                            scratchPath,
                            rp);
                    }
                }
                y += h;
            }
        }

        /**
         * Returns a copy from MultiRect.obtain of the committed bounds, passed to expandUniform
         * with a fifth of the line height, 10 for a line height of 50.
         */
        public MultiRect getBounds() {
            MultiRect r = MultiRect.obtain();
            r.copyFrom(bounds);

            Paint.FontMetrics fm = rp.getFontMetrics();
            float h = (fm.bottom - fm.top) / 5;
            r.expandUniform(h);

            return r;
        }
    }
}
