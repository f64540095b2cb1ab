/*
 * Renders a weather sticker made of an optional rounded box, an icon bitmap and a temperature
 * label. The label is built once, on first use, by a lazy that asks the SmartStickerConfig's
 * WeatherProvider for a reading. That config is itself resolved lazily through this sticker's
 * state handler. A second lazy measures the label with the OpenSans font at fontSize, so reading
 * the bounds also builds the text. calculateSize and draw both branch on iconAlignment and share
 * padding, which is 150 when a box color is given and 0 otherwise.
 */
package ly.img.android.pesdk.backend.sticker_smart;

import kotlin.NoWhenBranchMatchedException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.annotation.Keep;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import app.text.font.TextRenderer;

import kotlin.jvm.functions.Function1;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;

import app.state.ImageSize;

import provider.WeatherProvider;
import app.text.FontDrawable;

import app.transform.MultiRect;

public class SmartWeatherSticker extends FontDrawable {
    @Deprecated
    @Keep
    public static final String PROVIDER_NAME = "WeatherProvider";

    @Deprecated
    public static Function1<? super Context,String> defaultText = DefaultTextProvider.INSTANCE;

    /**
     * Used both as the text paint size and as the size passed when measuring bounds, so the drawn
     * text and its measured bounds agree.
     */
    @Deprecated
    public static final float fontSize = 320.0f;
    /**
     * Applied to both the x and y radius of the background box.
     */
    @Deprecated
    public static final float CORNER_RADIUS = 210.0f;

    public enum IconAlignment {
        Top,
        Left
    }

    public final int icon;

    public final SmartWeatherSticker.IconAlignment iconAlignment;

    /**
     * Resolved on first access through StickerConfigProvider; generateText is its only reader in
     * this class.
     */
    public final Lazy configLazy = (Lazy) LazyKt.lazy(new StickerConfigProvider(this));

    public final ImageSource imageSource;

    public final TextRenderer drawableFont;

    public final float padding;

    /**
     * Null when no box color was given; draw checks it to skip the box.
     */
    public final Paint boxPaint;

    public final TextPaint textPaint;

    /**
     * Kotlin's lazy caches the first result, so the weather is read once per sticker and later
     * calls return the same string.
     */
    public final Lazy textLazy;

    public final Lazy textBoundsLazy;

