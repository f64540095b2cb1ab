/*
 * Listener that ignores every image source it gets; ImageSourceFragment uses it as its default.
 */
package app.ui.callback;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public final class NoOpImageSourceListener implements ImageSourceListener {
    @Override
    public final void onImageSource(ImageSource uri) {

    }
}
