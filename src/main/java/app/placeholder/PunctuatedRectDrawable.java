/*
 * Draws a filled placeholder shape inside the layer's bounds, chosen by the PunctuationType in
 * type: a solid rectangle, two bars stacked a third apart (either bar may be drawn as a row of
 * dots instead), a rounded bar, or a long rounded bar above a shorter centred one. Every shape
 * uses one Paint, built lazily on the first getPaint() call with the text color from the layer's
 * attributes. draw() builds its temporary rectangles with MultiRect.obtain() and recycles them
 * once they are drawn. createLines() gives layout a single element with empty text that covers
 * getRect().
 */
package app.placeholder;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.editor2.CommonUtils;
import app.text.design.ObviLixElement;
import app.text.layout.TextLayer;
import textline.TextLine;
import app.text3.ObviLixAttributes;
import app.transform.MultiRect;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;

public final class PunctuatedRectDrawable extends TextLayer {
    /**
     * Holds the Paint made by PaintFactory. Kotlin's Lazy runs the factory once, on the first
     * getValue(), and caches the result, so attributes.textColor is read at that moment and later
     * changes to it do not reach the cached paint.
     */
    public final Lazy paintLazy;

    /**
     * The three doubleRect variants split the bounds height into thirds, longLine uses the upper
     * half, and longAndShortLine works in fifths of the height.
     */
    public enum PunctuationType {
        rect,
        doubleRect,
        doubleRectFirstPunctuated,
        doubleRectSecondPunctuated,
        longLine,
        longAndShortLine
    }

