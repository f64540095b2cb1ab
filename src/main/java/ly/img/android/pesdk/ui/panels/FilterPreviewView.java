package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.filter2.Filter;
import app.filter2.LutFilter;
import app.filter2.ToneFilter;

/**
 * The thumbnail of a filter in the filter list: the filter preview photo with the filter applied.
 * A LUT filter maps each pixel through its lookup image, a duotone filter maps the luminance from
 * its dark to its light colour, any other filter shows the photo as it is.
 */
public class FilterPreviewView extends ImageView {

    /** Side of the preview bitmap in pixels. */
    private static final int PREVIEW_SIZE = 128;
    private static Bitmap previewPhoto;

    private Filter filter = Filter.NONE;

    public FilterPreviewView(Context context) {
        this(context, null);
    }

    public FilterPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    /**
     * Renders the preview for the current filter in the background and shows it when done. A result
     * that arrives after the filter has changed again is dropped.
     */
    public void c() {
        final Filter filter = this.filter;
        new Thread(() -> {
            Bitmap result = render(getPreviewPhoto(getContext()), filter);
            post(() -> {
                if (this.filter == filter) {
                    setImageBitmap(result);
                }
            });
        }, "FilterPreview").start();
    }

    private static synchronized Bitmap getPreviewPhoto(Context context) {
        if (previewPhoto == null) {
            Bitmap photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.imgly_filter_preview_photo);
            previewPhoto = Bitmap.createScaledBitmap(photo, PREVIEW_SIZE, PREVIEW_SIZE, true);
        }
        return previewPhoto;
    }

    private static Bitmap render(Bitmap photo, Filter filter) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        if (filter instanceof LutFilter) {
            applyLut(pixels, (LutFilter) filter);
        } else if (filter instanceof ToneFilter) {
            applyDuotone(pixels, ((ToneFilter) filter).levelX, ((ToneFilter) filter).levelY);
        } else {
            return photo;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The lookup image holds horizontalTileCount x verticalTileCount tiles, one per blue level; in
     * each tile red runs along x and green along y.
     */
    private static void applyLut(int[] pixels, LutFilter lut) {
        Bitmap lutBitmap = lut.getLutBitmap();
        int columns = lut.horizontalTileCount;
        int tiles = columns * lut.verticalTileCount;
        int tileWidth = lutBitmap.getWidth() / columns;
        int tileHeight = lutBitmap.getHeight() / lut.verticalTileCount;
        int[] table = new int[lutBitmap.getWidth() * lutBitmap.getHeight()];
        lutBitmap.getPixels(table, 0, lutBitmap.getWidth(), 0, 0, lutBitmap.getWidth(), lutBitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int tile = Math.round(Color.blue(color) / 255f * (tiles - 1));
            int x = (tile % columns) * tileWidth + Math.round(Color.red(color) / 255f * (tileWidth - 1));
            int y = (tile / columns) * tileHeight + Math.round(Color.green(color) / 255f * (tileHeight - 1));
            int mapped = table[y * lutBitmap.getWidth() + x];
            pixels[i] = Color.argb(Color.alpha(color), Color.red(mapped), Color.green(mapped), Color.blue(mapped));
        }
    }

    /** Mixes from dark to light by the pixel's luminance, as DuotoneProgram does. */
    private static void applyDuotone(int[] pixels, int light, int dark) {
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            float luminance = (0.2126f * Color.red(color) + 0.7152f * Color.green(color) + 0.0722f * Color.blue(color)) / 255f;
            pixels[i] = Color.argb(Color.alpha(color),
                    Math.round(Color.red(dark) + (Color.red(light) - Color.red(dark)) * luminance),
                    Math.round(Color.green(dark) + (Color.green(light) - Color.green(dark)) * luminance),
                    Math.round(Color.blue(dark) + (Color.blue(light) - Color.blue(dark)) * luminance));
        }
    }
}
