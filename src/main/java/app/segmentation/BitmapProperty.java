/*
 * Kotlin mutable property reference bound to one Segmenter, under the name bitmapAllocation; get
 * and set read and write that segmenter's outputBitmap field, and set casts its value to Bitmap.
 */
package app.segmentation;

import android.graphics.Bitmap;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

public final class BitmapProperty extends MutablePropertyReference0Impl {
  public BitmapProperty(Object owner) {
    super(owner, Segmenter.class, "bitmapAllocation", "getBitmapAllocation()Landroid/graphics/Bitmap;", 0);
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
