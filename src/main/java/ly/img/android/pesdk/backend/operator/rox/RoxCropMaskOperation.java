/*
 * Draws a mask shaped from the crop rect over the source image on the GPU when the aspect
 * configuration enables it for this kind of render and the transform settings do not hide it;
 * otherwise the source passes through. The crop rect for the request's transformation gives a
 * center and a shorter side. The crop mask program scales these and uploads them as uniforms,
 * along with the texture size, mask color and source texture. Drawing goes into a lazily created
 * frame buffer that is reused across calls.
 */
package ly.img.android.pesdk.backend.operator.rox;

import android.graphics.RectF;
import android.opengl.GLES20;

import app.gltexture.BitmapData;
import app.gltexture.ImageData;
import app.mask.CropMaskProgram;
import app.operation.Operation;
import app.sticker.NamedColor;
import app.transform.MultiRect;

import kotlin.Lazy;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.TransformSettings;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.LazyKt;

import render.request.ImageRequest;
import render.request.LayerRequest;

import kotlin.reflect.KProperty;

public final class RoxCropMaskOperation extends Operation {
  public static final KProperty<Object>[] $$delegatedProperties;
  public final float memoryConsumptionFactor;
  public final Operation.LazyProperty cropMaskProgramLazy;
  public final Lazy transformSettingsLazy;
  public final Lazy editorShowStateLazy;
  public final Operation.LazyProperty frameBufferLazy;
  
  // Property references that key the lazily created program and frame buffer.
  static {
    KProperty[] properties = new KProperty[2];
    properties[0] = new PropertyReference1Impl(RoxCropMaskOperation.class, "cropMaskProgram",
        "getCropMaskProgram()Lly/img/android/opengl/programs/GlProgramCropMask;", 0);
    properties[1] = new PropertyReference1Impl(RoxCropMaskOperation.class, "frameBufferTexture",
        "getFrameBufferTexture()Lly/img/android/opengl/textures/GlFrameBufferTexture;", 0);
    $$delegatedProperties = properties;
  }
  
  public RoxCropMaskOperation() {
    this.cropMaskProgramLazy = new Operation.LazyProperty<>(() -> new CropMaskProgram());
    // Both state models are fetched from the state handler on first read.
    this.transformSettingsLazy = (Lazy) LazyKt.lazy(() -> getStateHandler().getStateModel(TransformSettings.class));
    this.editorShowStateLazy = (Lazy) LazyKt.lazy(() -> getStateHandler().getStateModel(EditorShowState.class));
    this.frameBufferLazy = new Operation.LazyProperty<>(() -> {
      BitmapData frameBuffer = new BitmapData(0, 0, 3, null);
      // Filtering and wrap modes are fixed once, when the buffer is first created.
      frameBuffer.setBehave(9729, 9729, 33071, 33071);
      return frameBuffer;
    });
    this.memoryConsumptionFactor = 1.0F;
  }
  
  /**
   * Returns the same lazily created buffer on every call, so the repeated calls within doOperation
   * all refer to one object.
   */
  public final BitmapData getFrameBufferTexture2() {
    return (BitmapData)this.frameBufferLazy.getValue($$delegatedProperties[1]);
  }
  
  public final TransformSettings getTransformSettings() {
    return (TransformSettings)this.transformSettingsLazy.getValue();
  }
  
