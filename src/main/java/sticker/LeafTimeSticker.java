/*
 * Lays the time out as two leaf images side by side, with the hour centered on the left leaf, the
 * minutes on the right leaf, and the am/pm marker from TimeTextSticker underneath. draw replaces
 * the superclass text rendering entirely. It rasterizes the leaf drawable, draws it twice into
 * 478-pixel boxes, and centers each text using lazily measured bounds. calculateSize makes the
 * canvas 1024 wide and tall enough for one leaf plus the inherited marker spacing.
 */
package sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;
import app.text.font.TextRenderer;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import app.license.AppContextHolder;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import app.state.ImageSize;
import app.text.FontDrawable;
import app.transform.MultiRect;
import com.sSmartEdit.proviadeo.eddittor.R;
import ly.img.android.pesdk.utils.BitmapResources;

public class LeafTimeSticker extends TimeTextSticker {
    public static final LeafTimeStickerCompanion Companion = new LeafTimeStickerCompanion();
    /**
     * Leaf box size; draw uses the same 478 as literals.
     */
    public static final int boxLeafHeight = 478;
    public static final int boxLeafWidth = 478;
    /**
     * Measured once at text size 330 on the first draw and then reused, which stays correct
     * because hourText is final.
     */
    public final Lazy hourBounds;
    public final float leafSpacing;
    public final Lazy minuteBounds;

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Context context = getContext();
        // Falls back to app-wide resources when the sticker has no context.
        Resources resources = context == null ? null : context.getResources();
        if (resources == null) {
            resources = AppContextHolder.getAppResources();
            Intrinsics.checkNotNullExpressionValue(resources, "getAppResource()");
        }
        Bitmap emptyBitmap = BitmapResources.transparentBitmap;
        Bitmap image = null;
        // The drawable is rasterized again on every draw call.
        Drawable drawable = resources.getDrawable(R.drawable.imgly_smart_time_leafes);

        if (drawable == null) {
            image = emptyBitmap;
        } else {
            // Clamping to 1 keeps createBitmap from rejecting zero or negative intrinsic sizes,
            // such as a drawable that reports -1.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap rendered = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas drawableCanvas = new Canvas(rendered);
            // Bounds are set only when both sides exceed 1, so a clamped 1-pixel bitmap leaves the
            // drawable's bounds unchanged.
            if (!(width == 1 || height == 1)) {
                drawable.setBounds(0, 0, width, height);
            }
            drawable.draw(drawableCanvas);
            image = rendered;
        }
        Paint paint = new Paint();
        // Bitmap filtering smooths the scaling of the leaf image into the 478 box.
        paint.setFilterBitmap(true);
        // Left leaf shows the hours, the right leaf the minutes.
        MultiRect rect = MultiRect.obtainSetInt(0, 0, 478, 478);
        // A null source rect draws the whole bitmap scaled into the box.
        canvas.drawBitmap(image, (Rect) null, rect, paint);
        // Subtracting the bounds' center from the box center puts the text's measured center on
        // the leaf's center; e.g. box center (239, 239) and bounds center (100, -115) give origin
        // (139, 354).
        canvas.drawText(this.hourText, rect.centerX() - ((MultiRect) this.hourBounds.getValue()).centerX(), rect.centerY() - ((MultiRect) this.hourBounds.getValue()).centerY(), getTextPaint());
        // Moves the same box flush to the right edge; with width 1024 its left side becomes 546.
        rect.offsetTo(getSize().width - rect.width(), 0.0f);
        canvas.drawBitmap(image, (Rect) null, rect, paint);
        canvas.drawText(this.minuteText, rect.centerX() - ((MultiRect) this.minuteBounds.getValue()).centerX(), rect.centerY() - ((MultiRect) this.minuteBounds.getValue()).centerY(), getTextPaint());
        // Released after its last use, pairing the obtain call above.
        rect.recycle();
        // The marker is drawn last, so it paints over the leaves.
        drawMarker(canvas);
    }

    @Override
    public final float getCornerRadius() {
        // The corner radius comes from the 30-pixel leafSpacing.
        return this.leafSpacing;
    }

    /**
     * Left empty, so this method draws no background.
     */
    @Override
    public final void drawBackground(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
    }

    public LeafTimeSticker(Context context, int markerFontColor, int leafesColor, FontDrawable.FontName font) {
        // The leaf color goes in as the time text color, with stroke color and stroke width both
        // 0.
        super(context, markerFontColor, leafesColor, font, 0, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(font, "font");
        this.leafSpacing = 30.0f;

        this.hourBounds = (Lazy) LazyKt.lazy(new HourTextBoundsProvider());
        this.minuteBounds = (Lazy) LazyKt.lazy(new MinuteTextBoundsProvider());
    }

    // Bit 8 of defaultsMask selects the default font.
    public LeafTimeSticker(Context context, int markerFontColor, int leafesColor, FontDrawable.FontName font, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, markerFontColor, leafesColor, (defaultsMask & 8) != 0 ? FontDrawable.FontName.OpenSans : font);
    }

    @Override
    public ImageSize calculateSize() {
        // Height is one leaf plus the marker spacing, rounded; e.g. spacing 120 gives 1024 x 598,
        // and 24-hour mode gives 1024 x 478.
        return new ImageSize(1024, kotlin.math.MathKt.roundToInt(boxLeafHeight + this.amPmSpacing), 0, 4, null);
    }

    private final class HourTextBoundsProvider extends Lambda<MultiRect> implements Function0<MultiRect> {
        HourTextBoundsProvider() {
            super(0);
        }

        @Override
        public final MultiRect invoke() {
            // Uses the inherited typeface at textSize2, so the measurement matches getTextSize.
            return typeface.getTextBounds(hourText, textSize2);
        }
    }

    private final class MinuteTextBoundsProvider extends Lambda<MultiRect> implements Function0<MultiRect> {
        MinuteTextBoundsProvider() {
            super(0);
        }

        @Override
        public final MultiRect invoke() {
            return typeface.getTextBounds(minuteText, textSize2);
        }
    }


    public static final class LeafTimeStickerCompanion {
    }
}
