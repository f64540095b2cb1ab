/*
 * A handle that draws the rotate icon bitmap and measures touches as a straight distance from its
 * own origin. The icon's width and height set the handle's size and radius, and the handle is
 * hit-enabled from the start.
 */
package app.handles;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.license.AppContextHolder;
import app.transform.MultiRect;
import enums.Ordinals;
import geometry.RectUtils;
import ly.img.android.pesdk.utils.BitmapResources;
import ly.img.android.pesdk.utils.TransformedVector;

public final class BitmapHandle extends SpriteHandle {
    public final Bitmap icon;

    public BitmapHandle() {
        this.icon = BitmapResources.loadBitmap(AppContextHolder.getResources(), R.drawable.imgly_icon_handle_rotate);
        // Ordinals maps 1 to a case here: 0 centres the anchor, 1 anchors at bottom-centre, and
        // any other value leaves the default (0, 0).
        int ordinal = Ordinals.ordinal(1);
        if (ordinal == 0) {
            this.anchor[0] = 0.5f;
            this.anchor[1] = 0.5f;
        } else if (ordinal == 1) {
            this.anchor[0] = 0.5f;
            this.anchor[1] = 1.0f;
        }
        this.width = this.icon.getWidth();
        this.radius = this.icon.getHeight();
        this.hitEnabled = true;
    }

    @Override
    public final int getColor() {
        // -1 is 0xFFFFFFFF, opaque white. TransformableBase.draw compares this with the selection
        // color to decide whether to invert.
        return -1;
    }

    @Override
    public final float measureDistance(TransformedVector transformedVector) {
        // Borrowed from the pool, so it must be recycled after the distance has been read.
        TransformedVector local = TransformedVector.pool.obtain();
        TransformedVector.setTransformationLocked$default(local, getTouchMatrix(), 0.0d, 0.0d, 6, null);
        TransformedVector.setSource$default(local, transformedVector.getSourceX(), transformedVector.getSourceY(), 0.0f, 12, null);
        // Straight-line distance from the handle's local origin, so the hit area is round.
        // SpriteHandle then maps this value back to screen scale.
        float distance = RectUtils.distance(0.0f, 0.0f, local.getSourceX(), local.getSourceY());
        local.recycle();
        return distance;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        MultiRect rect = MultiRect.obtainSetInt(0, 0, this.icon.getWidth(), this.icon.getHeight());
        // A null source rect draws the whole bitmap. Drawing with this.paint lets the invert
        // filter set in draw apply to the icon.
        canvas.drawBitmap(this.icon, null, rect, this.paint);
        rect.recycle();
    }
}
