/*
 * Base for a vertical slider view that maps touches along a centered track to a value from 0 to 1
 * and draws a thumb bitmap at a given position. onSizeChanged computes the padded bounds and track
 * rectangle and renders the thumb bitmap, so drawThumb draws nothing until the view has been
 * sized. Subclasses get every touch as an onValueChanged call.
 */
package app.ui.slider;

import app.transform.MultiRect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ly.img.android.pesdk.utils.BitmapPool;

public abstract class SliderView extends View {
   public final Paint bitmapPaint = new Paint();
   public final RectF bounds = new RectF();
   public final float density;
   public Bitmap thumbBitmap;
   public final RectF trackRect = new RectF();

   public SliderView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public SliderView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, 0);
      this.bitmapPaint.setFilterBitmap(true);
      this.density = this.getResources().getDisplayMetrics().density;
   }

   public final void drawThumb(Canvas canvas, float position) {
      if(this.thumbBitmap != null) {
         // Position 0 puts the thumb's center on the track top and 1 on its bottom; with a track
         // top of 10, a height of 200, position 0.5 and a thumb 20 high, the bitmap top is 10 +
         // 100 - 10 = 100.
         float top = this.trackRect.top + this.trackRect.height() * position - (float)this.thumbBitmap.getHeight() / 2.0F;
         float left = this.trackRect.centerX() - (float)(this.thumbBitmap.getWidth() / 2);
         canvas.drawBitmap(this.thumbBitmap, left, top, this.bitmapPaint);
      }

   }

   public final boolean onTouchEvent(MotionEvent event) {
      RectF track = this.trackRect;
      // Any touch action maps to a value, and values outside the track are clamped to the nearest
      // end.
      float position = (event.getY() - track.top) / track.height();
      if(position < 0.0F) {
         position = 0.0F;
      } else if(position > 1.0F) {
         position = 1.0F;
      }

      this.onValueChanged(position);
      // Returning true keeps this view receiving the rest of the gesture.
      return true;
   }

   public abstract void onValueChanged(float value);

   public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      this.bounds.set((float)this.getPaddingLeft(), (float)this.getPaddingTop(), (float)(width - this.getPaddingRight()), (float)(height - this.getPaddingBottom()));
      // The track is 20 dp wide and centered; bounds 100 px wide at density 2 give a 40 px track
      // inset 30 px on each side.
      float trackWidth = this.density * 20.0F;
      RectF area = this.bounds;
      this.trackRect.set(area.left + (area.width() - trackWidth) / 2.0F, area.top, area.right - (area.width() - trackWidth) / 2.0F, area.bottom);
      float shadowRadius = 3.0F * this.density;
      float shadowOffset = this.density * 2.0F;
      float barWidth = this.bounds.width();
      float barHeight = this.density * 4.0F;
      // The bitmap is widened by the shadow radius on both sides so the blurred shadow is not cut
      // off.
      float bitmapWidth = this.bounds.width() + 2.0F * shadowRadius;
      // There is room for the radius plus the downward offset above and below the bar; at density
      // 2 that is 2 * (6 + 4) + 8 = 28 px.
      float bitmapHeight = 2.0F * (shadowRadius + shadowOffset) + barHeight;
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(-1);
      paint.setShadowLayer(shadowRadius, 0.0F, shadowOffset, 2130706432);
      // White bar with a drop shadow, centered vertically in the thumb bitmap.
      MultiRect bar = MultiRect.obtainSet(shadowRadius, (bitmapHeight - barHeight) / 2.0F, shadowRadius + barWidth, (bitmapHeight + barHeight) / 2.0F);
      // Sizes are rounded up so the bar and its shadow fit in whole pixels.
      this.thumbBitmap = BitmapPool.instance.obtain((int)Math.ceil((double)bitmapWidth), (int)Math.ceil((double)bitmapHeight), Bitmap.Config.ARGB_8888);
      // The bitmap is cleared to transparent before drawing, so only the bar and its shadow are
      // visible.
      this.thumbBitmap.eraseColor(0);
      Canvas canvas = new Canvas(this.thumbBitmap);
      canvas.drawRect(bar, paint);
      bar.recycle();
   }
}
