/*
 * Kotlin mutable property reference bound to one Segmenter that reads and writes its maskBitmap
 * field; ResultHandler calls set to store each newly created ALPHA_8 mask bitmap.
 */
package app.segmentation;

import android.graphics.Bitmap;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

public final class MaskBitmapProperty extends MutablePropertyReference0Impl {

  public MaskBitmapProperty(Object owner) {
    super(owner, Segmenter.class, "maskBitmapAllocation", "getMaskBitmapAllocation()Landroid/graphics/Bitmap;", 0);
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
