/*
 * Sharpening step. It fetches the upstream image as a texture and returns it unchanged when
 * sharpness is exactly 0. Otherwise it draws the image through a SharpenProgram into a framebuffer
 * texture resized to the source, setting u_image, u_pixelDimension and u_sharpness. The program
 * and texture are created lazily by their factories, and the settings come through
 * ColorAdjustmentProvider. The same framebuffer instance is reused and returned on every sharpened
 * frame.
 */
package ly.img.android.pesdk.backend.operator.rox;

import android.opengl.GLES20;

import app.filter.SharpenProgram;

import app.gltexture.BitmapData;
import app.gltexture.ImageData;

import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;

import app.operation.Operation;

import render.request.ImageRequest;
import render.request.LayerRequest;

/**
 * Operator to execute sharpening.
 */
public final class RoxSharpnessOperation extends Operation {

    /**
     * Index 0 keys the program delegate and index 1 the framebuffer texture delegate.
     */
    public static final kotlin.reflect.KProperty<Object>[] delegatedProperties;

    static {
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[2];
        properties[0] = new kotlin.jvm.internal.PropertyReference1Impl(RoxSharpnessOperation.class, "sharpnessProgram",
                "getSharpnessProgram()Lly/img/android/pesdk/backend/opengl/programs/GlProgramSharpness;", 0);
        properties[1] = new kotlin.jvm.internal.PropertyReference1Impl(RoxSharpnessOperation.class, "frameBufferTexture",
                "getFrameBufferTexture()Lly/img/android/opengl/textures/GlFrameBufferTexture;", 0);
        delegatedProperties = properties;
    }

    public final Operation.LazyProperty sharpnessProgramDelegate;

    public final Operation.LazyProperty frameBufferTextureDelegate;

    public final kotlin.Lazy colorAdjustmentDelegate;

    /**
     * Soft guess how much time memory this operation requires to work.
     */
    public final float estimatedMemoryFactor;

    public RoxSharpnessOperation() {
        this.estimatedMemoryFactor = 1.0F;
        this.sharpnessProgramDelegate = new Operation.LazyProperty<>(SharpnessProgramFactory.INSTANCE);
        this.frameBufferTextureDelegate = new Operation.LazyProperty<>(SharpnessTextureFactory.INSTANCE);
        this.colorAdjustmentDelegate = (kotlin.Lazy) kotlin.LazyKt.lazy(new ColorAdjustmentProvider(this));
    }

    @Override
    public final void flagAsDirty() {
        super.flagAsDirty();
    }

    @Override 
    public final ImageData doOperation(LayerRequest requested) {
        // The image request comes from a pool and is recycled as soon as the source texture has
        // been fetched.
        ImageRequest createImageRequest = ImageRequest.imageRequestPool.obtain(requested);
        ImageData sourceTexture = requestSourceAsTexture(createImageRequest);
        createImageRequest.recycle();

        // An exact zero skips the pass and returns the upstream texture itself.
        if (((ColorAdjustmentSettings) this.colorAdjustmentDelegate.getValue()).getSharpness() == 0.0f) {
            return sourceTexture;
        }

        BitmapData sharpnessTexture = (BitmapData) this.frameBufferTextureDelegate.getValue(RoxSharpnessOperation.delegatedProperties[1]);
        // Resizes the reused framebuffer to match the incoming texture before drawing into it.
        sharpnessTexture.setSizeFrom(sourceTexture);

        try {

            sharpnessTexture.startRecord(true, 0);

            SharpenProgram sharpenProgram = (SharpenProgram) this.sharpnessProgramDelegate.getValue(RoxSharpnessOperation.delegatedProperties[0]);
            sharpenProgram.useProgram();

            // A location of -1 means it has not been looked up yet, so each uniform is queried
            // once and then cached on the program.
            if (sharpenProgram.imageLocation == -1) {
                sharpenProgram.imageLocation = sharpenProgram.getUniformLocation("u_image");
            }
            // 33984 is GL_TEXTURE0 in OpenGL ES.
            sourceTexture.bindTexture(sharpenProgram.imageLocation, 33984);
            // The step per pixel comes from the request's sample size; a width of 1920 gives about
            // 0.00052.
            float factorX = 1.0f / requested.getSampleWidth();
            float factorY = 1.0f / requested.getSampleHeight();

            if (sharpenProgram.pixelDimensionLocation == -1) {
                sharpenProgram.pixelDimensionLocation = sharpenProgram.getUniformLocation("u_pixelDimension");
            }
            GLES20.glUniform2f(sharpenProgram.pixelDimensionLocation, factorX, factorY);
            float v = ((ColorAdjustmentSettings) this.colorAdjustmentDelegate.getValue()).getSharpness();

            if (sharpenProgram.sharpnessLocation == -1) {
                sharpenProgram.sharpnessLocation = sharpenProgram.getUniformLocation("u_sharpness");
            }

            GLES20.glUniform1f(sharpenProgram.sharpnessLocation, v);
            sharpenProgram.draw();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sharpnessTexture.stopRecord();
        }

        return (BitmapData) this.frameBufferTextureDelegate.getValue(RoxSharpnessOperation.delegatedProperties[1]);
    }

    @Override 
    public final float getEstimatedMemoryConsumptionFactor() {
        return this.estimatedMemoryFactor;
    }
}
