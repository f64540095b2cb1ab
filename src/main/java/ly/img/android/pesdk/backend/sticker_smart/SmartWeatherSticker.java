package ly.img.android.pesdk.backend.sticker_smart;

import a8.k;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.annotation.Keep;

import b9.h_2;

import c2.d_2;

import font.TextRenderer;

import l9.l_2;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;

import m9.e_2;
import m9.j_2;
import m9.z_2;

import app.state.ImageSize;

import app.text.AbstractRenderer;
import app.text.FontDrawable;

import app.transform.MultiRect;

/**
 * Shows a temperature as text beside or below an icon, optionally on a rounded box. Text, text
 * bounds and the config are produced by suppliers rather than set directly.
 */
public class SmartWeatherSticker extends FontDrawable {
    @Deprecated
    @Keep
    public static final String PROVIDER_NAME = "WeatherProvider";

    @Deprecated
    public static l_2<? super Context,String> defaultText = DefaultTextProvider.INSTANCE;

    @Deprecated
    public static final float fontSize = 320.0f;
    @Deprecated
    public static final float CORNER_RADIUS = 210.0f;

    public enum IconAlignment {
        Top,
        Left
    }

    public final int icon;

    public final SmartWeatherSticker.IconAlignment iconAlignment;

    /**
     * Resolves the SmartStickerConfig from this sticker's state handler through
     * StickerConfigProvider.
     */
    public final h_2 configLazy = (h_2) z_2.a(new StickerConfigProvider(this));

    public final ImageSource imageSource;

    public final TextRenderer drawableFont;

    public final float padding;

    public final Paint boxPaint;

    public final TextPaint textPaint;

    public final h_2 textLazy;

    public final h_2 textBoundsLazy;

    @Override
    public ImageSize calculateSize() {
        // Top uses a fixed 1024 x 1047 area plus padding on every side: with padding 150 that is
        // 1324 x 1347. Left sums text width, a 45 px gap and the icon width; the height follows
        // the icon alone.
        switch (iconAlignment.ordinal()) {
            case 0:
                return new ImageSize(l4.a_2.c(padding * 2 + 1024f), l4.a_2.c(padding * 2 + 1047f), 0, 4, null);
            case 1:
                ImageSize size = imageSource.getSize();
                d_2.f(size, "imageSource.size");
                return new ImageSize(l4.a_2.c(padding * 2 + (getTextBounds().width() + (size.width + 45))), l4.a_2.c(padding * 2 + size.height), 0, 4, null);
            default:
                throw new k();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        d_2.g(canvas, "canvas");

        // A box is drawn only when boxColor was non-zero. That is also the only case where padding
        // is 150 rather than 0.
        if (boxPaint != null) {
            MultiRect rect = MultiRect.obtainSetInt(0, 0, getSize().width, getSize().height);
            canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, this.getBoxPaint());
            rect.recycle2();
        }

        ImageSize iconSize = imageSource.getSize();
        d_2.f(iconSize, "imageSource.size");
        Bitmap bitmap = imageSource.getBitmap();

        // Without a bitmap the method stops here, so the text is skipped too, not just the icon.
        if (bitmap == null) return;

        switch (iconAlignment.ordinal()) {
            case 0:
                MultiRect rect = MultiRect.obtainSet(padding, padding, iconSize.width + padding, iconSize.height + padding);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                canvas.drawBitmap(
                        bitmap, null, rect, paint
                );
                rect.recycle2();
                // Centres the text horizontally by shifting it by its own bounds' centre.
                canvas.drawText(getText(),
                        getSize().width / 2.0f - getTextBounds().centerX(),
                        getSize().height - getTextBounds().left - padding,
                        getTextPaint()
                );
                break;
            case 1:
                MultiRect rect2 = MultiRect.obtainSet(padding, padding, iconSize.width + padding, iconSize.height + padding);
                Paint paint2 = new Paint();
                paint2.setAntiAlias(true);
                canvas.drawBitmap(
                        bitmap, null, rect2, paint2
                );
                rect2.recycle2();
                // Right-aligns the text, keeping padding from the right edge.
                canvas.drawText(getText(),
                        getSize().width - getTextBounds().right - padding,
                        115 - getTextBounds().top + padding,
                        getTextPaint()
                );
                break;
            default:
        }
    }

