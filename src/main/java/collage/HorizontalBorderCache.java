package collage;

import android.graphics.RectF;

import holder.Triplet;

public final class HorizontalBorderCache extends BorderCache {

    public TileLayout layout;

    public HorizontalBorderCache(TileLayout layout) {
        this.layout = layout;
    }

    @Override
    public Triplet createBottom() {
        // Example: with a height of 200 and a thickness of 10, the bottom strip starts at y = 190.
        return createHorizontalStrip(layout.bottom, bounds.height() - thickness);
    }

    @Override
    public Triplet createTop() {
        return createVerticalStrip(layout.top, 0);
    }

    @Override
    public Triplet createRight() {
        return createVerticalStrip(layout.right, bounds.width() - thickness);
    }

    @Override
    public Triplet createLeft() {
        return createHorizontalStrip(layout.left, 0);
    }

    /**
     * Calculates the rects of a vertical strip for a given tile.
     *
     * @param tile The tile used for rendering
     * @param initialOffset The left offset of the strip.
     * @return The RectF's with the sizes
     */
    private Triplet createVerticalStrip(Tile tile, float initialOffset) {

        Triplet strip = new Triplet(3);

        // We *really* need the rects of the left and bottom tiles.
        Triplet leftMostStrip = this.left != null ? this.left : createLeft();
        Triplet bottomMostStrip = this.getBottom();

        this.left = leftMostStrip;

        if (tile != null && tile.top != null) {
            // Example: a height of 200 minus two middle rects 10 high leaves 180.
            float boundedWidth = bounds.height()
                    - ((RectF) leftMostStrip.second).height() - ((RectF) bottomMostStrip.second).height();
            // This scales the middle image so its width becomes the thickness; the end pieces use
            // the same factor.
            float heightRatio = thickness / tile.top.getSize().width;
            float topOffset = ((RectF) leftMostStrip.second).height();

            if (tile.left != null && tile.bottom != null) {
                int leftRenderWidth =
                        (int) Math.floor(tile.left.getSize().height * heightRatio);
                int bottomRenderWidth =
                        (int) Math.floor(tile.bottom.getSize().height * heightRatio);
                boundedWidth = boundedWidth - leftRenderWidth - bottomRenderWidth;
                topOffset += leftRenderWidth;

                strip.first = makeRect(initialOffset, thickness, thickness, leftRenderWidth);
                strip.third = makeRect(
                        initialOffset,
                        bounds.height() - thickness - bottomRenderWidth,
                        thickness,
                        bottomRenderWidth);
            }

            strip.second = makeRect(initialOffset, topOffset, thickness, boundedWidth);
        }
        return strip;
    }

    /**
     * Calculates the rects of a horizontal strip for a given tile.
     *
     * @param tile The tile used for rendering
     * @param initialOffset The top offset of the strip.
     * @return The RectF's with the sizes
     */
    private Triplet createHorizontalStrip(Tile tile, float initialOffset) {

        Triplet strip = new Triplet(3);
        float boundedWidth = bounds.width();
        float leftOffset = 0.f;

        // End rects exist only when both end images are set. Otherwise first and third stay as
        // constructed, and the middle spans the full width.
        if (tile != null && tile.left != null && tile.bottom != null) {
            int leftRenderWidth = (int) Math.floor( // = n px of this axis is needed
                    (tile.left.getSize().width * thickness) / tile.left.getSize().height);
            int bottomRenderWidth = (int) Math.floor(
                    (tile.bottom.getSize().width * thickness) / tile.bottom.getSize().height);

            leftOffset = leftRenderWidth;
            boundedWidth = boundedWidth - leftRenderWidth - bottomRenderWidth;

            strip.first = makeRect(0, initialOffset, leftRenderWidth, thickness);
            strip.third = makeRect(
                    bounds.width() - bottomRenderWidth,
                    initialOffset, bottomRenderWidth,
                    thickness);
        }

        strip.second =
                makeRect(leftOffset, initialOffset, boundedWidth, thickness);

        return strip;
    }
}
