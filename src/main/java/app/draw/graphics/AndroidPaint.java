package app.draw.graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;

import app.editor2.CommonUtils;

/**
 * A paint over a platform Paint (anti-aliased), remembering the shader, color filter, blend mode
 * and path effect it was last given.
 */
public final class AndroidPaint implements PaintSource {
    /**
     * Blend mode codes are indexes into this list.
     */
    private static final String[] BLEND_MODES = {
            "CLEAR", "SRC", "DST", "SRC_OVER", "DST_OVER", "SRC_IN", "DST_IN", "SRC_OUT", "DST_OUT", "SRC_ATOP",
            "DST_ATOP", "XOR", "PLUS", "MODULATE", "SCREEN", "OVERLAY", "DARKEN", "LIGHTEN", "COLOR_DODGE",
            "COLOR_BURN", "HARD_LIGHT", "SOFT_LIGHT", "DIFFERENCE", "EXCLUSION", "MULTIPLY", "HUE", "SATURATION",
            "COLOR", "LUMINOSITY"
    };

    public final Paint internalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Shader shader;
    public ColorFilterHolder colorFilter;
    /**
     * Source over, as a new platform Paint draws.
     */
    public int blendMode = 3;
    public CommonUtils pathEffect;

    @Override
    public Paint asFrameworkPaint() {
        return internalPaint;
    }

    /**
     * The color packed as ColorUtils packs it.
     */
    public void setColor(long color) {
        internalPaint.setColor((int) (color >>> 32));
    }

    /**
     * Alpha from 0 to 1, kept on the platform's 0 to 255 scale.
     */
    public void setAlpha(float alpha) {
        internalPaint.setAlpha(Math.round(alpha * 255.0F));
    }

    /**
     * 0 fills, 1 strokes.
     */
    public void setStyle(int style) {
        internalPaint.setStyle(style == 1 ? Paint.Style.STROKE : Paint.Style.FILL);
    }

    public void setStrokeWidth(float width) {
        internalPaint.setStrokeWidth(width);
    }

    public void clearShader() {
        shader = null;
        internalPaint.setShader(null);
    }

    /**
     * From Android 10 the platform's blend mode of that name; before, the Porter-Duff mode that
     * matches (plus is ADD, modulate MULTIPLY), and source over for the modes it lacks.
     */
    public void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
        String name = BLEND_MODES[blendMode];
        if (Build.VERSION.SDK_INT >= 29) {
            internalPaint.setBlendMode(android.graphics.BlendMode.valueOf(name));
            return;
        }
        PorterDuff.Mode mode;
        if (name.equals("PLUS")) {
            mode = PorterDuff.Mode.ADD;
        } else if (name.equals("MODULATE")) {
            mode = PorterDuff.Mode.MULTIPLY;
        } else {
            try {
                mode = PorterDuff.Mode.valueOf(name);
            } catch (IllegalArgumentException e) {
                mode = PorterDuff.Mode.SRC_OVER;
            }
        }
        internalPaint.setXfermode(new PorterDuffXfermode(mode));
    }
}
