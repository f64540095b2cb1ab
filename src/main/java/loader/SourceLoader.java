package loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.state.ImageSize;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Decodes the pending ImageSource of an ImageSourceView on a worker thread, at the view's size (at
 * the image's own size for ScaleType.CENTER), and hands the bitmap back to the view, which shows
 * it only while that content is still the pending one.
 */
public final class SourceLoader extends ThreadUtils.WorkerTask {
    public final ImageSourceView view;

    public SourceLoader(String name, ImageSourceView view) {
        super(name);
        this.view = view;
    }

    @Override
    public void run() {
        ImageSourceView.ImageContent content = view.pendingContent;
        if (content == null || content.source == null) {
            return;
        }
        Bitmap bitmap;
        if (content.scaled) {
            ImageSize size = content.getSize();
            if (size.isEmpty()) {
                // Not laid out yet: onSizeChanged starts the loader again.
                return;
            }
            bitmap = content.source.getBitmap(size.width, size.height, view.getScaleType() == ImageView.ScaleType.CENTER_CROP);
        } else {
            bitmap = content.source.getBitmap();
        }
        ImageSourceView.applyContentFromWorker(view, view.new ImageContent(content.id, 0, bitmap, null, content.source, 10));
    }
}
