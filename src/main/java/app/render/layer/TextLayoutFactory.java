/*
 * Builds a fresh TextLayout with breakAnywhere off and widthFixed on; INSTANCE is the factory
 * ImageTextLayer passes to LazyKt.lazy for its shared layout.
 */
package app.render.layer;

import text.core.TextLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TextLayoutFactory extends Lambda<TextLayout> implements Function0<TextLayout> {
    public static final TextLayoutFactory INSTANCE = new TextLayoutFactory();

    public TextLayoutFactory() {
        super(0);
    }

    @Override
    public final TextLayout invoke() {
        TextLayout layout = new TextLayout();
        layout.breakAnywhere = false;
        layout.widthFixed = true;
        return layout;
    }
}
