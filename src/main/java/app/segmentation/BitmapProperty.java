package app.segmentation;

import android.graphics.Bitmap;

import m9.k;

/**
 * property named bitmapAllocation that reads and writes Segmenter.outputBitmap directly
 */
public final class BitmapProperty extends k {
  public BitmapProperty(Object owner) {
    super(owner, Segmenter.class, "bitmapAllocation", "getBitmapAllocation()Landroid/graphics/Bitmap;");
  }

  @Override
  public final Object get() {
    return ((Segmenter) this.receiver).outputBitmap;
  }

  @Override
  public final void set(Object value) {
    ((Segmenter) this.receiver).outputBitmap = (Bitmap) value;
  }
}