  @Override
  public final ImageData doOperation(LayerRequest requested) {
    ImageRequest imageRequest = ImageRequest.imageRequestPool.obtain(requested);
    ImageData imageData = requestSourceAsTexture(imageRequest);
    imageRequest.recycle();
    NamedColor namedColor = getTransformSettings().getAspectConfig();
    // The mask applies only when the aspect config enables it, and either allows it in preview or
    // this render is not a preview, and the transform settings do not hide it.
    if (((namedColor.maskEnabled && (namedColor.maskInPreview || !requested.isPreviewMode())) ? true : false) && !getTransformSettings().isMaskHidden()) {
      RectF rectF = getTransformSettings().getCropRect(requested.getTransformation());
      // Pooled copy of the editor's tempRect, handed to setCoordinates and recycled after drawing.
      MultiRect multiRect = MultiRect.obtainCopy(((EditorShowState)this.editorShowStateLazy.getValue()).tempRect);
      float centerX = rectF.centerX();
      float centerY = rectF.centerY();
      // The shorter crop side sets the mask size; a 400 by 300 crop gives 300, so the radius
      // computed below is 149.5.
      float size = Math.min(rectF.width(), rectF.height());
      BitmapData bitmapData = getFrameBufferTexture2();
      bitmapData.setSizeFrom(imageData);
      try {
        bitmapData.startRecord(true, 0);
        ((CropMaskProgram)this.cropMaskProgramLazy.getValue($$delegatedProperties[0])).setExternalTexture(imageData.isExternalTexture());
        bitmapData = getFrameBufferTexture2();
        try {
          bitmapData.startRecord(true, 0);
          CropMaskProgram cropMaskProgram = (CropMaskProgram)this.cropMaskProgramLazy.getValue($$delegatedProperties[0]);
          cropMaskProgram.useProgram();
          cropMaskProgram.setCoordinates(requested.getRegion(), multiRect, getFrameBufferTexture2().width, getFrameBufferTexture2().height);
          cropMaskProgram.setMaskColor(getTransformSettings().getMaskColor());
          float texWidth = getFrameBufferTexture2().width;
          float texHeight = getFrameBufferTexture2().height;
          float radius = size / 2.0F - 0.5F;
          // Uniform locations are looked up once and cached on the program, with -1 meaning not
          // yet queried.
          if (cropMaskProgram.uTexSizeHandle == -1)
            cropMaskProgram.uTexSizeHandle = cropMaskProgram.getUniformLocation("u_texSize"); 
          GLES20.glUniform2f(cropMaskProgram.uTexSizeHandle, texWidth, texHeight);
          // The radius and a gradient width of 1 both pass through scaleSize before upload, so the
          // shader receives the scaled values rather than the raw ones.
          size = cropMaskProgram.scaleSize(radius);
          if (cropMaskProgram.uSizeHandle == -1)
            cropMaskProgram.uSizeHandle = cropMaskProgram.getUniformLocation("u_size"); 
          GLES20.glUniform1f(cropMaskProgram.uSizeHandle, size);
          size = cropMaskProgram.scaleSize(1.0F);
          if (cropMaskProgram.uGradientSizeHandle == -1)
            cropMaskProgram.uGradientSizeHandle = cropMaskProgram.getUniformLocation("u_gradientSize"); 
          GLES20.glUniform1f(cropMaskProgram.uGradientSizeHandle, size);
          // The crop center is converted by scalePosition and uploaded as a two-component vector.
          float[] startPosition = cropMaskProgram.scalePosition(centerX, centerY);
          if (cropMaskProgram.uStartPositionHandle == -1)
            cropMaskProgram.uStartPositionHandle = cropMaskProgram.getUniformLocation("u_startPosition"); 
          GLES20.glUniform2fv(cropMaskProgram.uStartPositionHandle, 1, startPosition, 0);
          if (cropMaskProgram.uImageHandle == -1)
            cropMaskProgram.uImageHandle = cropMaskProgram.getUniformLocation("u_image"); 
          imageData.bindTexture(cropMaskProgram.uImageHandle, 33984);
          cropMaskProgram.draw();
        } catch (Exception exception) {
          exception.printStackTrace();
        } finally {
          bitmapData.stopRecord();
        } 
      } catch (Exception exception) {
        // Errors are printed and swallowed; each finally still calls stopRecord, and the frame
        // buffer is returned.
        exception.printStackTrace();
      } finally {
        bitmapData.stopRecord();
      } 
      // The pooled rect is recycled only after drawing has used it.
      multiRect.recycle();
      // Returns the shared frame buffer, which the next call overwrites.
      return getFrameBufferTexture2();
    } 
    // When the mask is disabled or hidden, the source texture goes through unchanged.
    return imageData;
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