    /**
     * An inner class, so invoke() can read the enclosing drawable's attributes; super(0) marks the
     * lambda as taking no arguments.
     */
    final class PaintFactory extends Lambda implements Function0 {
        PaintFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Paint paint = new Paint();
            TextLayer layer = PunctuatedRectDrawable.this;
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
            paint.setColor(layer.attributes.textColor);
            paint.setStyle(Paint.Style.FILL);
            return paint;
        }
    }

    public PunctuationType type;

    @Override
    public final List<ObviLixElement> createLines() {
        // One element with empty text, spanning getRect() in the attributes' font; the false and
        // 24 are passed through unchanged.
        ObviLixElement obviLixElement = new ObviLixElement("", getRect(), this.attributes.font, false, 24);
        return CommonUtils.arrayListOf(new ObviLixElement[]{obviLixElement});
    }

    /**
     * f goes to the superclass unchanged and f2 becomes the bounds height. A null type is rejected
     * before it is stored, and the paint is not built here but on the first getPaint().
     */
    public PunctuatedRectDrawable(float f, float f2, float spacing, PunctuationType punctuationType) {
        super(new TextLine(), f, ObviLixAttributes.DEFAULT);
        Intrinsics.checkNotNullParameter(punctuationType, "type");
        this.type = punctuationType;
        this.bounds.height = f2;
        this.lineSpacing = spacing;
        paintLazy = (Lazy) LazyKt.lazy(new PaintFactory());
    }

    @Override
    public final void draw(Canvas canvas) {
        switch (this.type) {
            case rect: {
                canvas.drawRect(getBounds(), getPaint());
                break;
            }
            case doubleRect:
            case doubleRectFirstPunctuated:
            case doubleRectSecondPunctuated: {
                // Example: bounds height 30 gives a third of 10, so the first bar covers top to
                // top+10 and the second covers top+20 to top+30, leaving a 10-unit gap between
                // them.
                float f2 = getBounds().height() / 3;
                MultiRect obtain = MultiRect.obtain();
                obtain.setTopClamped(getBounds().top);
                obtain.setLeftClamped(getBounds().left);
                obtain.setRightClamped(obtain.left + getBounds().width());
                obtain.setBottomClamped(obtain.top + f2);
                MultiRect obtain4 = MultiRect.obtain();
                obtain4.setTopClamped(getBounds().top + (2 * f2));
                obtain4.setLeftClamped(getBounds().left);
                obtain4.setRightClamped(obtain4.left + getBounds().width());
                obtain4.setBottomClamped(obtain4.top + f2);
                switch (this.type) {
                    case doubleRect:
                        canvas.drawRect(obtain, getPaint());
                        canvas.drawRect(obtain4, getPaint());
                        break;
                    case doubleRectFirstPunctuated:
                        drawCircles(obtain, canvas);
                        canvas.drawRect(obtain4, getPaint());
                        break;
                    case doubleRectSecondPunctuated:
                        canvas.drawRect(obtain, getPaint());
                        drawCircles(obtain4, canvas);
                        break;
                    default:
                        // The enclosing case admits only these three types, so this branch cannot
                        // be reached.
                        throw new RuntimeException();
                }
                // Both rectangles go back to the pool here and must not be used after this point.
                obtain.recycle();
                obtain4.recycle();
                break;
            }
            case longLine: {
                // Example: height 20 gives a bar 10 high over the upper half, drawn with a corner
                // radius of 5 so each end is a full semicircle.
                float f2 = getBounds().height() / 2.0f;
                MultiRect obtain = MultiRect.obtain();
                obtain.setTopClamped(getBounds().top);
                obtain.setLeftClamped(getBounds().left);
                obtain.setRightClamped(obtain.left + getBounds().width());
                obtain.setBottomClamped(obtain.top + f2);
                canvas.drawRoundRect(obtain, obtain.height() / 2.0f, obtain.height() / 2.0f, getPaint());
                obtain.recycle();
                break;
            }
            case longAndShortLine: {
                // Example: height 50 gives a unit of 10 and f of 7.5. The long bar runs from
                // top+10 to top+20 across the full width. The short bar runs from bottom-7.5 to
                // bottom and spans centerX plus or minus a quarter of the width, so it is half as
                // wide.
                float height = getBounds().height() / 5.0f;
                float f = height * 0.75f;
                MultiRect obtain2 = MultiRect.obtain();
                obtain2.setTopClamped(getBounds().top + height);
                obtain2.setLeftClamped(getBounds().left);
                obtain2.setRightClamped(obtain2.left + getBounds().width());
                obtain2.setBottomClamped(obtain2.top + height);
                MultiRect obtain3 = MultiRect.obtain();
                obtain3.setTopClamped(getBounds().bottom - f);
                obtain3.setLeftClamped(getBounds().centerX() - (getBounds().width() / 4.0f));
                obtain3.setRightClamped(getBounds().centerX() + (getBounds().width() / 4.0f));
                obtain3.setBottomClamped(obtain3.top + f);
                canvas.drawRoundRect(obtain2, obtain2.height() / 2.0f, obtain2.height() / 2.0f, getPaint());
                canvas.drawRoundRect(obtain3, obtain3.height() / 2.0f, obtain3.height() / 2.0f, getPaint());
                obtain2.recycle();
                obtain3.recycle();
                break;
            }
            default:
                break;
        }
    }

    /**
     * The first call runs PaintFactory; every later call returns the same Paint.
     */
    public final Paint getPaint() {
        return (Paint) this.paintLazy.getValue();
    }

    /**
     * The dot radius is half the rect height. Centres start one radius in from the left and move
     * by four radii, so each dot is followed by a gap one diameter wide, and stop once a centre
     * reaches right minus radius. Example: a rect 50 wide and 10 high gives radius 5 and centres
     * at left+5 and left+25; left+45 is not below left+45, so two dots are drawn.
     */
    public final void drawCircles(MultiRect multiRect, Canvas canvas) {
        float height = multiRect.height() / 2;
        float f = multiRect.left + height;
        float f2 = multiRect.right - height;
        float centerY = multiRect.centerY();
        while (f < f2) {
            canvas.drawCircle(f, centerY, height, getPaint());
            f += 4 * height;
        }
    }
}