    @Override
    public ImageSize calculateSize() {
        // Ordinal 0 is Top and 1 is Left, following the enum's declaration order.
        switch (iconAlignment.ordinal()) {
            case 0:
                // Top uses a fixed size that ignores the icon and text: with a box it is 1324 by
                // 1347, without one 1024 by 1047.
                return new ImageSize(kotlin.math.MathKt.roundToInt(padding * 2 + 1024f), kotlin.math.MathKt.roundToInt(padding * 2 + 1047f), 0, 4, null);
            case 1:
                ImageSize size = imageSource.getSize();
                Intrinsics.checkNotNullExpressionValue(size, "imageSource.size");
                // Left adds the text width, the icon width and a 45 gap, and takes the height from
                // the icon alone. For example, padding 150, a 200x200 icon and text 600 wide give
                // 300+600+245 = 1145 by 500.
                return new ImageSize(kotlin.math.MathKt.roundToInt(padding * 2 + (getTextBounds().width() + (size.width + 45))), kotlin.math.MathKt.roundToInt(padding * 2 + size.height), 0, 4, null);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");

        // The box is drawn first and covers the whole sticker, so the icon and text land on top of
        // it.
        if (boxPaint != null) {
            MultiRect rect = MultiRect.obtainSetInt(0, 0, getSize().width, getSize().height);
            canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, this.getBoxPaint());
            rect.recycle();
        }

        ImageSize iconSize = imageSource.getSize();
        Intrinsics.checkNotNullExpressionValue(iconSize, "imageSource.size");
        Bitmap bitmap = imageSource.getBitmap();

        // With no bitmap, only the box is drawn and the label is skipped as well.
        if (bitmap == null) return;

        switch (iconAlignment.ordinal()) {
            case 0:
                // The icon keeps its own size and is inset by padding from the top-left corner.
                MultiRect rect = MultiRect.obtainSet(padding, padding, iconSize.width + padding, iconSize.height + padding);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                canvas.drawBitmap(
                        bitmap, null, rect, paint
                );
                rect.recycle();
                // Subtracting the measured bounds' centerX from the middle of the sticker centers
                // the text horizontally, whatever offset its glyph box has.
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
                rect2.recycle();
                // The text's measured right edge ends padding away from the sticker's right edge,
                // so the text is right-aligned beside the icon.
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
     * result.kelvin is in Kelvin: 293.15 gives "20°C".
     */
    public String generateText() {
        WeatherProvider renderer = ((SmartStickerConfig) configLazy.getValue()).getWeatherProviderInstance();
        if (renderer == null) {
            return "Error";
        }

        WeatherProvider.Temperature result = renderer.measure();

        // prepare() runs only after measure() has returned, so the text uses the reading that
        // existed before this call.
        renderer.prepare();

        // Kelvin to degrees Celsius
        return (result == null ? "––" : Integer.valueOf(kotlin.math.MathKt.roundToInt(result.kelvin - 273.15f))) + "°C";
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
        // The first call runs generateText through TextSupplier, which fetches the config and the
        // reading.
        return (String) textLazy.getValue();
    }


    /**
     * The first call measures the label, which forces getText and therefore the weather reading if
     * that has not happened yet.
     */
    public final MultiRect getTextBounds() {
        return (MultiRect) textBoundsLazy.getValue();
    }


    /**
     * Wires the icon source, font, padding, box paint and text paint in that order. The lazies
     * come last, so nothing is fetched or measured until calculateSize or draw needs it.
     */
    public SmartWeatherSticker(
            Context context,
            int textColor,
            int icon,
            int boxColor,
            SmartWeatherSticker.IconAlignment iconAlignment
    ) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(iconAlignment, "iconAlignment");
        this.icon = icon;
        this.iconAlignment = iconAlignment;

        ImageSource source = ImageSource.create(icon);
        source.setContext(context);
        this.imageSource = source;
        this.drawableFont = getDrawableFont(FontDrawable.FontName.OpenSans);

        // A boxColor of 0 (a fully transparent color int) means no box, zero padding and a null
        // boxPaint.
        this.padding = boxColor == 0 ? 0 : 150;

        Paint boxPaint = null;
        if (boxColor != 0) {
            boxPaint = new Paint();
            boxPaint.setAntiAlias(true);
            boxPaint.setColor(boxColor);
        }
        this.boxPaint = boxPaint;

        TextPaint textPaint = new TextPaint();
        // The paint uses the same typeface as drawableFont, so drawing matches the bounds that
        // TextBoundsSupplier measures.
        textPaint.setTypeface(drawableFont.typeface);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(fontSize);
        textPaint.setColor(textColor);

        this.textPaint = textPaint;

        textLazy = (Lazy) LazyKt.lazy(new TextSupplier());
        textBoundsLazy = (Lazy) LazyKt.lazy(new TextBoundsSupplier());
    }

    // Bit 8 of the mask marks boxColor as left to its default
    public SmartWeatherSticker(
            Context context,
            int textColor,
            int icon,
            int boxColor,
            SmartWeatherSticker.IconAlignment iconAlignment,
            int mask,
            DefaultConstructorMarker marker
    ) {
        // No other mask bits and not the marker are read. When the 8 bit is set, the passed
        // boxColor is discarded, giving no box and zero padding.
        this(context, textColor, icon, (mask & 8) != 0 ? 0 : boxColor, iconAlignment);
    }

    /**
     * A zero-argument lambda backing textLazy; it is an inner class so it can call this sticker's
     * generateText.
     */
    private final class TextSupplier extends Lambda implements kotlin.jvm.functions.Function0 {

        TextSupplier() {
            super(0);
        }

        @Override
        public final String invoke() {
            return generateText();
        }
    }

    private final class TextBoundsSupplier extends Lambda implements kotlin.jvm.functions.Function0 {

        TextBoundsSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // Measures at fontSize rather than reading the paint's size; getText is resolved
            // before measuring.
            return getDrawableFont().getTextBounds(getText(), fontSize);
        }
    }
}
