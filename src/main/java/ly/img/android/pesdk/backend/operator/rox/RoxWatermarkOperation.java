package ly.img.android.pesdk.backend.operator.rox;

import android.graphics.Bitmap;

import app.filter.WatermarkProgram;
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

import render.request.LayerRequest;

/**
 * Lays the watermark image of WatermarkSettings over the picture: its width is the size part of
 * the shorter side, it keeps its aspect, and it sits in the chosen corner (or the centre) with the
 * inset part of the shorter side to the edges. Without an image the source texture is returned.
 */
public final class RoxWatermarkOperation extends RoxShaderPassOperation {
  public static final KProperty<Object>[] $$delegatedProperties;
  public final Operation.LazyProperty watermarkProgramLazy;
  public final Operation.LazyProperty watermarkTextureLazy;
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
    KProperty[] properties = new KProperty[2];
    properties[0] = new PropertyReference1Impl(RoxWatermarkOperation.class, "watermarkProgram",
        "getWatermarkProgram()Lapp/filter/WatermarkProgram;", 0);
    properties[1] = new PropertyReference1Impl(RoxWatermarkOperation.class, "watermarkTexture",
        "getWatermarkTexture()Lly/img/android/opengl/textures/GlImageTexture;", 0);
    $$delegatedProperties = properties;
  }

  public RoxWatermarkOperation() {
    this.watermarkProgramLazy = new Operation.LazyProperty<>(() -> new WatermarkProgram());
    this.watermarkTextureLazy = new Operation.LazyProperty<>(new LinearTextureFactory());
    this.settingsLazy = LazyKt.lazy(() -> getStateHandler().getStateModel(WatermarkSettings.class));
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
    ImageData imageData = requestSource(requested);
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
    return drawIntoFrameBuffer(imageData, () -> {
      WatermarkProgram program = (WatermarkProgram) this.watermarkProgramLazy.getValue($$delegatedProperties[0]);
      program.setExternalTexture(imageData.isExternalTexture());
      program.useProgram();
      program.bindImage(imageData);
      program.bindWatermark(watermarkTexture);
      program.setWatermarkRect(watermarkRect[0], watermarkRect[1], watermarkRect[2], watermarkRect[3]);
      program.draw();
    });
  }

  @Override
  public final void flagAsDirty() {
    // Every watermark setting change marks the operation dirty.
    sizeChanged = true;
    super.flagAsDirty();
  }
}
