package ly.img.android.pesdk.backend.operator.rox;

import app.gltexture.BitmapData;
import app.gltexture.ImageData;
import app.operation.Operation;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import render.request.ImageRequest;
import render.request.LayerRequest;

/**
 * Base of the operations that draw the source texture once through a shader into a frame buffer
 * of their own (filter, watermark, background removal): it keeps the frame buffer, gives the
 * source texture of a request and records one draw pass into the frame buffer.
 */
public abstract class RoxShaderPassOperation extends Operation {
  public static final KProperty<Object> FRAME_BUFFER_PROPERTY = new PropertyReference1Impl(RoxShaderPassOperation.class,
      "frameBufferTexture", "getFrameBufferTexture()Lly/img/android/opengl/textures/GlFrameBufferTexture;", 0);

  public final Operation.LazyProperty<BitmapData> frameBufferLazy = new Operation.LazyProperty<>(() -> {
    BitmapData frameBuffer = new BitmapData(0, 0, 3, null);
    // 9729 is GL_LINEAR, so the result is sampled with linear filtering.
    ImageData.setFilter(frameBuffer, 9729, 0, 2, null);
    return frameBuffer;
  });

  /** The texture that the step before this one renders for the request. */
  public final ImageData requestSource(LayerRequest requested) {
    ImageRequest imageRequest = ImageRequest.imageRequestPool.obtain(requested);
    ImageData imageData = requestSourceAsTexture(imageRequest);
    imageRequest.recycle();
    return imageData;
  }

  /**
   * Sizes the frame buffer like source, records draw into it and returns it. A draw that throws is
   * printed, and recording stops all the same.
   */
  public final ImageData drawIntoFrameBuffer(ImageData source, Runnable draw) {
    BitmapData bitmapData = frameBufferLazy.getValue(FRAME_BUFFER_PROPERTY);
    bitmapData.setSizeFrom(source);
    try {
      bitmapData.startRecord(true, 0);
      draw.run();
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      bitmapData.stopRecord();
    }
    return bitmapData;
  }

  @Override
  public float getEstimatedMemoryConsumptionFactor() {
    return 1.0F;
  }
}
