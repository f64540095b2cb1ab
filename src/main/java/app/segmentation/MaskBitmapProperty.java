package app.segmentation;

import android.graphics.Bitmap;

import m9.k;

/**
 * property named maskBitmapAllocation; set is how ResultHandler stores a newly sized mask bitmap
 */
public final class MaskBitmapProperty extends k {

  public MaskBitmapProperty(Object owner) {
    super(owner, Segmenter.class, "maskBitmapAllocation", "getMaskBitmapAllocation()Landroid/graphics/Bitmap;");
  }

  @Override
  public final Object get() {
    return ((Segmenter) this.receiver).maskBitmap;
  }

  @Override
  public final void set(Object value) {
    ((Segmenter) this.receiver).maskBitmap = (Bitmap) value;
  }
}
