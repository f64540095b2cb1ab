/*
 * Renders the current time as a sticker. The constructor reads the clock once and formats hour and
 * minute per the device's 12/24-hour setting, plus an am/pm marker in 12-hour mode. generateText
 * joins hour and minute for the stroked-text superclass, and draw paints that text and then the
 * marker in the bottom-right corner. The marker's paint and bounds are built lazily and cached.
 * The bounds are forced during construction to size the bottom inset that reserves room for the
 * marker. All text is fixed at construction and never refreshed.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import app.text.font.TextRenderer;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import app.text.FontDrawable;
import app.text.StrokedTextDrawable;
import app.transform.MultiRect;

public class TimeTextSticker extends StrokedTextDrawable {
    public final boolean use12HourFormat;
    public final String hourText;
    public final String minuteText;
    public final TextRenderer amPmFont;
    public final String amPmText;
    /**
     * Size 100 for the marker, applied to both its paint and its measured bounds so the two agree.
     */
    public final float amPmTextSize;
    public final Lazy amPmPaint;
    /**
     * Height reserved under the time text: 50 plus the marker's bounds height in 12-hour mode, 0
     * otherwise.
     */
    public final float amPmSpacing;
    public final Lazy amPmBounds;
    /**
     * Font size 330 for the hour and minute text, returned by getTextSize and used by
     * LeafTimeSticker to measure its texts.
     */
    public final float textSize2;

    public TimeTextSticker(Context context, int amPmFontColor, int timeTextColor, FontDrawable.FontName font, int strokeColor, int strokeWidth) {
        super(context, timeTextColor, font, strokeColor, strokeWidth);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(font, "font");
        String hourMessage;
        String message;
        // One Date feeds all three formats, so hour, minute and marker describe the same instant.
        Date then = new Date();
        Locale local = Locale.getDefault();
        this.textSize2 = 330.0f;
        // The device setting picks the mode: "hh" yields 01 to 12 and "HH" yields 00 to 23; e.g.
        // 14:05 gives hour "02" and, in an English locale, marker "pm" in 12-hour mode, and "14"
        // in 24-hour mode.
        this.use12HourFormat = !DateFormat.is24HourFormat(context);
        SimpleDateFormat hourFormat = new SimpleDateFormat(this.use12HourFormat ? "hh" : "HH", local);
        // The message strings only label the exception raised if a format result is null.
        hourMessage = "SimpleDateFormat((if (ha…HH\"), local).format(date)";
        String hour = hourFormat.format(then);
        Intrinsics.checkNotNullExpressionValue(hour, hourMessage);
        this.hourText = hour;
        SimpleDateFormat minFormat = new SimpleDateFormat("mm", local);
        message = "SimpleDateFormat(\"mm\", local).format(date)";
        String minute = minFormat.format(then);
        Intrinsics.checkNotNullExpressionValue(minute, message);
        this.minuteText = minute;
        // amPmFont, amPmText and amPmTextSize must be set before the spacing step below forces
        // amPmBounds, whose provider reads them.
        this.amPmFont = this.use12HourFormat ? getDrawableFont(FontDrawable.FontName.OpenSans) : null;
        String amPmSymbol = "";
        if (this.use12HourFormat) {
            SimpleDateFormat amPmFormat = new SimpleDateFormat("a", local);
            String amPmMessage = "SimpleDateFormat(\"a\", local).format(date)";
            String amPm = amPmFormat.format(then);
            Intrinsics.checkNotNullExpressionValue(amPm, amPmMessage);
            Intrinsics.checkNotNullExpressionValue(local, "local");
            // Lowercased with the same locale used for formatting.
            amPmSymbol = amPm.toLowerCase(local);
            message = "(this as java.lang.String).toLowerCase(locale)";
            Intrinsics.checkNotNullExpressionValue(amPmSymbol, message);

        }
        this.amPmText = amPmSymbol;
        this.amPmTextSize = 100.0f;

        this.amPmPaint = (Lazy) LazyKt.lazy(new AmPmPaintProvider(amPmFontColor));
        this.amPmBounds = (Lazy) LazyKt.lazy(new AmPmBoundsProvider());
        // Calling getValue here evaluates the lazy bounds during construction; e.g. a marker 70
        // high gives spacing 120.
        this.amPmSpacing = this.use12HourFormat ? ((float) 50) + ((MultiRect) this.amPmBounds.getValue()).height() : 0.0f;
    }

    // Bits 8, 0x10 and 0x20 of defaultsMask select the defaults for font, strokeColor and strokeWidth.
    public TimeTextSticker(Context context, int amPmFontColor, int timeTextColor, FontDrawable.FontName font, int strokeColor, int strokeWidth, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, amPmFontColor, timeTextColor, (defaultsMask & 8) != 0 ? FontDrawable.FontName.OpenSans : font,
                (defaultsMask & 0x10) != 0 ? 0 : strokeColor, (defaultsMask & 0x20) != 0 ? 0 : strokeWidth);
    }

    @Override
    public final float getTextSize() {
        return this.textSize2;
    }

    @Override
    public final float getBottomInset() {
        return this.amPmSpacing;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Base text first, then the marker on top of it.
        super.draw(canvas);
        drawMarker(canvas);
    }

    public final void drawMarker(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // 24-hour mode draws nothing, so the paint provider's null path is never requested from
        // here.
        if (this.use12HourFormat) {
            MultiRect rect = (MultiRect) this.amPmBounds.getValue();
            TextPaint paint = (TextPaint) this.amPmPaint.getValue();
            Intrinsics.checkNotNull(paint);
            // The origin is shifted left and up by the bounds' right and bottom, so the measured
            // marker box ends at the sticker's right and bottom edges; e.g. width 1024 and bounds
            // right 90 give x 934.
            canvas.drawText(this.amPmText, (float) getSize().width - rect.right, (float) getSize().height - rect.bottom, paint);
        }
    }

    @Override
    public String generateText() {
        // Yields e.g. "02:05"; the am/pm marker is not part of this text and is drawn separately.
        return this.hourText + ':' + this.minuteText;
    }

    private final class AmPmPaintProvider extends Lambda<TextPaint> implements Function0<TextPaint> {
        private final int color;

        AmPmPaintProvider(int color) {
            super(0);
            this.color = color;
        }

        @Override
        public final TextPaint invoke() {
            // Returns null in 24-hour mode; amPmFont is non-null exactly when use12HourFormat
            // holds, so the checkNotNull passes in 12-hour mode.
            if (use12HourFormat) {
                // Copies the base paint, so the marker keeps its other settings while size,
                // typeface and color are overridden.
                TextPaint paint = new TextPaint(getBasePaint());
                paint.setTextSize(amPmTextSize);
                TextRenderer font = amPmFont;
                Intrinsics.checkNotNull(font);
                paint.setTypeface(font.typeface);
                paint.setColor(color);
                return paint;
            }
            return null;
        }
    }

    private final class AmPmBoundsProvider extends Lambda<MultiRect> implements Function0<MultiRect> {
        AmPmBoundsProvider() {
            super(0);
        }

        @Override
        public final MultiRect invoke() {
            MultiRect textBounds = null;
            if (amPmFont != null) {
                textBounds = amPmFont.getTextBounds(amPmText, amPmTextSize);
            }
            // A missing font or missing bounds yields an empty rect, so the spacing math and
            // drawMarker never see null.
            return textBounds == null ? MultiRect.obtainSet(0.0f, 0.0f, 0.0f, 0.0f) : textBounds;
        }
    }
}
