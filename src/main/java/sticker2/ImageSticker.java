/*
 * Draws one image across its text-layer rect. The image is tinted with the text colour and can be
 * flipped. It has empty text and default attributes, and its layout has a single element that
 * covers the rect. The static sources are built from drawable resources when the class loads.
 */
package sticker2;

import android.graphics.Canvas;
import android.graphics.Paint;

import kotlin.jvm.internal.Intrinsics;
import app.editor2.CommonUtils;
import drawing.PoolRegistry;
import app.text3.ObviLixAttributes;
import app.text.design.ObviLixElement;
import textline.TextLine;
import app.text.layout.TextLayer;
import app.transform.MultiRect;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;

public final class ImageSticker extends TextLayer {

    public ImageSource image;

    /**
     * When true, draw passes mode 2 to drawImage, and mode 1 otherwise.
     */
    public boolean flipped;
    public static final ImageSource decorative01 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_01);
    public static final ImageSource decorative02 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_02);
    public static final ImageSource decorative05 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_05);
    public static final ImageSource decorative06 = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_06);
    public static final ImageSource celebrate03 = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_03);
    public static final ImageSource celebrate04 = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_04);
    public static final ImageSource celebrate05 = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_05);

    /**
     * The ratio is written into the layer bounds after the parent constructor has run.
     */
    public ImageSticker(float width, float ratio, ImageSource imageSource, boolean z) {
        super(new TextLine(), width, ObviLixAttributes.DEFAULT);
        Intrinsics.checkNotNullParameter(imageSource, "image");
        this.image = imageSource;
        this.flipped = z;
        this.bounds.ratio = ratio;
    }

    @Override
    public final List<ObviLixElement> createLines() {
        // One element with empty text and a copy of the rect. This gives the layout a single line
        // that covers the image.
        return CommonUtils.arrayListOf(new ObviLixElement[]{new ObviLixElement("", MultiRect.obtainCopy(getRect()), this.attributes.font, false, 24)});
    }

    @Override
    public final void draw(Canvas canvas) {
        ImageSource imageSource = this.image;
        MultiRect rect = getRect();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        PoolRegistry.setTint(paint, this.attributes.textColor);
        // The image fills the current rect, and flipped chooses mode 2 over mode 1.
        PoolRegistry.drawImage(canvas, imageSource, rect, paint, this.flipped ? 2 : 1);
    }
}
