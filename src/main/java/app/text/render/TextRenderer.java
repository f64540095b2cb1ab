/*
 * Draws a laid-out text block onto a canvas, either in one color or as a mask. getScale derives
 * the block's aspect ratio from its row heights, row gaps and insets. draw uses that ratio to size
 * the output, paints the optional background, then stacks each row downward under its own
 * transform. The layout field must be set before either method is called, or both throw. The Paint
 * is created lazily and used only for the mask pass, and timestamp seeds the background's random
 * generator.
 */
package app.text.render;

import app.transform.MultiRect;
import app.transform.PooledMatrix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import app.settings.StateHandler;

import java.util.Iterator;

import app.random.SeededRandom;

import app.text.design.LayoutSize;
import app.text.design.ObviLixBlock;

import obvilix.ObviLixRenderer;

import app.text3.ObviLixAttributes;

import app.text.layout.TextLayer;

import app.render.layer.ImageLayer;

public final class TextRenderer {
   public final StateHandler options;
   public ObviLixBlock layout;
   public long timestamp;
   public final Lazy paint;

   public TextRenderer(StateHandler options) {
      this.options = options;
      this.paint = LazyKt.lazy(TextPaintFactory.INSTANCE);
   }

   // Width-to-height ratio of the laid-out block, insets included.
   public final float getScale() {
      ObviLixBlock block = this.layout;
      Float scale;
      if(block == null) {
         scale = null;
      } else {
         // Rows are separated by gaps, so there is one gap fewer than rows.
         int gaps = block.rows.size() - 1;
         Iterator<TextLayer> iterator = block.rows.iterator();
         float rowsHeight = 0.0F;
         while(iterator.hasNext()) {
            rowsHeight += iterator.next().bounds.height;
         }

         // Each gap is block.scale times maxSize. For example, maxSize 1000, scale 0.1 and three
         // rows of height 200 give 2*0.1*1000 + 600 = 800.
         float contentHeight = (float)gaps * block.scale * block.maxSize + rowsHeight;
         MultiRect insets = block.relativeInsets;
         float size = block.maxSize;
         // Insets are stored as fractions of maxSize and are converted to absolute units here.
         RectF scaledInsets = new RectF(insets.left * size, insets.top * size, insets.right * size, insets.bottom * size);
         float totalHeight = scaledInsets.top + scaledInsets.bottom + contentHeight;
         // Continuing the example, top and bottom insets of 0.1 add 200, so the total height is
         // 1000 and the ratio is 1000 / 1000 = 1.0.
         scale = block.maxSize / totalHeight;
      }

      if(scale == null) {
         throw new RuntimeException("generate layout first");
      } else {
         return scale.floatValue();
      }
   }

   public final void draw(Canvas canvas, float width, int color, boolean asMask) {
      // Row geometry lives in a 1000-unit-wide space, and this factor maps it to pixels; width 500
      // gives 0.5.
      float canvasScale = width / 1000.0F;
      float scale = this.getScale();
      ObviLixBlock block = this.layout;
      Unit result;
      if(block == null) {
         result = null;
      } else {
         float layoutWidth = Math.round(width);
         // Height comes from the aspect ratio, so a width of 500 with ratio 1.25 gives 400.
         float layoutHeight = Math.round(layoutWidth / scale);
         MultiRect insets = MultiRect.obtain();
         insets.setTopClamped(block.relativeInsets.top);
         insets.setLeftClamped(block.relativeInsets.left);
         insets.setBottomClamped(block.relativeInsets.bottom);
         insets.setRightClamped(block.relativeInsets.right);
         // Insets are scaled into the same 1000-unit space as rowGap and the row bounds, not into
         // pixels.
         insets.scaleBy(1000.0F);
         float rowGap = block.scale * 1000.0F;
         float top = insets.top;
         // This save is paired with the restore in finally, so the caller's canvas state comes
         // back even if a row throws.
         canvas.save();

         try {
            ObviLixRenderer background = block.background;
            if(background != null) {
               LayoutSize size = new LayoutSize(layoutWidth, layoutHeight);
               MultiRect relativeInsets = block.relativeInsets;
               // -1 is opaque white, so in mask mode the background is drawn in white like the
               // text.
               int backgroundColor = asMask ? -1 : color;
               // Seeding from timestamp makes any random detail in the background repeat for the
               // same timestamp.
               background.draw(canvas, size, relativeInsets, backgroundColor, new SeededRandom(this.timestamp));
            }

            // The background above is drawn at pixel size, while every row below is drawn in the
            // 1000-unit space.
            canvas.scale(canvasScale, canvasScale);
            PooledMatrix matrix = PooledMatrix.obtain();
            for(TextLayer row : block.rows) {
               canvas.save();
               matrix.reset();
               // Each row starts at the left inset and the current running top, after matrix.reset
               // clears the previous row's transform.
               matrix.postTranslate(insets.left, top);
               matrix.postSkew(0.0F, row.lineSpacing);
               canvas.concat(matrix);
               ObviLixAttributes attributes = row.attributes;
               attributes.textColor = asMask ? -1 : color;
               attributes.tintColor = asMask ? -1 : color;
               if(row instanceof ImageLayer) {
                  ((ImageLayer)row).color = asMask ? -1 : color;
                  ((ImageLayer)row).forceDraw = asMask;
               }

               row.drawForeground(canvas);
               row.draw(canvas);
               row.drawOverlay(canvas);
               canvas.restore();
               // Advances past this row and one gap, in the same units getScale counted.
               top += row.bounds.height + rowGap;
            }

            // Returns the pooled matrix only after all rows have used it.
            matrix.recycle();
         } finally {
            canvas.restore();
         }

         // In mask mode the text is drawn white and everything around it is filled with the color.
         if(asMask) {
            // The rectangle reaches one pixel past the layout on every side, so edge pixels are
            // covered too.
            MultiRect area = MultiRect.obtainSet(-1.0F, -1.0F, layoutWidth + 1.0F, layoutHeight + 1.0F);
            Paint maskPaint = (Paint)this.paint.getValue();
            // SRC_OUT paints the color only where the canvas is still transparent, leaving the
            // white text and background untouched.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            maskPaint.setColor(color);
            canvas.drawRect(area, maskPaint);
            area.recycle();
         }

         result = Unit.INSTANCE;
      }

      if(result == null) {
         throw new RuntimeException("generate layout first");
      }
   }
}
