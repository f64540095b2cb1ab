package ly.img.android.pesdk.backend.operator.rox;

import android.graphics.Bitmap;

import app.filter.WatermarkProgram;
import app.gltexture.BitmapData;
import app.gltexture.ImageData;
import app.layer.render.LinearTextureFactory;
import app.operation.Operation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import ly.img.android.opengl.textures.GlImageTexture;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.WatermarkSettings;

import render.request.ImageRequest;
import render.request.LayerRequest;

/**
 * Lays the watermark image of WatermarkSettings over the picture: its width is the size part of
 * the shorter side, it keeps its aspect, and it sits in the chosen corner (or the centre) with the
 * inset part of the shorter side to the edges. Without an image the source texture is returned.
 */
public final class RoxWatermarkOperation extends Operation {
  public static final KProperty<Object>[] $$delegatedProperties;
  public final float memoryConsumptionFactor;
  public final Operation.LazyProperty watermarkProgramLazy;
  public final Operation.LazyProperty watermarkTextureLazy;
  public final Operation.LazyProperty frameBufferLazy;
  public final Lazy<WatermarkSettings> settingsLazy;
  /** The decoded watermark image; null until loaded, and again after the image changed. */
  public Bitmap watermarkImage;
  /** Set once the image of the settings was decoded, even when there is none. */
  public boolean watermarkLoaded;
  /** Set when watermarkImage must be put on the texture again. */
  public boolean watermarkChanged;
  /** Set when size, inset or alignment may have changed, so the watermark rect is computed again. */
  public boolean sizeChanged = true;
  /** The watermark rect of the last draw, in texture coordinates: left, top, width, height. */
  public final float[] watermarkRect = new float[4];
  public int lastWidth;
  public int lastHeight;

  // Property references that key the lazily created program and textures.
  static {
    KProperty[] properties = new KProperty[3];
    properties[0] = new PropertyReference1Impl(RoxWatermarkOperation.class, "watermarkProgram",
        "getWatermarkProgram()Lapp/filter/WatermarkProgram;", 0);
    properties[1] = new PropertyReference1Impl(RoxWatermarkOperation.class, "watermarkTexture",
        "getWatermarkTexture()Lly/img/android/opengl/textures/GlImageTexture;", 0);
    properties[2] = new PropertyReference1Impl(RoxWatermarkOperation.class, "frameBufferTexture",
        "getFrameBufferTexture()Lly/img/android/opengl/textures/GlFrameBufferTexture;", 0);
    $$delegatedProperties = properties;
  }

  public RoxWatermarkOperation() {
    this.watermarkProgramLazy = new Operation.LazyProperty<>(() -> new WatermarkProgram());
    this.watermarkTextureLazy = new Operation.LazyProperty<>(new LinearTextureFactory());
    this.frameBufferLazy = new Operation.LazyProperty<>(() -> {
      BitmapData frameBuffer = new BitmapData(0, 0, 3, null);
      // 9729 is GL_LINEAR, so the result is sampled with linear filtering.
      ImageData.setFilter(frameBuffer, 9729, 0, 2, null);
      return frameBuffer;
    });
    this.settingsLazy = LazyKt.lazy(() -> getStateHandler().getStateModel(WatermarkSettings.class));
    this.memoryConsumptionFactor = 1.0F;
  }

  /**
   * Computes watermarkRect for an output of width x height pixels and a watermark of
   * markWidth x markHeight pixels.
   */
  public final void computeWatermarkRect(int width, int height, int markWidth, int markHeight) {
    WatermarkSettings settings = settingsLazy.getValue();
    float shorterSide = Math.min(width, height);
    float rectWidth = settings.getSizeValue() * shorterSide;
    float rectHeight = rectWidth * markHeight / markWidth;
    float inset = settings.getInsetValue() * shorterSide;
    float left;
    float top;
    switch (settings.getAlignment()) {
      case TOP_LEFT:
        left = inset;
        top = inset;
        break;
      case TOP_RIGHT:
        left = width - inset - rectWidth;
        top = inset;
        break;
      case BOTTOM_LEFT:
        left = inset;
        top = height - inset - rectHeight;
        break;
      case BOTTOM_RIGHT:
        left = width - inset - rectWidth;
        top = height - inset - rectHeight;
        break;
      default:
        left = (width - rectWidth) / 2;
        top = (height - rectHeight) / 2;
        break;
    }
    watermarkRect[0] = left / width;
    watermarkRect[1] = top / height;
    watermarkRect[2] = rectWidth / width;
    watermarkRect[3] = rectHeight / height;
  }

  @Override
  public final ImageData doOperation(LayerRequest requested) {
    ImageRequest imageRequest = ImageRequest.imageRequestPool.obtain(requested);
    ImageData imageData = requestSourceAsTexture(imageRequest);
    imageRequest.recycle();
    if (!watermarkLoaded) {
      ImageSource image = settingsLazy.getValue().getImage();
      watermarkImage = image == null ? null : image.getBitmap();
      watermarkLoaded = true;
      watermarkChanged = true;
    }
    if (watermarkImage == null) {
      return imageData;
    }
    GlImageTexture watermarkTexture = (GlImageTexture) this.watermarkTextureLazy.getValue($$delegatedProperties[1]);
    if (watermarkChanged) {
      watermarkTexture.setBitmap(watermarkImage);
      watermarkChanged = false;
      sizeChanged = true;
    }
    if (sizeChanged || lastWidth != imageData.getWidth() || lastHeight != imageData.getHeight()) {
      lastWidth = imageData.getWidth();
      lastHeight = imageData.getHeight();
      computeWatermarkRect(lastWidth, lastHeight, watermarkImage.getWidth(), watermarkImage.getHeight());
      sizeChanged = false;
    }
    BitmapData bitmapData = (BitmapData) this.frameBufferLazy.getValue($$delegatedProperties[2]);
    bitmapData.setSizeFrom(imageData);
    try {
      bitmapData.startRecord(true, 0);
      WatermarkProgram program = (WatermarkProgram) this.watermarkProgramLazy.getValue($$delegatedProperties[0]);
      program.setExternalTexture(imageData.isExternalTexture());
      program.useProgram();
      program.bindImage(imageData);
      program.bindWatermark(watermarkTexture);
      program.setWatermarkRect(watermarkRect[0], watermarkRect[1], watermarkRect[2], watermarkRect[3]);
      program.draw();
    } catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      bitmapData.stopRecord();
    }
    return (ImageData) this.frameBufferLazy.getValue($$delegatedProperties[2]);
  }

  @Override
  public final void flagAsDirty() {
    // Every watermark setting change marks the operation dirty.
    sizeChanged = true;
    super.flagAsDirty();
  }

  @Override
  public final float getEstimatedMemoryConsumptionFactor() {
    return this.memoryConsumptionFactor;
  }
}
