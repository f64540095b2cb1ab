package ly.img.android.pesdk.backend.decoder;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import java.util.Map;

import ly.img.android.pesdk.backend.decoder.system.NativeSupportedDecoder;
import ly.img.android.pesdk.backend.decoder.vector.CanvasDecoder;
import ly.img.android.pesdk.backend.decoder.vector.CanvasDecoderDrawable;
import ly.img.android.pesdk.backend.decoder.vector.XmlDrawableDecoder;

/**
 * The kind of an ImageSource's content, read from its header (ImageSource.readFormat); each kind
 * names the decoder that reads it.
 */
public enum ImageFileFormat {
    UNSUPPORTED, PNG, GIF, JPEG, XML_DRAWABLE, WEBP, BMP, HEIC, CANVAS, VIDEO;

    /**
     * True when a decoder for animated GIFs is present; then GIF resources are not static. The
     * tree brings none, so GIFs are decoded as their first frame by the system decoder.
     */
    public static boolean hasGifDecoder = false;

    public Decoder getDecoder(Resources resources, Uri uri) {
        switch (this) {
            case XML_DRAWABLE:
                return new XmlDrawableDecoder(resources, uri);
            case UNSUPPORTED:
            case CANVAS:
            case VIDEO:
                return new NullDecoder(resources, 0);
            default:
                return new NativeSupportedDecoder(resources, uri);
        }
    }

    public Decoder getDecoder(Resources resources, int resourceId) {
        switch (this) {
            case XML_DRAWABLE:
                return new XmlDrawableDecoder(resources, resourceId);
            case UNSUPPORTED:
            case CANVAS:
            case VIDEO:
                return new NullDecoder(resources, resourceId);
            default:
                return new NativeSupportedDecoder(resources, resourceId);
        }
    }

    /**
     * A canvas drawable's decoder. CanvasDecoder makes the drawable from the metadata alone; the
     * variant only tells sources apart (ImageSource.equals).
     */
    public Decoder getDecoder(Context context, Class<? extends CanvasDecoderDrawable> drawableClass, Integer variant, Map<String, String> metadata) {
        return new CanvasDecoder(context, drawableClass, metadata);
    }

    /**
     * The decoder of one frame of the video, at timeInUs (the start when null).
     */
    public Decoder getDecoder(Context context, VideoSource videoSource, Integer timeInUs) {
        return new VideoFrameDecoder(context.getResources(), videoSource, timeInUs != null ? timeInUs : 0);
    }
}
