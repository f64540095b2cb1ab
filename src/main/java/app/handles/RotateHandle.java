/*
 * An L-shaped corner mark, 14 dp on each arm, drawn as a stroked path in the shared theme color.
 * Its type picks an extra quarter turn in getRotation, so one path can face any of the four
 * corners. Hits are measured as a round distance from its origin.
 */
package app.handles;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.license.AppContextHolder;
import androidx.core.content.res.ResourcesCompat;
import enums.Ordinals;
import kotlin.NoWhenBranchMatchedException;
import geometry.RectUtils;
import ly.img.android.pesdk.utils.TransformedVector;

public final class RotateHandle extends SpriteHandle {
    public static int handleColor;
    public final int type;
    public final Path path;

    static {
        // Read once when the class loads, so AppContextHolder must already hold a context by then.
        // ArrowHandles reuses this color for its lines.
        Resources resources = AppContextHolder.getResources();
        Resources.Theme theme = AppContextHolder.getContext().getTheme();
        RotateHandle.handleColor = ResourcesCompat.getColor(resources, R.color.imgly_sprite_handle_thumb_color, theme);
    }

    @Override
    public final int getColor() {
        return this.paint.getColor();
    }

    @Override
    public final float getRadius() {
        // Fixed at 14 dp whatever radius is set, and so is getSize. Bounds and anchor offsets use
        // these values.
        return 14.0f * this.density;
    }

    @Override
    public final float getRotation() {
        int extraRotation;
        float rotation = this.rotation;
        // Ordinals maps the constructor type to a case: 0 adds nothing, 1 adds 90, 2 adds 270, 3
        // adds 180. Any other value throws.
        int ordinal = Ordinals.ordinal(this.type);
        if (ordinal == 0) {
            extraRotation = 0;
        } else if (ordinal == 1) {
            extraRotation = 90;
        } else if (ordinal == 2) {
            extraRotation = 270;
        } else {
            if (ordinal != 3) {
                throw new NoWhenBranchMatchedException();
            }
            extraRotation = 180;
        }
        return rotation + extraRotation;
    }

    @Override
    public final float getSize() {
        return 14.0f * this.density;
    }

    @Override
    public final float measureDistance(TransformedVector transformedVector) {
        TransformedVector local = TransformedVector.pool.obtain();
        TransformedVector.setTransformationLocked$default(local, getTouchMatrix(), 0.0d, 0.0d, 6, null);
        TransformedVector.setSource$default(local, transformedVector.getSourceX(), transformedVector.getSourceY(), 0.0f, 12, null);
        float distance = RectUtils.distance(0.0f, 0.0f, local.getSourceX(), local.getSourceY());
        local.recycle();
        return distance;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawPath(this.path, this.paint);
    }

    public RotateHandle(int type) {
        this.type = type;
        this.path = new Path();
        this.hitEnabled = true;
        this.paint.setColor(handleColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.density * 2.0f);
        // The path runs down the left arm to the origin and then out along the top arm, forming
        // the corner.
        this.path.moveTo(0.0f, 14.0f * this.density);
        this.path.lineTo(0.0f, 0.0f);
        this.path.lineTo(14.0f * this.density, 0.0f);
    }
}
