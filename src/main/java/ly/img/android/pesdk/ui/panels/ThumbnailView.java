/*
 * A GlView that draws the editor's preview texture. Each render clears to opaque black. If
 * RoxLoadOperation has a preview BitmapData, it binds the texture-copy program to the rectangle
 * shape, sets the texture, draws and unbinds. The shape and program come from EditorContext.Holder
 * properties backed by GlRectFactory and DefaultStateFactory, read with the matching KProperty
 * entries.
 */
package ly.img.android.pesdk.ui.panels;

import android.content.Context;
import android.opengl.GLES20;
import android.util.AttributeSet;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import gl.EditorContext;
import gl.GlShape2;
import glprogram.TextureCopyProgram;
import app.layer.render.GlRectFactory;
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation;

import ui.editor.GlView;
import app.gltexture.BitmapData;

/**
 * Each frame is cleared to opaque black, and the bitmap from
 * RoxLoadOperation.Companion.getPreviewTexture() is drawn when one is available.
 */
public class ThumbnailView extends GlView {

    /**
     * Property references passed to the holders' getValue: index 0 for the shape, index 1 for the
     * program.
     */
    public static final KProperty<Object>[] properties = new KProperty[]{
            new PropertyReference1Impl(ThumbnailView.class, "shape", "getShape()Lly/img/android/opengl/canvas/GlRect;", 0),
            new PropertyReference1Impl(ThumbnailView.class, "shapeDrawProgram", "getShapeDrawProgram()Lly/img/android/opengl/programs/GlProgramShapeDraw;", 0)
    };

    public final EditorContext.Holder<GlShape2> shapeProperty = new EditorContext.Holder<>(GlRectFactory.INSTANCE);
    public final EditorContext.Holder<TextureCopyProgram> shapeDrawProgramProperty = new EditorContext.Holder<>(DefaultStateFactory.INSTANCE);

    @Override
    public final boolean isDrawingEnabled() {
        return true;
    }

    @Override
    public final void onRender() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        BitmapData bitmap = RoxLoadOperation.Companion.getPreviewTexture();
        if (bitmap != null) {
            // The preview is bound as an ordinary texture, not an external one.
            getShapeDrawProgram().setExternalTexture(false);
            GlShape2 shape = getShape();
            TextureCopyProgram program = getShapeDrawProgram();

            {
                // Bind, set texture, draw and unbind follow this order so the program is active
                // while drawing.
                shape.bindProgram(program);
                program.setTexture(bitmap);
                shape.draw();
                shape.unbind();
            }

        }

        // While needsRedraw is set, each frame asks for another.
        if(needsRedraw){
            // Posting defers the next render to the view's message queue instead of calling render
            // inside onRender.
            post(() -> render(false));
        }
    }

    private GlShape2 getShape() {
        return this.shapeProperty.getValue(this, properties[0]);
    }

    private TextureCopyProgram getShapeDrawProgram() {
        return this.shapeDrawProgramProperty.getValue(this, properties[1]);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }
}
