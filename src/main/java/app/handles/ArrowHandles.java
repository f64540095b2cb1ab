/*
 * Arrow-style handle set: the four corner handles and edge lines inherited from CornerHandles,
 * plus two short lines that sit on the left and right edges. The constructor builds the two lines
 * and gives them one shared z-order slot. resize first lets the parent place the corners and edge
 * lines, then centres the two extra lines vertically on each side.
 */
package app.handles;

import java.util.ArrayList;
import java.util.List;

public final class ArrowHandles extends CornerHandles {
    public static final int zIndexBase;
    public final List<LineHandle> handles;

    static {
        // Claims one slot from the shared GroupShape counter. Java runs CornerHandles' static
        // block first, so this slot always comes after its four corner ids.
        zIndexBase = GroupShape.childCount++;
    }

    @Override
    public final void resize(float width, float height) {
        super.resize(width, height);
        LineHandle lineHandle = this.handles.get(0);
        lineHandle.setX(1.0f);
        // rotation is 90, so each line stands upright; subtracting half its length centres it.
        // Example at density 1: height 100, length 28 gives y = 50 - 14 = 36.
        lineHandle.setY((height / 2.0f) - (lineHandle.getSize() / 2.0f));
        LineHandle lineHandle2 = this.handles.get(1);
        lineHandle2.setX(width + 1.0f);
        lineHandle2.setY((height / 2.0f) - (lineHandle2.getSize() / 2.0f));
    }

    public ArrowHandles() {
        ArrayList<LineHandle> arrayList = new ArrayList<>(2);
        int i = 0;
        while (i < 2) {
            i++;
            LineHandle lineHandle = new LineHandle(RotateHandle.handleColor, 4.0f);
            lineHandle.width = 28.0f * this.density;
            lineHandle.hitEnabled = true;
            lineHandle.visible = true;
            this.anchor[0] = 0.5f;
            this.anchor[1] = 0.5f;
            lineHandle.rotation = 90.0f;
            arrayList.add(lineHandle);
        }
        addAllTo(arrayList, this.children);
        this.handles = arrayList;
        // Raises the minimum width by one line length (28 dp), so the frame cannot shrink past the
        // arrows.
        this.minWidth += 28.0f * this.density;
        this.handles.get(0).zOrder = zIndexBase;
        this.handles.get(1).zOrder = zIndexBase;
    }
}
