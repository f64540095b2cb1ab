package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.opengl.GLES20;
import android.util.AttributeSet;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import ly.img.android.opengl.canvas.GlRect;
import ly.img.android.opengl.programs.GlProgramShapeDraw;
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation;

import ui.editor.GlView;
import tasks.RunnableTask;
import app.gltexture.BitmapData;

/**
 * Each frame is cleared to opaque black, and the bitmap from RoxLoadOperation.p.a() is drawn when
 * one is available.
 */
public class ThumbnailView extends GlView {

    /**
     * The order matters: index 0 backs getShape() and index 1 backs getShapeDrawProgram().
     */
    public static final KProperty<Object>[] properties = new KProperty[]{
            new PropertyReference1Impl(ThumbnailView.class, "shape", "getShape()Lly/img/android/opengl/canvas/GlRect;", 0),
            new PropertyReference1Impl(ThumbnailView.class, "shapeDrawProgram", "getShapeDrawProgram()Lly/img/android/opengl/programs/GlProgramShapeDraw;", 0)
    };

    public final GlViewProperty shapeProperty = new GlViewProperty(a2_2.g);
    public final GlViewProperty shapeDrawProgramProperty = new GlViewProperty(b2_2.g);

    @Override
    public final boolean isDrawingEnabled() {
        return true;
    }

    @Override
    public final void drawFrame() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // The clear happens first, so a frame with no bitmap is left solid black.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        BitmapData bitmap = RoxLoadOperation.p.a();
        if (bitmap != null) {
            getShapeDrawProgram().o(false);
            GlRect shape = getShape();
            GlProgramShapeDraw program = getShapeDrawProgram();

            {
                shape.e(program);
                program.q(bitmap);
                shape.h();
                shape.d();
            }

        }

        // While needsRedraw is set, each frame posts another RunnableTask.
        if(needsRedraw){
            post(new RunnableTask(this, 10));
        }
    }

    private GlRect getShape() {
        return (GlRect) this.shapeProperty.getValue(properties[0]);
    }

    private GlProgramShapeDraw getShapeDrawProgram() {
        return (GlProgramShapeDraw) this.shapeDrawProgramProperty.getValue(properties[1]);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
