/*
 * Callback that receives one ImageSource; ImageSourceFragment keeps one in its listener field.
 */
package app.ui.callback;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public interface ImageSourceListener {
    void onImageSource(ImageSource source);
}
