/*
 * Draws a view's text as a filled glyph outline instead of through TextView's normal text
 * rendering. Each draw filters the text, builds a Path from it, measures the path and centers it
 * in the view. The filtered string is cached against the last text seen, so repeated draws with
 * unchanged text skip the regex pass. The paint, path and bounds are created once in the
 * constructor and refilled on every draw.
 */
package ly.img.android.pesdk.ui.model;

import app.transform.MultiRect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public class FontStyleTextView extends AppCompatTextView {
  /**
   * Filled by computeBounds on each draw and read right after it to center the path; it holds the
   * bounds of the path before scaling.
   */
  public final MultiRect drawBounds;
  /**
   * Filtered form of cachedText. It starts empty while cachedText starts null, so the first draw
   * always runs the filter.
   */
  public String cachedResult;
  public CharSequence cachedText;
  public final String defaultText;
  public final Path drawPath;
  public final String textRegex;
  public final TextPaint drawPaint;

  @Override
  public final void setLayerType(int layerType, Paint paint) {
    super.setLayerType(layerType, paint);
  }

  public FontStyleTextView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
    Intrinsics.checkNotNullParameter(context, "context");
    setIncludeFontPadding(false);
    // The layer type depends on the platform version, with API 28 as the cut-off.
    setLayerType(Build.VERSION.SDK_INT < 28 ? 1 : 2, (Paint)null);
    MultiRect bounds = MultiRect.obtain();
    Intrinsics.checkNotNullExpressionValue(bounds, "obtain()");
    this.drawBounds = bounds;
    this.defaultText = this.getResources().getText(R.string.pesdk_text_button_fontPreview).toString();
    this.textRegex = "[^\\p{L}\\p{N}\\p{P}\\p{Z}]";
    TextPaint paint = new TextPaint();
    paint.setStyle(Paint.Style.FILL);
    this.drawPaint = paint;
    this.drawPath = new Path();
    this.cachedResult = "";
  }

  public final MultiRect getDrawBounds() {
    return this.drawBounds;
  }

  public final String getDefaultText() {
    return this.defaultText;
  }

  public final String getTextRegex() {
    return this.textRegex;
  }

  public final TextPaint getDrawPaint() {
    return this.drawPaint;
  }

  public final Path getDrawPath() {
    return this.drawPath;
  }

  public final String getCachedResult() {
    return this.cachedResult;
  }

  public final void setCachedResult(String cachedResult) {
    Intrinsics.checkNotNullParameter(cachedResult, "<set-?>");
    this.cachedResult = cachedResult;
  }

  public final CharSequence getCachedText() {
    return this.cachedText;
  }

  public final void setCachedText(CharSequence cachedText) {
    this.cachedText = cachedText;
  }

  @Override
  @SuppressLint({"MissingSuperCall"})
  public final void draw(Canvas canvas) {
    Intrinsics.checkNotNullParameter(canvas, "canvas");
    // The color follows the current drawable state and falls back to the default color of the text
    // color list.
    this.drawPaint.setColor(getTextColors().getColorForState(getDrawableState(), getTextColors().getDefaultColor()));
    this.drawPaint.setTypeface(getTypeface());
    this.drawPaint.setTextSize(getTextSize() * 10);
    CharSequence text = getText();
    Intrinsics.checkNotNullExpressionValue(text, "text");
    String filtered;
    // Compared with equals, so a text equal to the last one reuses the cached result even if it is
    // a new object.
    if(Intrinsics.areEqual(text, this.cachedText)) {
      filtered = this.cachedResult;
    } else {
      // Keep only letters, digits, punctuation and separators
      filtered = Pattern.compile(this.textRegex).matcher(text).replaceAll("");
      this.cachedText = text;
      Intrinsics.checkNotNullExpressionValue(filtered, "it");
      this.cachedResult = filtered;
    }

    // Text that is empty or only whitespace after filtering falls back to defaultText, for example
    // text made only of emoji.
    if(StringsKt.isBlank(filtered)) {
      filtered = null;
    }

    String shown = filtered == null ? this.defaultText : filtered;
    this.drawPaint.getTextPath(shown, 0, shown.length(), 0.0F, 0.0F, this.drawPath);
    this.drawPath.computeBounds(this.drawBounds, false);
    // The path is built at ten times the text size and scaled back down around the view center
    canvas.scale(0.1F, 0.1F, getWidth() / 2.0F, getHeight() / 2.0F);
    // Moves the path so its bounds start at (width - boundsWidth) / 2, which centers it on the
    // scale pivot. For example, a view width of 300 and a bounds width of 1000 with left 20 give
    // an x shift of -350 - 20 = -370. The scale then keeps that centered box centered.
    canvas.translate((getWidth() - this.drawBounds.width()) / 2.0F + -this.drawBounds.left,
      (getHeight() - this.drawBounds.height()) / 2.0F + -this.drawBounds.top);
    canvas.drawPath(this.drawPath, this.drawPaint);
  }
}
