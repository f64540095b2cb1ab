/*
 * A straight line handle, drawn from its position along its rotation for a length of width.
 * setLine turns two endpoints into a position, a length and an angle. measureDistance accepts
 * touches in a band around the line and stretches the ends of short lines so they stay easy to
 * grab. lineColor controls what is drawn; getColor always reports the color the line was built
 * with.
 */
package app.handles;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.license.AppContextHolder;
import androidx.core.content.res.ResourcesCompat;
import enums.Ordinals;
import kotlin.NoWhenBranchMatchedException;
import geometry.RectUtils;
import ly.img.android.pesdk.utils.TransformedVector;

public final class LineHandle extends SpriteHandle {
    public final int defaultColor;
    public int lineColor;

    public LineHandle(int color, float strokeWidth) {
        this.lineColor = color;
        this.defaultColor = color;
        float[] anchorOffset = getAnchorOffset();
        anchorOffset[0] = 0.0f;
        anchorOffset[1] = 0.0f;
        // The stroke width in pixels doubles as radius, the line's thickness. measureDistance and
        // setLine read it through getRadius.
        this.radius = this.density * strokeWidth;
        this.paint.setColor(this.lineColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(strokeWidth * this.density);
    }

    // Bit 1 of the mask selects the themed line color, bit 2 the default stroke width.
    public LineHandle(float strokeWidth, int mask) {
        // When bit 1 is clear the color is 0, which is fully transparent. TransformableBase.draw
        // never inverts a color of 0.
        this((mask & 1) != 0 ? ResourcesCompat.getColor(AppContextHolder.getResources(), R.color.imgly_sprite_handle_line_color, AppContextHolder.getContext().getTheme()) : 0, (mask & 2) != 0 ? 2.0f : strokeWidth);
    }

    public LineHandle() {
        // Mask 3 gives the themed color and the 2 dp stroke.
        this(0.0f, 3);
    }

    @Override
    public final int getColor() {
        return this.defaultColor;
    }

    @Override
    public final float getSize() {
        return super.getSize();
    }

    @Override
    public final float measureDistance(TransformedVector transformedVector) {
        TransformedVector local = TransformedVector.pool.obtain();
        TransformedVector.setTransformationLocked$default(local, getTouchMatrix(), 0.0d, 0.0d, 6, null);
        TransformedVector.setSource$default(local, transformedVector.getSourceX(), transformedVector.getSourceY(), 0.0f, 12, null);
        // Short lines get extra room at both ends, up to a 20 dp reach. Example at density 1:
        // length 8 gives slack 12, so x from -12 to 20 is accepted.
        float slack = Math.max((20.0f * this.density) - super.getSize(), 0.0f);
        float end = slack + super.getSize();
        float sourceX = local.getSourceX();
        // Inside that range, the distance is how far y lies outside the band from 0 to radius.
        // Example: radius 2 and y = 5 gives |1 - 5| - 1 = 3. Outside the range the result is
        // Float.MAX_VALUE, so it never counts as a hit.
        float distance = (-slack <= sourceX && sourceX <= end) ? Math.max(Math.abs((getRadius() / 2.0f) - local.getSourceY()) - (getRadius() / 2.0f), 0.0f) : Float.MAX_VALUE;
        local.recycle();
        return distance;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        this.paint.setColor(this.lineColor);
        // Drawn along local +x. The draw matrix turns it by rotation.
        canvas.drawLine(0.0f, 0.0f, super.getSize(), 0.0f, this.paint);
    }

    public final void setLine(float startX, float startY, float endX, float endY) {
        float offset;
        setX(startX);
        // The Y offset depends on this ordinal: 0 adds nothing, 1 adds half the thickness, 2 adds
        // the full thickness. Any other value throws.
        int ordinal = Ordinals.ordinal(1);
        if (ordinal == 0) {
            offset = 0.0f;
        } else if (ordinal == 1) {
            offset = getRadius() / 2.0f;
        } else {
            if (ordinal != 2) {
                throw new NoWhenBranchMatchedException();
            }
            offset = getRadius();
        }
        setY(offset + startY);
        float[] anchorOffset = getAnchorOffset();
        int anchorOrdinal = Ordinals.ordinal(1);
        float anchorY = 0.0f;
        if (anchorOrdinal != 0) {
            if (anchorOrdinal == 1) {
                anchorY = 0.5f;
            } else {
                if (anchorOrdinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                anchorY = 1.0f;
            }
        }
        anchorOffset[1] = anchorY;
        // Length equals the endpoint distance. getSize clamps it so it is never negative.
        this.width = RectUtils.distance(startX, startY, endX, endY);
        // Adding 180 turns the angle of end→start into start→end. Example: (0,0)→(0,10) gives
        // atan2(-10, 0) = -90, so the rotation is 90 and the line points down the screen.
        this.rotation = ((float) Math.toDegrees(Math.atan2(startY - endY, startX - endX))) + 180.0f;
    }
}
