/*
 * Renders a text-design frame from up to four images, one per side, each drawn as a strip along
 * that edge of the canvas. A strip's depth is the relative inset for its side, scaled by canvas
 * width and then by a per-side scale factor. A null image leaves its side empty. All sides share
 * one lazily built Paint, and each draw tints it from colorFilter.
 */
package obvilix;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.random.SeededRandom;
import app.text.design.LayoutSize;
import app.transform.MultiRect;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import drawing.PoolRegistry;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import kotlin.LazyKt;

public final class ImageObviLix implements ObviLixRenderer {

    public final Lazy paint$1;

    public static final Companion Companion = new Companion();
    /**
     * Four ready-made designs. The first and fourth pass all eight values directly. The second and
     * third use the bit-mask constructor. 17 (0x11) keeps top null and turns topScale 0 into 1.0,
     * leaving left, right and bottom at 0.6. 102 (0x40|0x20|0x04|0x02) nulls left and right and
     * sets their scales to 1.0, while topScale stays 0.6.
     */
    public static final ImageObviLix[] presets = { new ImageObviLix(ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background1_1), ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background1_2), ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background1_2), ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background1_3), 0.8f, 0.6f, 0.6f, 0.8f), new ImageObviLix((ImageSource)null, ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background2_1), ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background2_1), ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background2_2), 0f, 0.6f, 0.6f, 17), new ImageObviLix(ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background3_1), (ImageSource)null, (ImageSource)null, ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background3_2), 0.6f, 0f, 0f, 102), new ImageObviLix(ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background4_1), ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background4_3), ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background4_3), ImageSource.create(R.drawable.imgly_xib_image_text_design_equal_width_background4_2), 0.1f, 0.6f, 0.6f, 0.6f) };
    public final ImageSource topImage;

    public final ImageSource leftImage;

    public final ImageSource rightImage;

    public final ImageSource bottomImage;

    /**
     * Fraction of the pixel top inset that the top strip covers. The other three scale fields work
     * the same way for their sides.
     */
    public final float topScale;

    public final float leftScale;

    public final float rightScale;

    public final float bottomScale;

    @Override
    public void draw(Canvas canvas, LayoutSize canvasSize, MultiRect relativeInsets, int colorFilter, SeededRandom random) {
        Paint paint;
        Intrinsics.checkNotNullParameter(relativeInsets, "relativeInsets");
        MultiRect insets = MultiRect.obtainCopy(relativeInsets);
        // Relative insets become pixels here. The top and bottom insets are also multiplied by
        // width, not height.
        insets.scaleBy((float)canvasSize.width);
        MultiRect size = MultiRect.obtainSet(0.0F, 0.0F, (float)canvasSize.width, (float)canvasSize.height);
        // The tint is applied once per draw to the shared Paint, before any side is drawn.
        PoolRegistry.setTint(getPaint(), colorFilter);
        // One rect is reused for every side. copyFrom resets it to the full canvas before each
        // edge is moved inward.
        MultiRect rect = MultiRect.obtain();
        Intrinsics.checkNotNullExpressionValue(rect, "obtain()");
        if (topImage != null) {
            paint = this.getPaint();
            rect.copyFrom(size);
            // The top strip runs from the canvas top down by the pixel inset times topScale. For
            // example, width 1000, relative top 0.1 and topScale 0.8 give a bottom edge at 80.
            rect.setBottomClamped(size.top + (float)insets.top * this.topScale);
            PoolRegistry.drawImage(canvas, this.topImage, rect, paint, 2);
        }

        if (leftImage != null) {
            paint = this.getPaint();
            rect.copyFrom(size);
            rect.setRightClamped(size.left + (float)insets.left * this.leftScale);
            PoolRegistry.drawImage(canvas, this.leftImage, rect, paint, 2);
        }

        if (rightImage != null) {
            paint = this.getPaint();
            rect.copyFrom(size);
            // Right and bottom strips are measured inward from the far edge, so the edge that
            // moves is the strip's left or top one. For example, width 1000, right 0.1 and scale
            // 0.6 put the left edge at 940.
            rect.setLeftClamped(size.right - (float)insets.right * this.rightScale);
            PoolRegistry.drawImage(canvas, this.rightImage, rect, paint, 2);
        }

        if (bottomImage != null) {
            paint = getPaint();
            rect.copyFrom(size);
            rect.setTopClamped(size.bottom - (float)insets.bottom * this.bottomScale);
            PoolRegistry.drawImage(canvas, this.bottomImage, rect, paint, 2);
        }

        // insets and rect are handed back through recycle and must not be touched after this.
        insets.recycle();
        rect.recycle();
    }

    /**
     * Built on first use through BitmapPaintFactory; the Lazy then returns that same Paint on
     * every call.
     */
    public final Paint getPaint() {
        return (Paint) this.paint$1.getValue();
    }

    public ImageObviLix(ImageSource topImage, ImageSource leftImage, ImageSource rightImage, ImageSource bottomImage, float topScale, float leftScale, float rightScale, float bottomScale) {
        this.topImage = topImage;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.bottomImage = bottomImage;
        this.topScale = topScale;
        this.leftScale = leftScale;
        this.rightScale = rightScale;
        this.bottomScale = bottomScale;
        this.paint$1 = LazyKt.lazy(BitmapPaintFactory.instance);
    }

    // Each bit set in defaults replaces the matching argument with its default value
    public ImageObviLix(ImageSource topImage, ImageSource leftImage, ImageSource rightImage, ImageSource bottomImage, float topScale, float leftScale, float rightScale, int defaults) {
        // bottomScale has no parameter here: bit 0x80 gives 1.0, otherwise 0.6. The last argument
        // of the eight-argument call therefore never comes from the caller.
        this((defaults & 1) != 0 ? null : topImage, (defaults & 2) != 0 ? null : leftImage, (defaults & 4) != 0 ? null : rightImage,
                (defaults & 8) != 0 ? null : bottomImage, (defaults & 0x10) != 0 ? 1.0F : topScale, (defaults & 0x20) != 0 ? 1.0F : leftScale,
                (defaults & 0x40) != 0 ? 1.0F : rightScale, (defaults & 0x80) != 0 ? 1.0F : 0.6F);
    }


    public static final class Companion {
    }
}
