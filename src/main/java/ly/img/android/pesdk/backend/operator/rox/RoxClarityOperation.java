/*
 * Applies a clarity effect on the GPU when the clarity setting is nonzero, and otherwise passes
 * the source texture through. It fetches the source with a pooled ImageRequest, then renders into
 * a lazily created frame buffer with the clarity program. It uploads the source texture, the size
 * of one sample pixel, the clarity value and a color matrix derived from clarity. The program,
 * frame buffer, settings model and ColorMatrix are created once per instance and reused across
 * calls.
 */
package ly.img.android.pesdk.backend.operator.rox;

import android.graphics.ColorMatrix;
import android.opengl.GLES20;

import app.color.ColorMath;
import app.filter.ClarityProgram;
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

public final class RoxClarityOperation extends Operation {
  public static final KProperty<Object>[] $$delegatedProperties;
  public final float memoryConsumptionFactor;
  public final Operation.LazyProperty clarityProgramLazy;
  public final Operation.LazyProperty frameBufferLazy;
  public final Lazy settingsLazy;
  public final ColorMatrix colorMatrix;
  
  // Property references that key the lazily created program and frame buffer.
  static {
    KProperty[] properties = new KProperty[2];
    properties[0] = new PropertyReference1Impl(RoxClarityOperation.class, "clarityProgram",
        "getClarityProgram()Lly/img/android/pesdk/backend/opengl/programs/GlProgramClarity;", 0);
    properties[1] = new PropertyReference1Impl(RoxClarityOperation.class, "frameBufferTexture",
        "getFrameBufferTexture()Lly/img/android/opengl/textures/GlFrameBufferTexture;", 0);
    $$delegatedProperties = properties;
  }
  
  public RoxClarityOperation() {
    this.frameBufferLazy = new Operation.LazyProperty<>(() -> {
      BitmapData frameBuffer = new BitmapData(0, 0, 3, null);
      ImageData.setFilter(frameBuffer, 9729, 0, 2, null);
      return frameBuffer;
    });
    this.clarityProgramLazy = new Operation.LazyProperty<>(() -> new ClarityProgram());
    this.settingsLazy = (Lazy) LazyKt.lazy(() -> getStateHandler().getStateModel(ColorAdjustmentSettings.class));
    this.colorMatrix = new ColorMatrix();
    this.memoryConsumptionFactor = 1.0F;
  }
  
  @Override
  public final ImageData doOperation(LayerRequest requested) {
    float value;
    ImageRequest imageRequest = ImageRequest.imageRequestPool.obtain(requested);
    ImageData imageData = requestSourceAsTexture(imageRequest);
    imageRequest.recycle();
    // value serves as a flag here: it is 1 when clarity is exactly 0, which returns the source
    // unchanged, and 0 for any other clarity, which goes on to render.
    if (((ColorAdjustmentSettings)this.settingsLazy.getValue()).getClarity() == 0.0F) {
      value = 1.0F;
    } else {
      value = 0.0F;
    } 
    if (value != 0)
      return imageData; 
    BitmapData bitmapData = (BitmapData)this.frameBufferLazy.getValue($$delegatedProperties[1]);
    // Resized to the source on each call, since one buffer serves all renders.
    bitmapData.setSizeFrom(imageData);
    try {
      bitmapData.startRecord(true, 0);
      float clarity = ((ColorAdjustmentSettings)this.settingsLazy.getValue()).getClarity();
      ClarityProgram clarityProgram = (ClarityProgram)this.clarityProgramLazy.getValue($$delegatedProperties[0]);
      clarityProgram.useProgram();
      if (clarityProgram.imageLocation == -1)
        clarityProgram.imageLocation = clarityProgram.getUniformLocation("u_image"); 
      imageData.bindTexture(clarityProgram.imageLocation, 33984);
      // One sample step in texture coordinates; a 1000 by 500 sample gives 0.001 horizontally and
      // 0.002 vertically.
      value = 1.0F / requested.getSampleHeight();
      if (clarityProgram.pixelDimensionLocation == -1)
        clarityProgram.pixelDimensionLocation = clarityProgram.getUniformLocation("u_pixelDimension"); 
      GLES20.glUniform2f(clarityProgram.pixelDimensionLocation, 1.0F / requested.getSampleWidth(), value);
      if (clarityProgram.clarityLocation == -1)
        clarityProgram.clarityLocation = clarityProgram.getUniformLocation("u_clarity"); 
      GLES20.glUniform1f(clarityProgram.clarityLocation, clarity);
      ColorMatrix colorMatrix = this.colorMatrix;
      // The reset is needed because the matrix is shared and still holds the previous call's
      // values.
      colorMatrix.reset();
      // Saturation drops and contrast rises with clarity: clarity 1 gives saturation -0.3 and
      // contrast 0.1, and negative clarity reverses both.
      value = -0.3F * clarity;
      colorMatrix.postConcat(ColorMath.createSaturationMatrix(value));
      value = clarity * 0.1F;
      colorMatrix.postConcat(ColorMath.createContrastMatrix(value));
      clarityProgram.setColorMatrix(colorMatrix);
      clarityProgram.draw();
    } catch (Exception exception) {
      // Errors are printed and swallowed; stopRecord still runs and the frame buffer is returned.
      exception.printStackTrace();
    } finally {
      bitmapData.stopRecord();
    } 
    // Returns the shared buffer, which the next call overwrites.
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
