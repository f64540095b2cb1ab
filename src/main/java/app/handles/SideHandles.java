/*
 * Corner frame with two extra icon handles, one centred above the frame and one below it.
 * setPosition2 records the last size it was given. resize places the icons outside the frame,
 * padded by a fraction of the larger of those two values, but never by less than minWidth. The
 * icons share one z-order slot claimed after CornerHandles' ids.
 */
package app.handles;

import java.util.ArrayList;
import java.util.List;

public final class SideHandles extends CornerHandles {
    public static final Marker MARKER = new Marker();
    public static final int secondZIndex;
    public float lastHeight;
    public float lastWidth;
    public boolean mirrored;
    public float padFactor;
    public final List<BitmapHandle> sideHandles;

    public SideHandles() {
        ArrayList<BitmapHandle> arrayList = new ArrayList<>(2);
        int i = 0;
        while (i < 2) {
            i++;
            BitmapHandle bitmapHandle = new BitmapHandle();
            this.width = this.density * 28.0f;
            // mirrored is still false while the constructor runs, so both icons start hidden and
            // cannot be hit until their flags are changed.
            boolean enabled = this.mirrored;
            bitmapHandle.hitEnabled = enabled;
            bitmapHandle.visible = enabled;
            arrayList.add(bitmapHandle);
        }
        this.children.addAll(arrayList);
        this.sideHandles = arrayList;
        this.minWidth += 28.0f * this.density;
        this.sideHandles.get(0).zOrder = secondZIndex;
        this.sideHandles.get(1).zOrder = secondZIndex;
        // Sets the padding to 10% of the larger recorded side.
        this.padFactor = 0.1f;
    }

    @Override
    public final void resize(float width, float height) {
        super.resize(width, height);
        // Example: recorded size 400×300 with a minWidth of 28 gives max(400 × 0.1, 28) = 40, so
        // the icons sit 40 above the top edge and 40 below the bottom edge.
        float padding = Math.max(Math.max(this.lastWidth, this.lastHeight) * this.padFactor, this.minWidth);
        BitmapHandle bitmapHandle = this.sideHandles.get(0);
        bitmapHandle.setX(width / 2.0f);
        bitmapHandle.setY(0.0f - padding);
        BitmapHandle bitmapHandle2 = this.sideHandles.get(1);
        bitmapHandle2.setX(width / 2.0f);
        bitmapHandle2.setY(height + padding);
        // Turns the bottom icon half a turn so it faces away from the frame, mirroring the top
        // one.
        bitmapHandle2.rotation = 180.0f;
    }

    @Override
    public final void setPosition2(float width, float height) {
        // Stored before calling super, so any resize that follows uses the new size for padding.
        this.lastWidth = width;
        this.lastHeight = height;
        super.setPosition2(width, height);
    }

    public static final class Marker {
    }

    static {
        // Runs after CornerHandles' static block, so this slot follows its four ids.
        secondZIndex = GroupShape.childCount++;
    }
}
