package render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.gl.ShaderProgram;
import glprogram.TextureCopyProgram;
import app.layer.render.AbstractSpriteLayer;
import app.layer.render.TextSpriteRenderer;
import app.snap.SnapGuides;
import app.settings.StateHandler;
import app.state.ImageSize;
import app.transform.MultiRect;
import ly.img.android.opengl.textures.GlImageTexture;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.utils.TouchEventHelper;
import render.request.LayerRequest;

/**
 * The layer of an image sticker: draws the sticker's image where its settings place it (centre
 * relative to the image, size relative to the image's shorter side, rotation, flips) and moves,
 * scales and turns it with one or two fingers.
 */
public class SpriteGlLayer extends AbstractSpriteLayer {
    public final ImageStickerLayerSettings settings;
    public GlImageTexture texture;
    public SpriteProgram program;
    public ImageSource loadedSource;
    public Bitmap bitmap;
    /** Snaps the sticker to the crop's centre and edges and its rotation to the angles, as texts snap. */
    public final SnapGuides snapGuides;

    public double startX;
    public double startY;
    public double startScale;
    public float startRotation;

    public SpriteGlLayer(StateHandler stateHandler, ImageStickerLayerSettings settings) {
        super(stateHandler, settings);
        this.settings = settings;
        setWillDrawUi(false);
        snapGuides = new SnapGuides(TextSpriteRenderer.handleSize, TextSpriteRenderer.sideMarginB, TextSpriteRenderer.sideMarginA,
                TextSpriteRenderer.sideMarginC, TextSpriteRenderer.sideMarginD, TextSpriteRenderer.snapRotation,
                TextSpriteRenderer.snapEnabled, TextSpriteRenderer.rotationSnapAngles, stateHandler);
    }

    @Override
    public boolean isRelativeToCrop() {
        return false;
    }

    @Override
    public void setImageRect(Rect rect) {
        render();
    }

    @Override
    public boolean glSetup() {
        texture = new GlImageTexture();
        program = new SpriteProgram();
        loadedSource = null;
        return true;
    }

    public final ImageSize getImageSize() {
        return stateHandler.getStateModel(LoadState.class).getSourceSize();
    }

    /**
     * The sprite's corners (top left, top right, bottom left, bottom right) in image pixels.
     */
    public final float[] obtainCorners() {
        ImageSize imageSize = getImageSize();
        float side = (float) (Math.min(imageSize.width, imageSize.height) * settings.getStickerScale());
        float aspect = bitmap != null && bitmap.getHeight() > 0 ? bitmap.getWidth() / (float) bitmap.getHeight() : (float) settings.getSerializeAspect();
        float width = aspect >= 1f ? side : side * aspect;
        float height = width / aspect;
        float centerX = (float) (settings.getOffsetXValue() * imageSize.width);
        float centerY = (float) (settings.getOffsetYValue() * imageSize.height);
        float[] corners = {
                centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY - height / 2,
                centerX - width / 2, centerY + height / 2, centerX + width / 2, centerY + height / 2};
        Matrix matrix = new Matrix();
        matrix.setScale(settings.getHorizontalFlipped() ? -1f : 1f, settings.getVerticalFlipped() ? -1f : 1f, centerX, centerY);
        matrix.postRotate(settings.getRotation(), centerX, centerY);
        matrix.mapPoints(corners);
        return corners;
    }

