package gltexture;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.gltexture.BitmapData;
import app.state.ImageSize;
import app.transform.MultiRect;
import gl.GlShape2;
import kotlin.jvm.functions.Function0;
import ly.img.android.opengl.textures.GlImageTexture;
import ly.img.android.pesdk.backend.decoder.ImageSource;

/**
 * The source image as a texture: renderRegion decodes the part of the source that the asked region
 * shows, sampled down to about the target's size, and draws it into the target. The last decoded
 * tile is kept, so asking for the same region and sample again decodes nothing.
 */
public final class SourceTileTexture {
    /**
     * The image decoded from; null until setImageSource.
     */
    public ImageSource source;
    /**
     * Runs when the source changes.
     */
    public Function0<?> changeCallback;

    public final GlImageTexture tile = GlImageTexture.Companion.INSTANCE.LINEAR();
    public final RectF tileRegion = new RectF();
    public int tileSample;

    public final void setImageSource(ImageSource source) {
        if (source != null && source.equals(this.source)) {
            return;
        }
        this.source = source;
        this.tileSample = 0;
        Function0<?> callback = this.changeCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * Draws region of the source into target; false when there is no source or it could not be
     * decoded. The region is in the space transformation (none when null) turns the source into:
     * the part of the source it shows is decoded and drawn turned. A preview (fullQuality false)
     * is decoded at half the resolution, which is faster.
     */
    public final boolean renderRegion(MultiRect region, Matrix transformation, BitmapData target, boolean fullQuality) {
        ImageSource source = this.source;
        if (source == null || region.width() <= 0 || region.height() <= 0) {
            return false;
        }
        float ratio = Math.max(region.width() / Math.max(target.getWidth(), 1), region.height() / Math.max(target.getHeight(), 1));
        int sample = Math.max(1, (int) Math.floor(fullQuality ? ratio : ratio * 2));
        RectF slice = new RectF(region);
        Matrix inverse = new Matrix();
        if (transformation != null && transformation.invert(inverse)) {
            inverse.mapRect(slice);
        }
        ImageSize size = source.getSize();
        if (!slice.intersect(0, 0, size.width, size.height)) {
            return false;
        }
        if (tileSample != sample || !tileRegion.equals(slice)) {
            Bitmap bitmap = source.getDecoder().getBitmap(slice, sample);
            if (bitmap == null) {
                return false;
            }
            tile.setBitmap(bitmap);
            tileRegion.set(slice);
            tileSample = sample;
        }
        // The slice, turned, placed in the region.
        target.drawTexture(tile, null, GlShape2.regionCorners(slice, transformation, region), true, 0);
        return true;
    }
}
