/*
 * Default two-argument result callback: it casts the flag to Boolean, checks that the bitmap is
 * non-null and otherwise does nothing, returning Unit.
 */
package app.segmentation;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpCallback extends Lambda implements Function2 {
  public static final NoOpCallback INSTANCE = new NoOpCallback();

  public NoOpCallback() {
    super(2);
  }

  @Override
  public final Object invoke(Object bitmapArg, Object flag) {
    Bitmap bitmap = (Bitmap) bitmapArg;
    // A null flag fails here on unboxing, before the bitmap check.
    flag = ((Boolean) flag).booleanValue();
    Intrinsics.checkNotNullParameter(bitmap, "$noName_0");
    return Unit.INSTANCE;
  }
}
