package ly.img.android.pesdk.backend.operator.rox;

import android.opengl.GLES20;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;
import app.gltexture.ImageData;
import app.operation.Operation;
import app.transform.MultiRect;
import app.transform.PooledMatrix;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import render.request.ImageRequest;
import render.request.LayerRequest;

/**
 * The last step of the preview chain (R.array.imgly_operator_stack): asks for the crop as
 * TransformSettings turns and flips it (as the export does) and draws it onto the preview's
 * surface, where the show state places it.
 */
public class RoxScreenOperation extends Operation {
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
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // GL counts rows from the bottom of the surface.
        GLES20.glViewport(Math.round(onScreen.left), viewHeight - Math.round(onScreen.bottom),
                Math.round(onScreen.width()), Math.round(onScreen.height()));
        onScreen.recycle();
        ScreenProgram program = screenProgramLazy.getValue(null);
        program.setExternalTexture(image.isExternalTexture());
        program.setTexture(image);
        program.draw();
        return image;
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
