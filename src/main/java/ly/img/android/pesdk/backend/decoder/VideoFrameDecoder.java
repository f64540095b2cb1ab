/*
 * Opens a fresh MediaMetadataRetriever for each decode, grabs the frame at the fixed time, cuts
 * and scales it, and then releases the retriever, so nothing is kept between calls. The size comes
 * from the video track's format, not from a decoded frame.
 */
package ly.img.android.pesdk.backend.decoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;

import app.state.ImageSize;
import app.transform.MultiRect;

/**
 * Decodes one frame of a video (ImageSource.create(VideoSource, timeInUs)) with the system's
 * MediaMetadataRetriever.
 */
public class VideoFrameDecoder extends RasterDecoder {
    public final VideoSource videoSource;
    public final long timeInUs;

    public VideoFrameDecoder(Resources resources, VideoSource videoSource, long timeInUs) {
        super(resources, videoSource.getSourceAsUri());
        this.videoSource = videoSource;
        this.timeInUs = timeInUs;
    }

    @Override
    public ImageSize decodeSize() {
        // VideoSource reads the format once and caches it. With rotation 90 or 270, width and
        // height are swapped, and an unreadable video gives size zero.
        VideoSource.FormatInfo info = videoSource.fetchFormatInfo();
        return info != null ? info.getRotatedSize() : ImageSize.ZERO;
    }

    @Override
    public Drawable getDrawable() {
        Bitmap bitmap = decodeAsBitmap(null, 1);
        return bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
    }

    /**
     * The frame nearest to timeInUs, cut to the slice and scaled down by inSampleSize; null when
     * the video has no frame there.
     */
    @Override
    public Bitmap decodeAsBitmap(MultiRect slice, int inSampleSize) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(app.license.AppContextHolder.getContext(), videoSource.getSourceAsUri());
            // OPTION_CLOSEST picks the frame nearest timeInUs even when it is not a key frame.
            Bitmap frame = retriever.getFrameAtTime(timeInUs, MediaMetadataRetriever.OPTION_CLOSEST);
            if (frame == null) {
                return null;
            }
            Rect cut = new Rect(0, 0, frame.getWidth(), frame.getHeight());
            if (slice != null) {
                // The slice is rounded out to whole pixels: for example, 100.4,50.2 to 300.6,200.9
                // becomes 100,50 to 301,201. A slice that misses the frame falls back to the whole
                // frame.
                Rect sliceRect = slice.obtainRoundOut();
                if (!cut.intersect(sliceRect) || cut.isEmpty()) {
                    cut.set(0, 0, frame.getWidth(), frame.getHeight());
                }
            }
            int sample = Math.max(1, inSampleSize);
            Bitmap part = Bitmap.createBitmap(frame, cut.left, cut.top, cut.width(), cut.height());
            if (sample == 1) {
                return part;
            }
            // Integer division with a floor of 1 pixel: a 201x151 cut at sample 2 gives 100x75.
            return Bitmap.createScaledBitmap(part, Math.max(1, cut.width() / sample), Math.max(1, cut.height() / sample), true);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
