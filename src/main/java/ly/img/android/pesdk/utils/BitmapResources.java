/*
 * Loads drawable resources as ARGB_8888 bitmaps, picking a sample size that fits the memory
 * reported as available, and inspects a resource's file name, extension and pixel size. loadBitmap
 * first decodes only the bounds. It then prefers raw pixel bytes registered in memoryFiles under
 * the same resource id, and decodes normally when none are registered or reading them fails. The
 * shared transparent 1x1 bitmap is the last fallback for the broken-image resource.
 */
package ly.img.android.pesdk.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.MemoryFile;
import android.util.SparseArray;
import android.util.TypedValue;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.debug.DebugTimer;
import app.license.AppContextHolder;
import app.math.ColorMath;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class BitmapResources {

    public static Bitmap loadBitmap(Resources resources, int resId) {
        int i;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        // A fresh Options has an inSampleSize of 0, which a bounds-only decode leaves untouched;
        // raising it to 1 keeps the divisions below from dividing by zero.
        if (options.inSampleSize < 1) {
            options.inSampleSize = 1;
        }
        // The estimate is width*height*4 bytes divided by the sample size squared. Two GCs are
        // requested if available memory is under 1.5 times that, e.g. below 6,000,000 bytes for a
        // 1000x1000 image at sample 1.
        if (ColorMath.getAvailableMemory() < (float) (((options.outWidth * options.outHeight) * 4) / (options.inSampleSize * options.inSampleSize)) * 1.5f) {
            System.gc();
            System.gc();
        }
        // Raise the sample size until the decoded bitmap needs at most half of the available memory
        while (ColorMath.getAvailableMemory() < ((float) (((options.outWidth * options.outHeight) * 4) / (options.inSampleSize * options.inSampleSize))) * 2.0f) {
            // Each step shrinks the estimate quadratically: the 4,000,000-byte example drops to
            // 1,000,000 at sample 2 and about 444,444 at sample 3.
            i = options.inSampleSize + 1;
            options.inSampleSize = i;
        }
        options.inJustDecodeBounds = false;
        // Registered bytes skip the decoder and are copied as they are, so they must be ARGB_8888
        // pixels at the full outWidth by outHeight; the sample size chosen above is not applied on
        // this path.
        MemoryFile memoryFile = memoryFiles.get(resId);
        if (memoryFile != null) {
            DebugTimer debugTimer = new DebugTimer();
            debugTimer.label = "Load from Memory";
            debugTimer.startNanos = System.nanoTime();
            try {
                Bitmap bitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
                InputStream inputStream = memoryFile.getInputStream();
                byte[] chunk = new byte[4096];
                // The buffer holds exactly one width*height*4 frame, so the memory file is
                // expected to contain no more than that.
                ByteBuffer pixels = ByteBuffer.allocate((options.outWidth * options.outHeight) * 4);
                while (true) {
                    i = inputStream.read(chunk);
                    if (i == -1) {
                        break;
                    }
                    pixels.put(chunk, 0, i);
                }
                // Rewinding sets the position back to 0, so copyPixelsFromBuffer reads from the
                // first byte rather than from the end of what was written.
                pixels.rewind();
                bitmap.copyPixelsFromBuffer(pixels);
                return bitmap;
            } catch (IOException e) {
                // fall back to decoding the resource
            } finally {
                // The timer stops both when the bitmap is returned and when the IOException path
                // falls through to decoding.
                debugTimer.stop();
            }
        }
        // This is reached when no memory file is registered or reading it threw. It decodes with
        // the sample size chosen above and can give null if the resource cannot be decoded.
        Bitmap decoded = BitmapFactory.decodeResource(resources, resId, options);
        return decoded;
    }

    /**
     * The path is taken from the resource's value coerced to a string, and the part after the last
     * slash is returned. For example, "res/drawable/a.png" gives "a.png"; a path with no slash
     * comes back whole because lastIndexOf yields -1. An unknown id gives null.
     */
    public static String getResourceFileName(int resId) {
        try {
            Resources resources = AppContextHolder.getResources();
            TypedValue typedValue = new TypedValue();
            resources.getValue(resId, typedValue, true);
            String fileName = typedValue.coerceToString().toString();
            return fileName.substring(fileName.lastIndexOf("/") + 1);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static Bitmap getBrokenImage() {
        Bitmap bitmap = BitmapFactory.decodeResource(AppContextHolder.getResources(), R.drawable.imgly_broken_or_missing_file);
        if (bitmap == null) {
            // When the drawable cannot be decoded, callers get their own immutable copy rather
            // than the shared static instance.
            bitmap = transparentBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return bitmap;
    }

    public static int[] getBitmapSize(Resources resources, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only decode allocates no pixels; only outWidth and outHeight are read.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Each extension gets a leading dot and is compared against the lowercased path, so extensions
     * are passed without the dot and in lowercase. For example, "png" matches "a.PNG" but "PNG"
     * matches nothing. An unknown id gives false.
     */
    public static boolean hasExtension(int resId, String... extensions) {
        try {
            Resources resources = AppContextHolder.getResources();
            TypedValue typedValue = new TypedValue();
            resources.getValue(resId, typedValue, true);
            String lowerCase = typedValue.string.toString().toLowerCase();
            for (String extension : extensions) {
                if (lowerCase.endsWith("." + extension)) {
                    return true;
                }
            }
        } catch (Resources.NotFoundException e) {
        }
        return false;
    }

    /**
     * Raw pixel bytes keyed by resource id, read by loadBitmap before it falls back to decoding.
     */
    public static SparseArray<MemoryFile> memoryFiles = new SparseArray<>();

    /**
     * Shared 1x1 bitmap, made immutable by the copy, returned as the fallback here and by
     * LayeredImage when there is nothing to draw.
     */
    public static final Bitmap transparentBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
}
