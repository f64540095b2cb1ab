package ly.img.android.pesdk.backend.operator.rox;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;
import app.gltexture.ImageData;
import app.operation.Operation;
import app.transform.MultiRect;
import app.transform.PooledMatrix;
import editor.preview.GlPreviewView;
import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import render.request.ImageRequest;
import render.request.LayerRequest;

/**
 * The last step of the preview chain (R.array.imgly_operator_stack): asks for the crop as
 * TransformSettings turns and flips it (as the export does) and draws it onto the preview's
 * surface, where the show state places it. While the pipette is active, it reads the pipette's
 * pixels from the frame it drew.
 */
public class RoxScreenOperation extends Operation {
    /** The side of the square around the pipette that its magnifier shows, in surface pixels. */
    public static final int PIPETTE_SIDE = 11;
    public float pipetteX = -1f;
    public float pipetteY = -1f;

    public final Operation.LazyProperty<ScreenProgram> screenProgramLazy = new Operation.LazyProperty<>(() -> new ScreenProgram());

    @Override
    public ImageData doOperation(LayerRequest requested) {
        EditorShowState showState = getStateHandler().getStateModel(EditorShowState.class);
        PooledMatrix transformation = showState.getTransformSettings().obtainMatrix();
        MultiRect region = showState.mapRect(transformation, MultiRect.obtain());
        MultiRect onScreen = showState.getTransformedRect();
        ImageRequest request = ImageRequest.imageRequestPool.obtain(requested);
        request.setRegion(region);
        request.getTransformation().set(transformation);
        transformation.recycle();
        ImageData image = requestSourceAsTexture(request);
        request.recycle();
        region.recycle();
        int viewHeight = showState.getViewHeight();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, showState.getViewWidth(), viewHeight);
        // The preview's background colour, which the chain's own clears have replaced since the preview set it.
        float[] background = getStateHandler().getStateModel(LayerListSettings.class).backgroundColor;
        GLES20.glClearColor(background[0], background[1], background[2], background[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // GL counts rows from the bottom of the surface.
        GLES20.glViewport(Math.round(onScreen.left), viewHeight - Math.round(onScreen.bottom),
                Math.round(onScreen.width()), Math.round(onScreen.height()));
        onScreen.recycle();
        ScreenProgram program = screenProgramLazy.getValue(null);
        program.setExternalTexture(image.isExternalTexture());
        program.setTexture(image);
        program.draw();
        ColorPipetteState pipette = getStateHandler().getStateModel(ColorPipetteState.class);
        if (pipette.isActive() && (pipette.positionX != pipetteX || pipette.positionY != pipetteY || pipette.previewBitmap == null)) {
            samplePipette(pipette, viewHeight);
            GlPreviewView view = showState.getView();
            if (view != null) {
                view.postInvalidate();
            }
        }
        return image;
    }

    /**
     * Reads the square around the pipette from the surface: its middle pixel becomes the pipette's
     * pending colour, which its sampler commits, and the square the magnifier's bitmap.
     */
    public final void samplePipette(ColorPipetteState pipette, int viewHeight) {
        pipetteX = pipette.positionX;
        pipetteY = pipette.positionY;
        ByteBuffer pixels = ByteBuffer.allocateDirect(PIPETTE_SIDE * PIPETTE_SIDE * 4);
        // GL counts rows from the bottom of the surface.
        GLES20.glReadPixels(Math.round(pipetteX) - PIPETTE_SIDE / 2, viewHeight - 1 - Math.round(pipetteY) - PIPETTE_SIDE / 2,
                PIPETTE_SIDE, PIPETTE_SIDE, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        int[] colors = new int[PIPETTE_SIDE * PIPETTE_SIDE];
        for (int i = 0; i < colors.length; i++) {
            int at = ((PIPETTE_SIDE - 1 - i / PIPETTE_SIDE) * PIPETTE_SIDE + i % PIPETTE_SIDE) * 4;
            colors[i] = Color.argb(pixels.get(at + 3) & 0xFF, pixels.get(at) & 0xFF, pixels.get(at + 1) & 0xFF, pixels.get(at + 2) & 0xFF);
        }
        pipette.previewLock.lock();
        try {
            pipette.previewBitmap = Bitmap.createBitmap(colors, PIPETTE_SIDE, PIPETTE_SIDE, Bitmap.Config.ARGB_8888);
        } finally {
            pipette.previewLock.unlock();
        }
        pipette.pendingColor = colors[colors.length / 2];
        pipette.sampler.postDelayed(100);
    }

    /**
     * It draws onto the surface and holds no texture.
     */
    @Override
    public float getEstimatedMemoryConsumptionFactor() {
        return 0f;
    }

    /**
     * Draws a texture whose row 0 is the image's top onto the surface, upright.
     */
    public static final class ScreenProgram extends ShaderProgram {
        public int imageLocation = -1;

        public ScreenProgram() {
            super(new VertexShader("attribute vec4 a_position;\n" +
                            "attribute vec2 a_texCoord;\n" +
                            "varying vec2 v_texCoord;\n" +
                            "void main() {\n" +
                            "    gl_Position = a_position;\n" +
                            "    v_texCoord = vec2(a_texCoord.x, 1.0 - a_texCoord.y);\n" +
                            "}"),
                    new FragmentShader("precision mediump float;\n" +
                            "uniform #INPUT_TYPE u_image;\n" +
                            "varying vec2 v_texCoord;\n" +
                            "void main() {\n" +
                            "    gl_FragColor = texture2D(u_image, v_texCoord);\n" +
                            "}"));
        }

        public void setTexture(ImageData texture) {
            useProgram();
            if (imageLocation == -1) {
                imageLocation = getUniformLocation("u_image");
            }
            texture.bindTexture(imageLocation, GLES20.GL_TEXTURE0);
        }

        @Override
        public void resetLocations() {
            imageLocation = -1;
        }
    }
}
