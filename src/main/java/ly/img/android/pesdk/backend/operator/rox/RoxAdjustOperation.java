/*
 * Applies color adjustments to the source image on the GPU. doOperation fetches the source texture
 * through a pooled ImageRequest and returns it untouched when the settings report no adjustments.
 * Otherwise it renders the texture into a lazily created frame buffer with the adjust program,
 * uploading blacks, whites, temperature, gamma, shadows and highlights as uniforms and a color
 * matrix built by buildColorMatrix. The program, frame buffer, settings model and ColorMatrix are
 * each created once per instance and reused on every call.
 */
package ly.img.android.pesdk.backend.operator.rox;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;

import app.color.ColorMath;
import app.filter.ColorAdjustProgram;
import app.gltexture.BitmapData;
import app.gltexture.ImageData;
import app.operation.Operation;

import kotlin.Lazy;

import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.LazyKt;

import render.request.ImageRequest;
import render.request.LayerRequest;

import kotlin.reflect.KProperty;

public final class RoxAdjustOperation extends Operation {
  public static final KProperty<Object>[] $$delegatedProperties;
  public final float memoryConsumptionFactor;
  public final Operation.LazyProperty adjustProgramLazy;
  public final Operation.LazyProperty frameBufferLazy;
  /**
   * Resolved from the state handler on first read rather than in the constructor, so
   * getStateHandler is not queried until the value is needed.
   */
  public final Lazy settingsLazy;
  /**
   * Scratch matrix shared by every doOperation call, so each render overwrites the values from the
   * previous one.
   */
  public final ColorMatrix colorMatrix;
  
  // Property references that key the lazily created program and frame buffer.
  static {
    KProperty[] properties = new KProperty[2];
    properties[0] = new PropertyReference1Impl(RoxAdjustOperation.class, "adjustProgram",
        "getAdjustProgram()Lly/img/android/pesdk/backend/opengl/programs/GlProgramAdjust;", 0);
    properties[1] = new PropertyReference1Impl(RoxAdjustOperation.class, "frameBufferTexture",
        "getFrameBufferTexture()Lly/img/android/opengl/textures/GlFrameBufferTexture;", 0);
    $$delegatedProperties = properties;
  }
  
  public RoxAdjustOperation() {
    this.frameBufferLazy = new Operation.LazyProperty<>(() -> {
      BitmapData frameBuffer = new BitmapData(0, 0, 3, null);
      ImageData.setFilter(frameBuffer, 9729, 0, 2, null);
      return frameBuffer;
    });
    this.adjustProgramLazy = new Operation.LazyProperty<>(() -> new ColorAdjustProgram());
    this.settingsLazy = (Lazy) LazyKt.lazy(() -> getStateHandler().getStateModel(ColorAdjustmentSettings.class));
    this.colorMatrix = new ColorMatrix();
    this.memoryConsumptionFactor = 1.0F;
  }
  
  /**
   * Resets the passed matrix, then composes exposure, saturation, contrast and brightness in that
   * order with postConcat, so each step acts on the result of the ones before it; the same matrix
   * is mutated and returned.
   */
  public final ColorMatrix buildColorMatrix(ColorAdjustmentSettings settings, ColorMatrix colorMatrix) {
    colorMatrix.reset();
    float exposure = settings.getExposure();
    float contrast = settings.getContrast();
    float saturation = settings.getSaturation();
    float brightness = settings.getBrightness();
    // Exposure counts in doublings: 1 gives a scale of 2, -1 gives 0.5, and 0 gives 1, which
    // leaves colors unchanged.
    float exposureScale = (float)Math.pow(2.0D, exposure);
    // Multiplies red, green and blue by exposureScale, keeps alpha and adds no offset.
    colorMatrix.postConcat(new ColorMatrix(new float[] { exposureScale, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, exposureScale, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, exposureScale, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F }));
    colorMatrix.postConcat(ColorMath.createSaturationMatrix(saturation));
    colorMatrix.postConcat(ColorMath.createContrastMatrix(contrast));
    colorMatrix.postConcat(ColorMath.createBrightnessMatrix(brightness));
    return colorMatrix;
  }
  
