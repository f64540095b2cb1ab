/*
 * Function1 used as a factory that returns a new, empty VideoAddItem on each call. The shared
 * instance serves every caller.
 */
package app.editor4;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import ly.img.android.pesdk.ui.widgets.VideoComposerView;

public final class VideoAddItemFactory extends Lambda<VideoComposerView.VideoAddItem> implements Function1<Number, VideoComposerView.VideoAddItem> {
    public static final VideoAddItemFactory instance = new VideoAddItemFactory();

    public VideoAddItemFactory() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public VideoComposerView.VideoAddItem invoke(Number num) {
        // The value is discarded, so the index does not affect the item; a null argument throws
        // NullPointerException here.
        num.intValue();
        return new VideoComposerView.VideoAddItem();
    }
}
