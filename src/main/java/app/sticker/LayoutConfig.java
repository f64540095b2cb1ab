package app.sticker;

/**
 * The line layout a text design asks for: the fewest and the most lines its text is split into,
 * and the spacing between the lines.
 */
public final class LayoutConfig {
    public final int minLineCount;
    public final int maxLineCount;
    public final int lineSpacing;

    public LayoutConfig(int minLineCount, int maxLineCount, int lineSpacing) {
        this.minLineCount = minLineCount;
        this.maxLineCount = maxLineCount;
        this.lineSpacing = lineSpacing;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LayoutConfig)) return false;
        LayoutConfig config = (LayoutConfig) other;
        return minLineCount == config.minLineCount && maxLineCount == config.maxLineCount
                && lineSpacing == config.lineSpacing;
    }

    @Override
    public int hashCode() {
        return (minLineCount * 31 + maxLineCount) * 31 + lineSpacing;
    }
}
