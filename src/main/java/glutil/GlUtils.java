package glutil;

import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

/**
 * Small GL helpers of the render code.
 */
public final class GlUtils {
    private GlUtils() {
    }

    /**
     * Reads and logs every pending GL error, with the place that checked; true when there was one.
     */
    public static boolean checkGlError() {
        boolean found = false;
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            found = true;
            Log.e("GlUtils", "GL error 0x" + Integer.toHexString(error) + " (" + GLU.gluErrorString(error) + ")", new Throwable());
        }
        return found;
    }

    /**
     * Sends the queued GL commands on to the driver.
     */
    public static void flush() {
        GLES20.glFlush();
    }
}
