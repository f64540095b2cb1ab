/*
 * Wraps a Bitmap as an ML Kit task input, reading its width and height once in the constructor,
 * with rotation fixed at 0 and frame index at -1; a null bitmap throws NullPointerException.
 */
package app.image;

import android.graphics.Bitmap;

import java.util.Objects;

import javax.annotation.concurrent.Immutable;

import com.google.mlkit.common.sdkinternal.MLTaskInput;

@Immutable
public final class BitmapHolder implements MLTaskInput {

  public volatile Bitmap bitmap;

  public final int width;
  public final int height;
  public final int rotationDegrees;
  public final int frameIndex;

  public BitmapHolder(Bitmap bitmap) {
    this.bitmap = Objects.requireNonNull(bitmap, "null reference");
    this.width = bitmap.getWidth();
    this.height = bitmap.getHeight();
    this.rotationDegrees = 0;
    this.frameIndex = -1;
  }
}