    @Override
    public void onDrawLayer(LayerRequest requested) {
        ImageSource source = settings.getVariantConfig().source;
        if (source != loadedSource) {
            // A canvas sticker (the smart stickers) finds the editor's state through its source's context.
            source.setContext(stateHandler.getContext());
            bitmap = source.getBitmap();
            if (bitmap == null) {
                // Tried again on the next draw.
                flagAsIncomplete();
                return;
            }
            loadedSource = source;
            texture.setBitmap(bitmap);
        }
        if (bitmap == null) {
            return;
        }
        float[] corners = obtainCorners();
        // Image pixels of the requested region to clip space of the target, row 0 at -1.
        android.graphics.RectF region = requested.getRegion();
        for (int i = 0; i < corners.length; i += 2) {
            corners[i] = (corners[i] - region.left) / region.width() * 2f - 1f;
            corners[i + 1] = (corners[i + 1] - region.top) / region.height() * 2f - 1f;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        program.drawSprite(texture, corners);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public boolean doRespondOnClick(TouchEventHelper event) {
        float[] corners = obtainCorners();
        getImageToScreenUITransformation().mapPoints(corners);
        float[] p = event.getPosition();
        // Inside the quad when on the same side of each edge (top, right, bottom, left).
        int[] order = {0, 1, 3, 2};
        float sign = 0f;
        for (int i = 0; i < 4; i++) {
            int a = order[i] * 2;
            int b = order[(i + 1) % 4] * 2;
            float cross = (corners[b] - corners[a]) * (p[1] - corners[a + 1]) - (corners[b + 1] - corners[a + 1]) * (p[0] - corners[a]);
            if (sign == 0f) {
                sign = Math.signum(cross);
            } else if (Math.signum(cross) != sign && cross != 0f) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onMotionEvent(TouchEventHelper event) {
        if (event.isStartEvent) {
            startX = settings.getOffsetXValue();
            startY = settings.getOffsetYValue();
            startScale = settings.getStickerScale();
            startRotation = settings.getRotation();
            return;
        }
        // The lifted finger has no way left to measure; the sprite stays where the last move put it.
        if (event.getPointerCount() == 0) {
            return;
        }
        TouchEventHelper.TransformDiff diff = event.obtainTransformDifference();
        ImageSize imageSize = getImageSize();
        float[] move = {diff.xDiff, diff.yDiff};
        // The finger's way on screen, turned into image pixels.
        Matrix toImage = new Matrix();
        getImageToScreenUITransformation().invert(toImage);
        toImage.mapVectors(move);
        float rotation = snapGuides.snapRotation(startRotation + diff.angleDiff, diff.distance, true);
        settings.setSizeAndPosition(
                startX + move[0] / Math.max(imageSize.width, 1),
                startY + move[1] / Math.max(imageSize.height, 1),
                rotation,
                startScale * diff.scale);
        // The sprite's bounds on screen snap to the crop's centre and edges on screen.
        float[] corners = obtainCorners();
        getImageToScreenUITransformation().mapPoints(corners);
        MultiRect bounds = MultiRect.obtainSet(corners[0], corners[1], corners[0], corners[1]);
        for (int i = 2; i < corners.length; i += 2) {
            bounds.union(corners[i], corners[i + 1]);
        }
        MultiRect cropRect = getShowState().mapRect(getImageToScreenUITransformation(), MultiRect.obtain());
        float[] center = {snapGuides.snapX(bounds.centerX(), cropRect, bounds), snapGuides.snapY(bounds.centerY(), cropRect, bounds)};
        toImage.mapPoints(center);
        settings.setSizeAndPosition(center[0] / Math.max(imageSize.width, 1), center[1] / Math.max(imageSize.height, 1), rotation, startScale * diff.scale);
        diff.recycle();
        bounds.recycle();
        cropRect.recycle();
        render();
    }

    /**
     * Draws a texture onto a quad given by its four corners in clip space.
     */
    public static final class SpriteProgram extends TextureCopyProgram {
        public final FloatBuffer positions = ShaderProgram.floatBuffer(new float[8]);

        /**
         * corners: top left, top right, bottom left, bottom right (x, y each), the strip order of
         * QUAD_TEX_COORDS with row 0 of the texture at the top.
         */
        public void drawSprite(GlImageTexture texture, float[] corners) {
            setTexture(texture);
            positions.position(0);
            positions.put(corners).position(0);
            int program = getProgramHandle();
            int position = GLES20.glGetAttribLocation(program, "a_position");
            int texCoord = GLES20.glGetAttribLocation(program, "a_texCoord");
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, positions);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, QUAD_TEX_COORDS);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(texCoord);
        }
    }
}
