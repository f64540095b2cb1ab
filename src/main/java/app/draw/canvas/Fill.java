package app.draw.canvas;

import android.support.v4.media.c_2;

/**
 * The draw style that fills a shape.
 */
public final class Fill extends c_2 {
    public static final Fill INSTANCE = new Fill();

    private Fill() {
    }
}