  @Override
  public final ImageData doOperation(LayerRequest requested) {
    ImageRequest imageRequest = ImageRequest.imageRequestPool.obtain(requested);
    ImageData imageData = requestSourceAsTexture(imageRequest);
    // The pooled request goes back to the pool as soon as the source texture is fetched, so it
    // must not be touched afterwards.
    imageRequest.recycle();
    // With no adjustments the source is passed through, which skips both the draw and the frame
    // buffer allocation.
    if (!((ColorAdjustmentSettings)this.settingsLazy.getValue()).hasAdjustments())
      return imageData; 
    BitmapData bitmapData = (BitmapData)this.frameBufferLazy.getValue($$delegatedProperties[1]);
    // Match the source size on each call, since one buffer is shared between renders.
    bitmapData.setSizeFrom(imageData);
    try {
      bitmapData.startRecord(true, 0);
      ColorAdjustProgram colorAdjustProgram = (ColorAdjustProgram)this.adjustProgramLazy.getValue($$delegatedProperties[0]);
      colorAdjustProgram.useProgram();
      // A location of -1 means not yet looked up; each uniform is queried once per program and
      // then cached on it.
      if (colorAdjustProgram.imageLocation == -1)
        colorAdjustProgram.imageLocation = colorAdjustProgram.getUniformLocation("u_image"); 
      imageData.bindTexture(colorAdjustProgram.imageLocation, 33984);
      float value = ((ColorAdjustmentSettings)this.settingsLazy.getValue()).getBlacks();
      if (colorAdjustProgram.blacksLocation == -1)
        colorAdjustProgram.blacksLocation = colorAdjustProgram.getUniformLocation("u_blacks"); 
      GLES20.glUniform1f(colorAdjustProgram.blacksLocation, value);
      value = ((ColorAdjustmentSettings)this.settingsLazy.getValue()).getWhites();
      if (colorAdjustProgram.whitesLocation == -1)
        colorAdjustProgram.whitesLocation = colorAdjustProgram.getUniformLocation("u_whites"); 
      GLES20.glUniform1f(colorAdjustProgram.whitesLocation, value);
      value = ((ColorAdjustmentSettings)this.settingsLazy.getValue()).getTemperature();
      if (colorAdjustProgram.temperatureLocation == -1)
        colorAdjustProgram.temperatureLocation = colorAdjustProgram.getUniformLocation("u_temperature"); 
      GLES20.glUniform1f(colorAdjustProgram.temperatureLocation, value);
      value = ((ColorAdjustmentSettings)this.settingsLazy.getValue()).getGamma();
      if (colorAdjustProgram.gammaLocation == -1)
        colorAdjustProgram.gammaLocation = colorAdjustProgram.getUniformLocation("u_gamma"); 
      GLES20.glUniform1f(colorAdjustProgram.gammaLocation, value);
      value = ((ColorAdjustmentSettings)this.settingsLazy.getValue()).getShadow();
      if (colorAdjustProgram.shadowsLocation == -1)
        colorAdjustProgram.shadowsLocation = colorAdjustProgram.getUniformLocation("u_shadows"); 
      GLES20.glUniform1f(colorAdjustProgram.shadowsLocation, value);
      value = ((ColorAdjustmentSettings)this.settingsLazy.getValue()).getHighlight();
      if (colorAdjustProgram.highlightsLocation == -1)
        colorAdjustProgram.highlightsLocation = colorAdjustProgram.getUniformLocation("u_highlights"); 
      GLES20.glUniform1f(colorAdjustProgram.highlightsLocation, value);
      ColorAdjustmentSettings colorAdjustmentSettings = (ColorAdjustmentSettings)this.settingsLazy.getValue();
      ColorMatrix colorMatrix = this.colorMatrix;
      // Fills the member matrix in place rather than allocating a new one per frame.
      buildColorMatrix(colorAdjustmentSettings, colorMatrix);
      colorAdjustProgram.setColorMatrix(colorMatrix);
      colorAdjustProgram.draw();
    } catch (Exception exception) {
      // Failures are printed and swallowed, so the frame buffer is returned even if drawing did
      // not finish.
      exception.printStackTrace();
    } finally {
      // Runs on success and failure alike, so recording into the buffer always ends.
      bitmapData.stopRecord();
    } 
    // Hands out the shared buffer itself, whose contents the next call overwrites.
    return (ImageData)this.frameBufferLazy.getValue($$delegatedProperties[1]);
  }
  
  @Override
  public final void flagAsDirty() {
    super.flagAsDirty();
  }
  
  @Override
  public final float getEstimatedMemoryConsumptionFactor() {
    return this.memoryConsumptionFactor;
  }
}
