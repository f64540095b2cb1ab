/*
 * Mutable holder for a text-design block: insets, a scale, the rows of text layers and an optional
 * background renderer, with a maximum size fixed at 1000.
 */
package app.text.design;

import java.util.ArrayList;
import java.util.List;

import app.text.layout.TextLayer;
import app.transform.MultiRect;
import obvilix.ObviLixRenderer;
import kotlin.jvm.internal.Intrinsics;

public final class ObviLixBlock {
    public final MultiRect relativeInsets;
    public float scale;
    public final List<TextLayer> rows;
    public ObviLixRenderer background;
    public final float maxSize;

    public ObviLixBlock(String text, ArrayList lines, MultiRect relativeInsets, float scale, List rows, ObviLixRenderer background) {
        super();
        // Only lines, relativeInsets and rows are null-checked; background is stored without a
        // check and may be null.
        Intrinsics.checkNotNullParameter(lines, "lines");
        Intrinsics.checkNotNullParameter(relativeInsets, "relativeInsets");
        Intrinsics.checkNotNullParameter(rows, "rows");
        this.relativeInsets = relativeInsets;
        this.scale = scale;
        this.rows = rows;
        this.background = background;
        this.maxSize = 1000.0F;
    }

}
