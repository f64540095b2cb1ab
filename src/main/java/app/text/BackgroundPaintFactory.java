package app.text;

import android.graphics.Paint;

import m9.j_2;

import l9.a_2;

public final class BackgroundPaintFactory extends j_2 implements a_2 {
    public final int color;
    public BackgroundPaintFactory(int color) {
        super(0);
        this.color = color;
    }

    @Override
    public final Object invoke() {
        Paint paint;
        // Colour 0 means no background. Null makes drawBackground skip drawing and the text paint
        // skip the knockout mode.
        if (color != 0) {
            paint = new Paint();
            int fillColor = color;
            paint.setAntiAlias(true);
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint = null;
        }
        return paint;
    }
}