    /**
     * Returns "Error" with no renderer and "––°C" when measure() yields null. Otherwise
     * result.width is read as Kelvin: 293.15 gives "20°C".
     */
    public String generateText() {
        AbstractRenderer renderer = ((SmartStickerConfig) configLazy.getValue()).P();
        if (renderer == null) {
            return "Error";
        }

        AbstractRenderer.Metrics result = renderer.measure();

        renderer.prepare();

        // Kelvin to degrees Celsius
        return (result == null ? "––" : Integer.valueOf(l4.a_2.c(result.width - 273.15f))) + "°C";
    }

    public final ImageSource getImageSource() {
        return imageSource;
    }

    public final float getPadding() {
        return padding;
    }

    public final Paint getBoxPaint() {
        return boxPaint;
    }

    public final TextPaint getTextPaint() {
        return textPaint;
    }

    public final TextRenderer getDrawableFont() {
        return drawableFont;
    }

    public final int getIcon() {
        return icon;
    }

    public final SmartWeatherSticker.IconAlignment getIconAlignment() {
        return iconAlignment;
    }

    public final String getText() {
        return (String) textLazy.getValue();
    }


    public final MultiRect getTextBounds() {
        return (MultiRect) textBoundsLazy.getValue();
    }


    public SmartWeatherSticker(
            Context context,
            int textColor,
            int icon,
            int boxColor,
            SmartWeatherSticker.IconAlignment iconAlignment
    ) {
        super(context);
        d_2.g(context, "context");
        d_2.g(iconAlignment, "iconAlignment");
        this.icon = icon;
        this.iconAlignment = iconAlignment;

        ImageSource source = ImageSource.create(icon);
        source.setContext(context);
        this.imageSource = source;
        this.drawableFont = getDrawableFont(FontDrawable.FontName.OpenSans);

        // Padding exists only together with a box; without a box the icon and text touch the
        // edges.
        this.padding = boxColor == 0 ? 0 : 150;

        Paint boxPaint = null;
        if (boxColor != 0) {
            boxPaint = new Paint();
            boxPaint.setAntiAlias(true);
            boxPaint.setColor(boxColor);
        }
        this.boxPaint = boxPaint;

        TextPaint textPaint = new TextPaint();
        textPaint.setTypeface(drawableFont.typeface);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The same fontSize is passed when the text bounds are measured, so bounds and drawn text
        // agree.
        textPaint.setTextSize(fontSize);
        textPaint.setColor(textColor);

        this.textPaint = textPaint;

        textLazy = (h_2) z_2.a(new TextSupplier());
        textBoundsLazy = (h_2) z_2.a(new TextBoundsSupplier());
    }

    // Bit 8 of the mask marks boxColor as left to its default
    public SmartWeatherSticker(
            Context context,
            int textColor,
            int icon,
            int boxColor,
            SmartWeatherSticker.IconAlignment iconAlignment,
            int mask,
            e_2 marker
    ) {
        // boxColor 0 means no box paint and zero padding.
        this(context, textColor, icon, (mask & 8) != 0 ? 0 : boxColor, iconAlignment);
    }

    private final class TextSupplier extends j_2 implements l9.a_2 {

        TextSupplier() {
            super(0);
        }

        @Override
        public final String invoke() {
            return generateText();
        }
    }

    private final class TextBoundsSupplier extends j_2 implements l9.a_2 {

        TextBoundsSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // The bounds are measured from getText(), so they always follow the generated text
            // rather than a separate copy.
            return TextRenderer.measureTextBounds(getDrawableFont(), getText(), fontSize, null, 28);
        }
    }
}
