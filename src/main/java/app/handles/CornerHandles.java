/*
 * Frame of four L-shaped corner handles with a thin line along each edge between them. The static
 * block hands out four consecutive z-order ids from the shared GroupShape counter. The constructor
 * adds the corners and lines to children. resize places three corners at the frame's corners;
 * handle1 stays at its initial position. It then stretches each edge line between the bounds of
 * its two neighbouring corners, leaving a 5 dp gap at each end. Subclasses call super.resize first
 * and then place their extra handles.
 */
package app.handles;

import java.util.ArrayList;
import java.util.List;

import app.transform.MultiRect;

public class CornerHandles extends GroupShape {
    public static final int FIRST_ID;
    public static final int FOURTH_ID;
    public static final int SECOND_ID;
    public static final int THIRD_ID;
    public final List<LineHandle> lines;
    public final SpriteHandle handle1 = new RotateHandle(1);
    public final SpriteHandle handle2 = new RotateHandle(2);
    public final SpriteHandle handle3 = new RotateHandle(3);
    public final SpriteHandle handle4 = new RotateHandle(4);

    static {
        // Example: if the counter is 3, the ids are 3, 4, 5 and 6, and the counter ends at 7.
        int i = GroupShape.childCount;
        int i2 = 1 + i;
        FIRST_ID = i;
        int i3 = i2 + 1;
        SECOND_ID = i2;
        int i4 = i3 + 1;
        THIRD_ID = i3;
        GroupShape.childCount = i4 + 1;
        FOURTH_ID = i4;
    }

    public CornerHandles() {
        this.handle1.zOrder = FIRST_ID;
        addTo(this.handle1, this.children);
        this.handle2.zOrder = SECOND_ID;
        addTo(this.handle2, this.children);
        this.handle3.zOrder = THIRD_ID;
        addTo(this.handle3, this.children);
        this.handle4.zOrder = FOURTH_ID;
        addTo(this.handle4, this.children);
        ArrayList<LineHandle> arrayList = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            // Mask 1 picks the themed line color and keeps a 2 dp stroke.
            arrayList.add(new LineHandle(2.0f, 1));
        }
        this.children.addAll(arrayList);
        this.lines = arrayList;
        // Room for two corner handles and the gaps beside them.
        this.minRadius = this.minSize = (2.0f * 5.0f + 14.0f * 2.0f) * this.density;
        this.anchor[0] = 0.5f;
        this.anchor[1] = 0.5f;
    }

    @Override
    public final float getBoundsSize() {
        // Adds 8 dp of padding on each side, so the touch area reaches past the corner marks.
        return super.getBoundsSize() + (2.0f * 8.0f * this.density);
    }

    @Override
    public final float getTouchRadius() {
        return super.getTouchRadius() + (2.0f * 8.0f * this.density);
    }

    @Override
    public void resize(float width, float height) {
        this.handle2.setX(width);
        this.handle2.setY(0.0f);
        this.handle4.setX(width);
        this.handle4.setY(height);
        this.handle3.setX(0.0f);
        this.handle3.setY(height);
        LineHandle lineHandle = this.lines.get(0);
        MultiRect bounds = this.handle1.getBounds();
        MultiRect bounds2 = this.handle2.getBounds();
        // Top edge: from handle1's right side to handle2's left side, inset 5 dp at both ends.
        // Every getBounds rect comes from a pool and is recycled right after use.
        lineHandle.setLine(bounds.right + (5.0f * this.density), bounds.top, bounds2.left - (5.0f * this.density), bounds2.top);
        bounds.recycle();
        bounds2.recycle();
        LineHandle lineHandle2 = this.lines.get(1);
        MultiRect bounds3 = this.handle3.getBounds();
        MultiRect bounds4 = this.handle4.getBounds();
        // Bottom edge, drawn along the bottom of handle3 and handle4.
        lineHandle2.setLine(bounds3.right + (5.0f * this.density), bounds3.bottom, bounds4.left - (5.0f * this.density), bounds4.bottom);
        bounds3.recycle();
        bounds4.recycle();
        LineHandle lineHandle3 = this.lines.get(2);
        MultiRect bounds5 = this.handle1.getBounds();
        MultiRect bounds6 = this.handle3.getBounds();
        // Left edge, running down from below handle1 to above handle3.
        lineHandle3.setLine(bounds5.left, bounds5.bottom + (5.0f * this.density), bounds6.left, bounds6.top - (5.0f * this.density));
        bounds5.recycle();
        bounds6.recycle();
        LineHandle lineHandle4 = this.lines.get(3);
        MultiRect bounds7 = this.handle2.getBounds();
        MultiRect bounds8 = this.handle4.getBounds();
        // Right edge, drawn upward from handle4 to handle2. setLine derives the rotation from the
        // direction, so the order of the endpoints only flips the angle.
        lineHandle4.setLine(bounds8.right, bounds8.top - (5.0f * this.density), bounds7.right, bounds7.bottom + (5.0f * this.density));
        bounds7.recycle();
        bounds8.recycle();
    }
}
