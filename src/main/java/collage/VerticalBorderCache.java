package collage;

import android.graphics.RectF;

import holder.Triplet;

public final class VerticalBorderCache extends BorderCache {

    public TileLayout layout;

    public VerticalBorderCache(TileLayout layout) {
        this.layout = layout;
    }

    @Override
    public Triplet createBottom() {
        return createHorizontalStrip(layout.bottom, (this.bounds.height() - thickness));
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
     * Calculates the rects of a horizontal strip between the vertical strips.
     *
     * @param tile The tile used for rendering
     * @param vOffset The top offset of the strip.
     * @return The RectF's with the sizes
     */
    private Triplet createHorizontalStrip(Tile tile, float vOffset) {

        Triplet result = new Triplet(3);
        // Horizontal strips depend on the top and right strips, which are cached here. The local
        // called left holds the top strip. createVerticalStrip never calls back, so this cannot
        // recurse.
        Triplet left = this.top != null ? this.top : createTop();
        Triplet right = this.right != null ? this.right : createRight();
        this.top = left;
        this.right = right;

        if (tile != null && tile.top != null) {
            // Example: a width of 300 minus two middle rects 10 wide leaves 280.
            float boundedWidth = bounds.width()
                    - ((RectF) left.second).width() - ((RectF) right.second).width();
            float heightRatio = thickness / tile.top.getSize().height;
            float leftOffset = ((RectF) left.second).width();

            // End rects are set only when both end images exist; otherwise the middle takes the
            // whole remaining width.
            if (tile.left != null && tile.bottom != null) {
                int leftRenderWidth =
                        (int) Math.floor(tile.left.getSize().width * heightRatio);
                int bottomRenderWidth =
                        (int) Math.floor(tile.bottom.getSize().width * heightRatio);
                boundedWidth = boundedWidth - leftRenderWidth - bottomRenderWidth;
                leftOffset += leftRenderWidth;

                result.first = makeRect(((RectF) left.second).width(), vOffset, leftRenderWidth, thickness);
                result.third = makeRect(bounds.width() - thickness - bottomRenderWidth, vOffset, bottomRenderWidth, thickness);
            }

            result.second = makeRect(leftOffset, vOffset, boundedWidth, thickness);
        }
        return result;
    }

    /**
     * Calculates the rects of a vertical strip for a given tile.
     *
     * @param tile The tile used for rendering
     * @param hOffset The left offset of the strip.
     * @return The RectF's with the sizes
     */
    private Triplet createVerticalStrip(Tile tile, float hOffset) {

        Triplet result = new Triplet(3);
        float boundedHeight = bounds.height();
        float topOffset = 0.f;

        // Without both end images, the middle rect covers the full height from y = 0.
        if (tile != null && tile.left != null && tile.bottom != null) {
            int leftRenderHeight = (int) Math.floor( // = n px of this axis is needed
                    (tile.left.getSize().height * thickness) / tile.left.getSize().width);
            int bottomRenderHeight = (int) Math.floor(
                    (tile.bottom.getSize().height * thickness) / tile.bottom.getSize().width);

            topOffset = leftRenderHeight;
            boundedHeight = boundedHeight - leftRenderHeight - bottomRenderHeight;

            result.first = makeRect(hOffset, 0, thickness, leftRenderHeight);
            result.third = makeRect(hOffset, bounds.height() - bottomRenderHeight, thickness, bottomRenderHeight);
        }

        result.second =
                makeRect(hOffset, topOffset, thickness, boundedHeight);

        return result;
    }
}
