/*
 * Draws an analog clock face on a 1024 by 1024 canvas. It shows the hour and minute read once at
 * construction, so the hands do not move afterwards. draw fills and then outlines a circle of
 * radius 492 around (512, 512). It strokes both hands as one path running from the hour tip
 * through the center to the minute tip.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.state.ImageSize;
import app.text.FontDrawable;
import app.transform.PooledMatrix;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public class ClockSticker extends FontDrawable {
   @Deprecated
   public static final float RADIUS = 492.0F;
   @Deprecated
   public static final float HOUR_LINE_LENGTH = 265.0F;
   @Deprecated
   public static final float MINUTE_LINE_LENGTH = 355.0F;
   @Deprecated
   public static final float OUTLINE_WIDTH = 40.0F;
   @Deprecated
   public static final float LINE_WIDTH = 60.0F;
   @Deprecated
   public static final float CENTER_X = 512.0F;
   @Deprecated
   public static final float CENTER_Y = 512.0F;
   public final int hour;
   public final int minute;
   public final Paint outlinePaint;
   public final Paint fillPaint;
   public final Paint handPaint;

   public ClockSticker(Context context, int handColor, int fillColor, int outlineColor) {
      super(context);
      Intrinsics.checkNotNullParameter(context, "context");
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setColor(outlineColor);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(40);
      this.outlinePaint = paint;
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setColor(fillColor);
      paint.setStyle(Paint.Style.FILL);
      this.fillPaint = paint;
      paint = new Paint();
      paint.setAntiAlias(true);
      paint.setColor(handColor);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(LINE_WIDTH);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStrokeJoin(Paint.Join.BEVEL);
      this.handPaint = paint;
      Calendar calendar = Calendar.getInstance();
      // Calendar.HOUR is the 12-hour field, 0 to 11, which draw maps onto twelve 30-degree steps;
      // the hour hand ignores the minutes.
      this.hour = calendar.get(Calendar.HOUR);
      this.minute = calendar.get(Calendar.MINUTE);
   }

   @Override
   public ImageSize calculateSize() {
      return new ImageSize(1024, 1024, 0, 4, (DefaultConstructorMarker)null);
   }

   @Override
   public void draw(Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      float[] hour = new float[]{CENTER_X, CENTER_Y - 265};
      float[] minute = new float[]{CENTER_X, CENTER_Y - 355};
      PooledMatrix matrix = PooledMatrix.obtain();
      // Rotation runs clockwise on screen from twelve o'clock: at 3:15 both angles are 90 degrees,
      // taking the hour tip from (512, 247) to (777, 512) and the minute tip to (867, 512).
      matrix.setRotate((float)this.hour * 360.0F / 12.0F, CENTER_X, CENTER_Y);
      matrix.mapPoints(hour);
      matrix.recycle();
      matrix = PooledMatrix.obtain();
      matrix.setRotate((float)this.minute * 360.0F / 60.0F, CENTER_X, CENTER_Y);
      matrix.mapPoints(minute);
      matrix.recycle();
      Path path = new Path();
      path.moveTo(hour[0], hour[1]);
      path.lineTo(CENTER_X, CENTER_Y);
      path.lineTo(minute[0], minute[1]);
      canvas.drawCircle(CENTER_X, CENTER_Y, 492, this.fillPaint);
      // The 40-wide outline straddles the circle, so its outer edge reaches 492 + 20 = 512 and
      // touches the canvas border.
      canvas.drawCircle(CENTER_X, CENTER_Y, 492, this.outlinePaint);
      canvas.drawPath(path, this.handPaint);
   }
}
