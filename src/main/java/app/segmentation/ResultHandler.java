/*
 * Turns one segmentation result into an 8-bit alpha mask for the owning Segmenter. Each float
 * confidence is rounded into a reused byte buffer. An optional check finds the heaviest block of
 * fully confident pixels through the owner's MaskCache. The bytes are then copied into a reused
 * ALPHA_8 bitmap, which is passed with the check's outcome to onResult.
 */
package app.segmentation;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation;

import segmentation.SegmentationMask;

public final class ResultHandler extends Lambda implements Function1 {

  public final Segmenter owner;

  public ResultHandler(Segmenter owner) {
    super(1);
    this.owner = owner;
  }

  @Override
  public final Object invoke(Object o) {
    Intrinsics.checkNotNullParameter(o, "results");
    final Segmenter segmenter = owner;

    final SegmentationMask results = (SegmentationMask) o;

    final boolean isPersonRequired = this.owner.enabled;

    // the stored buffer is reused only when its capacity equals width × height, one byte per
    // pixel; otherwise a fresh one replaces it on the owner
    final ByteBuffer maskData = segmenter.rawMask == null
        || !(segmenter.rawMask.capacity() == results.width * results.height)
        ? null
        : segmenter.rawMask;

    ByteBuffer maskDataValue = maskData;
    if (maskDataValue == null) {
      maskDataValue = ByteBuffer.allocate(results.width * results.height);
      new RawMaskProperty(segmenter).set(maskDataValue);
    }

    maskDataValue.position(0);

    ByteBuffer floatBuffer = results.buffer;

    Intrinsics.checkNotNullExpressionValue(floatBuffer, "results.buffer");

    floatBuffer.position(0);

    while (floatBuffer.hasRemaining()) {
      float confidence = floatBuffer.getFloat();

      // scales to 0..255 with rounding and caps at 255, so 0.5 gives 127.5, rounded to 128 and
      // stored as the signed byte -128; only confidences of about 0.998 or more become 255, the
      // byte -1 that MaskNode counts as opaque
      byte value = (byte) Math.min(MathKt.roundToInt(confidence * 255F), 255);

      maskDataValue.put(value);
    }

    // the threshold is a squared fraction of a 256 x 256 frame
    float part = RoxBackgroundRemoveOperation.PERSON_MIN_PART;
    float maxPercentOfIntersections = part * part;
    float frameSize = 256;
    // with a part of 0.5, for example, 0.25 × 256 × 256 = 16384 pixels
    int maxTotalIntersectionCount = MathKt.roundToInt(maxPercentOfIntersections * frameSize * frameSize);

    // if !isPersonRequired
    // − means that we don't need to verify
    boolean maskHitsTheFrameFromTop = true;

    if (isPersonRequired) {
      // a mask whose heaviest node stays below the threshold is treated as invalid
      Segmenter.MaskCache maskCache = this.owner.maskCache;

      int width = results.width;
      int height = results.height;

      byte[] data = maskDataValue.array();
      Intrinsics.checkNotNullExpressionValue(data, "maskData.array()");

      maskCache.width = width;
      maskCache.height = height;
      maskCache.byteArray = data;

      // clears the previous frame's visits and weights, otherwise visited nodes would keep stale
      // weights and skip recursion
      for (Segmenter.MaskCache.MaskNode node : maskCache.nodes) {
        node.visited = false;
        node.weight = 0;
      }

      // nodes are walked in row order, so the first pixel reached in a region collects the weights
      // of the pixels it reaches
      for (Segmenter.MaskCache.MaskNode node : maskCache.nodes) {
        node.computeWeight();
      }

      Segmenter.MaskCache.MaskNode[] nodes = maskCache.nodes;
      if (nodes.length == 0) {
        throw new NoSuchElementException();
      }

      int w = nodes[0].weight;
      for (int index = 1; index < nodes.length; index++) {
        int nodeWeight = nodes[index].weight;
        if (w < nodeWeight) {
          w = nodeWeight;
        }
      }

      // true when the heaviest node reaches the threshold
      maskHitsTheFrameFromTop = maxTotalIntersectionCount <= w;
    }

    Bitmap bitmap = segmenter.maskBitmap != null
        && !(segmenter.maskBitmap.getWidth() != results.width
        || segmenter.maskBitmap.getHeight() != results.height)
        ? segmenter.maskBitmap
        : null;

    Bitmap bitmapValue = bitmap;
    if (bitmapValue == null) {
      bitmapValue = Bitmap.createBitmap(results.width, results.height, Bitmap.Config.ALPHA_8);
      new MaskBitmapProperty(segmenter).set(bitmapValue);
    }

    // position goes back to 0 so the copy starts at the first byte; ALPHA_8 takes one byte per
    // pixel, so width × height bytes fill it
    bitmapValue.copyPixelsFromBuffer(maskDataValue.position(0));

    this.owner.onResult.invoke(bitmapValue, maskHitsTheFrameFromTop);

    // busy is cleared only after onResult returns
    this.owner.busy.set(false);

    return Unit.INSTANCE;
  }
}
