/*
 * Stand-in for a device's Matrix.setPolyToPoly (Robolectric's legacy Matrix shadow leaves the matrix
 * as it is): 0 points give the identity, 1 a translation, 2 a scale and rotation, 3 an affine and 4 a
 * perspective matrix that maps the source points onto the destination points, as on a device; and
 * for a device's mapRect (the legacy shadow maps only the left-top and right-bottom corners): the
 * bounds of all four corners mapped, in both forms (mapRect(rect) calls mapRect(rect, rect));
 * everything else is Robolectric's.
 * Registered in robolectric.properties, for the legacy graphics mode only (Picker).
 */
package host.graphics;

import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowLegacyMatrix;
import org.robolectric.shadows.ShadowNativeMatrix;

@Implements(value = Matrix.class, shadowPicker = MatrixStandIn.Picker.class)
public class MatrixStandIn extends ShadowLegacyMatrix {
    @Implementation
    protected boolean setPolyToPoly(float[] src, int srcIndex, float[] dst, int dstIndex, int pointCount) {
        if (pointCount > 4) {
            throw new IllegalArgumentException();
        }
        float[] values = {1, 0, 0, 0, 1, 0, 0, 0, 1};
        if (pointCount == 1) {
            values[2] = dst[dstIndex] - src[srcIndex];
            values[5] = dst[dstIndex + 1] - src[srcIndex + 1];
        } else if (pointCount == 2) {
            float sx = src[srcIndex + 2] - src[srcIndex], sy = src[srcIndex + 3] - src[srcIndex + 1];
            float dx = dst[dstIndex + 2] - dst[dstIndex], dy = dst[dstIndex + 3] - dst[dstIndex + 1];
            float length = sx * sx + sy * sy;
            if (length == 0) {
                return false;
            }
            float cos = (dx * sx + dy * sy) / length, sin = (dy * sx - dx * sy) / length;
            values = new float[]{cos, -sin, dst[dstIndex] - (cos * src[srcIndex] - sin * src[srcIndex + 1]),
                    sin, cos, dst[dstIndex + 1] - (sin * src[srcIndex] + cos * src[srcIndex + 1]), 0, 0, 1};
        } else if (pointCount > 2) {
            // u = (a x + b y + c) / (g x + h y + 1), v = (d x + e y + f) / (g x + h y + 1); g = h = 0 for 3 points.
            int unknowns = pointCount == 3 ? 6 : 8;
            double[][] rows = new double[unknowns][unknowns + 1];
            for (int i = 0; i < pointCount; i++) {
                double x = src[srcIndex + 2 * i], y = src[srcIndex + 2 * i + 1];
                double u = dst[dstIndex + 2 * i], v = dst[dstIndex + 2 * i + 1];
                rows[2 * i][0] = x;
                rows[2 * i][1] = y;
                rows[2 * i][2] = 1;
                rows[2 * i + 1][3] = x;
                rows[2 * i + 1][4] = y;
                rows[2 * i + 1][5] = 1;
                if (unknowns == 8) {
                    rows[2 * i][6] = -x * u;
                    rows[2 * i][7] = -y * u;
                    rows[2 * i + 1][6] = -x * v;
                    rows[2 * i + 1][7] = -y * v;
                }
                rows[2 * i][unknowns] = u;
                rows[2 * i + 1][unknowns] = v;
            }
            for (int column = 0; column < unknowns; column++) {
                int pivot = column;
                for (int row = column + 1; row < unknowns; row++) {
                    if (Math.abs(rows[row][column]) > Math.abs(rows[pivot][column])) {
                        pivot = row;
                    }
                }
                if (Math.abs(rows[pivot][column]) < 1e-12) {
                    return false;
                }
                double[] swap = rows[column];
                rows[column] = rows[pivot];
                rows[pivot] = swap;
                for (int row = 0; row < unknowns; row++) {
                    double factor = rows[row][column] / rows[column][column];
                    for (int k = column; row != column && k <= unknowns; k++) {
                        rows[row][k] -= factor * rows[column][k];
                    }
                }
            }
            for (int i = 0; i < unknowns; i++) {
                values[i] = (float) (rows[i][unknowns] / rows[i][i]);
            }
        }
        setValues(values);
        return true;
    }

    @Implementation
    @Override
    protected boolean mapRect(RectF dst, RectF src) {
        float[] corners = {src.left, src.top, src.right, src.top, src.left, src.bottom, src.right, src.bottom};
        mapPoints(corners, 0, corners, 0, 4);
        float left = corners[0], top = corners[1], right = left, bottom = top;
        for (int i = 2; i < 8; i += 2) {
            left = Math.min(left, corners[i]);
            right = Math.max(right, corners[i]);
            top = Math.min(top, corners[i + 1]);
            bottom = Math.max(bottom, corners[i + 1]);
        }
        // Written field by field, as a device's native call does (a subclass's set is not called).
        dst.left = left;
        dst.top = top;
        dst.right = right;
        dst.bottom = bottom;
        return rectStaysRect();
    }

    /** Under native graphics Robolectric's native shadow stays, as Robolectric's own picker chooses it. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(MatrixStandIn.class, ShadowNativeMatrix.class);
        }
    }
}
