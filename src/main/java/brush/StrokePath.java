/*
 * Turns a PaintChunk's points into evenly spaced stamps drawn as GL points. setChunk2 binds a
 * chunk, its context and a new BrushStamp. rebuildPath appends cubic curves for points added since
 * its last call. drawChunk samples the path at a fixed step, maps each sample and hands the
 * vertices, with the stamp program, to the Drawer. bindBrushProgram separately binds an image with
 * the brush color. Chunk, context and stamp must be set first, or the methods throw.
 */
package brush;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.opengl.GLES20;

import app.filter.TintProgram;
import app.gltexture.ImageData;
import brush2.BrushSettings2;
import brush2.PaintChunk;
import gl.Drawer;
import gl.EditorContext;
import app.gl.ShaderProgram;
import glutil.GlUtils;
import kotlin.jvm.internal.Intrinsics;
import ly.img.android.pesdk.utils.FloatPointList;
import ly.img.android.pesdk.utils.RelativeContext;

public final class StrokePath {
    public RelativeContext relativeContext;
    public PaintChunk chunk;
    /**
     * Next chunk point for rebuildPath to add to path; reset to 0 when a different chunk is set.
     */
    public int pointIndex;
    public BrushStamp stamp;
    public TintProgram brushProgram;
    public Drawer drawer;
    public float[] point = new float[]{0f, 0f};
    public final float[] tangent = new float[]{0f, 0f};

    public Path path = new Path();
    public PathMeasure pathMeasure = new PathMeasure();
    public final FloatPointList vertexBuffer = new FloatPointList();
    /**
     * scratchLeft holds the moveTo point and later the point two back; all four arrays are reused
     * for every curve.
     */
    public final float[] scratchLeft = new float[]{0f, 0f};
    public final float[] scratchPrev = new float[]{0f, 0f};
    public final float[] scratchCurrent= new float[]{0f, 0f};
    public final float[] scratchNext= new float[]{0f, 0f};

    public StrokePath(PaintChunk chunk, RelativeContext relativeContext) {


        setChunk2(chunk, relativeContext);
    }

    public StrokePath() {
    }



    /**
     * Samples from lineLength on, emits at most nextChunkLength[0] points and returns the length
     * reached for the next call. Afterwards nextChunkLength[0] holds the unused budget, or -1
     * while path remains: budget 3, step 10 and start 0 on a 100-long path emit 0, 10 and 20 and
     * return 30 with -1.
     */
    public final synchronized float drawChunk(Matrix matrix, float lineLength, int[] nextChunkLength) {
        float currentLineLength = lineLength;

        StrokePath strokePath = this;
        rebuildPath();
        RelativeContext ctx = relativeContext;


            if (ctx == null) {
                throw new RuntimeException("call setChunk(...) before use");
            }

            BrushStamp stamp = strokePath. stamp;

        if (stamp == null) {
            throw new RuntimeException("call setChunk(...) before use");
        }

        PaintChunk chunk = strokePath.chunk;

        if (chunk == null) {
            throw new RuntimeException("call setChunk(...) before use");
        }

        stamp.ensureStamp();
        float pathLength = strokePath.pathMeasure.getLength();
        double stepSize = chunk.brush.stepSize;
        // Step in absolute units, never under one unit: stepSize 0.002 with size 1000 gives 2, and
        // stepSize 0 gives 1.
        double floatPos = Math. max(stepSize, 1.0 / ctx.size) * ctx.size;

        vertexBuffer.size = 0;

        double stepPos = floatPos;

        // A finished chunk shorter than one step is drawn as its first point only
        if (chunk.finished && pathLength < floatPos && currentLineLength < floatPos && chunk.points.size > 0) {

                    FloatPointList points = chunk.points;

                        float[] floatArray = new float[2];
                        points.get(0, floatArray);
                        point = floatArray;

                        // The first point is added ten times, so ten stamps land on one spot.
                        for (int i = 0; i < 10; i++) {

                        vertexBuffer.add( point);}


                // One step lifts the returned length past pathLength, so a call resumed with it
                // takes the other branch, whose loop does not run while the path stays that short.
                currentLineLength += (float) stepPos;
        } else {
            // Once the path end is reached, && skips the decrement; a budget of 0 fails the test
            // and leaves -1.
            while (currentLineLength < pathLength && nextChunkLength[0]-- > 0) {
                pathMeasure.getPosTan(currentLineLength, point, tangent);
                float[] position =   point;

                point = position;
                ctx.mapPoint(position);
                vertexBuffer.add( point);


                currentLineLength += (float) stepPos;
            }
        }

        if (currentLineLength < pathLength) {
            nextChunkLength[0] = -1;
        }

        float[] data = vertexBuffer.values;
        // vertexBuffer.size counts floats, so >> 1 is the point count. The points are mapped in
        // place.
        matrix.mapPoints(data, 0, data, 0, vertexBuffer.size >> 1);


        if (vertexBuffer.size > 0) {
            Drawer drawer = strokePath.drawer;

            if (drawer != null) {
                drawer.fill(vertexBuffer);

                drawer.useProgram(stamp.prepareGlProgram());



                    GLES20.glDrawArrays(0, 0, drawer.vertexCount / 2);

                    int bufferId = drawer.bufferId;
                    if (bufferId != -1) {
                        GLES20.glBindBuffer(34962, bufferId);
                        EditorContext.Companion.bufferData(drawer.vertexData);
                        GLES20.glBindBuffer(34962, 0);
                        GlUtils.checkGlError();
                    }


            }
        }

        // The next drawChunk call sets the path on the measure again through rebuildPath.
        strokePath.pathMeasure.setPath((Path) null, false);
        return currentLineLength;
    }

    /**
     * Throws if brushProgram is unset, or, after binding imageData, if no chunk is set.
     */
    public final ShaderProgram bindBrushProgram(ImageData imageData) {

        TintProgram shaderProgram =
                this.brushProgram;
        if (shaderProgram != null) {
            shaderProgram.useProgram();



                if (shaderProgram.imageLocation == -1) {
                    shaderProgram.imageLocation = shaderProgram.getUniformLocation("u_image");
                }
                imageData.bindTexture(shaderProgram.imageLocation, 33984);



            PaintChunk chunk = this.chunk;
            if (chunk == null) {
                throw new RuntimeException("call setChunk(...) before use");
            }

            BrushSettings2 brush = chunk.brush;


            // brush.count is read as an ARGB color with RGB premultiplied by alpha: alpha 128 and
            // red 255 give r and a both about 0.502.
            float a = Color.alpha(brush.count) / 255.0f;
            float r =  Color.red(brush.count) * a / 255.0f;
            float g =  Color.green(brush.count) * a / 255.0f;
            float b = Color.blue(brush.count) * a / 255.0f;
            float a1 = Color.alpha(brush.count) / 255.0f;

            if (shaderProgram.colorLocation == -1) {
                shaderProgram.colorLocation = shaderProgram.getUniformLocation("u_color");
            }

            GLES20.glUniform4f(shaderProgram.colorLocation, r, g, b, a1);








        }

        if (shaderProgram == null) {
            throw new RuntimeException("call setupForGl()");
        } else {
            return shaderProgram;
        }
    }

    // Extends the path with cubic curves through the chunk's points, starting at pointIndex
    public final synchronized void rebuildPath() {


        RelativeContext ctx = this.relativeContext;
        if (ctx == null) {
            throw new RuntimeException("call setChunk(...) before use");
        } else {

            PaintChunk chunk = this.chunk;
            if (chunk == null) {
                throw new RuntimeException("call setChunk(...) before use");
            } else {
                int i = this.pointIndex;
                FloatPointList points = chunk.points;
                // Index of the last point: 6 floats give points 0 to 2 and limit 2, while an empty
                // list gives -1 and adds nothing.
                int limit = ((points.size) >> 1) - 1;
                // Index 0 only opens the path with moveTo. Curves start at index 1.
                // startChunk lists a chunk before its first point; until then the path stays empty.
                if (i == 0 && limit >= 0) {


                    points.get(i, this.scratchLeft);
                    ctx.mapToAbsolute(scratchLeft);

                    this.path.moveTo(this.scratchLeft[0],  scratchLeft[1]);
                    this.pointIndex = ++i;
                }


                // Each pass appends the curve from point i-1 to i. Curves already in path are not
                // revised, so a curve added while its point was last keeps that end tangent after
                // more points arrive.
                while (i <= limit) {
                    points.get(i, this.scratchCurrent);
                    ctx.mapToAbsolute(scratchCurrent);

                    points.get(i - 1, this.scratchPrev);
                    ctx.mapToAbsolute(scratchPrev);
                    float[] next1;
                    // With no following point, the end tangent falls back to current minus
                    // previous.
                    if (i < limit) {
                        next1 = this.scratchNext;
                        points.get(i + 1, next1);
                        ctx.mapToAbsolute(next1);

                    } else {
                        next1 = null;
                    }

                    float[] prev1;
                    // At i = 1 no point lies two back, so the previous point stands in.
                    if (i >= 2) {
                        prev1 = this.scratchLeft;
                        points.get(i - 2, prev1);
                        ctx.mapToAbsolute(prev1);

                    } else {
                        prev1 = this.scratchPrev;
                    }

                    // Controls lie a third of the neighbor difference from each end: points (0,0),
                    // (3,0) and (6,3) give the curve to (3,0) the controls (1,0) and (1,-1).
                    float nextX = next1 == null ? (this.scratchCurrent[0] - this.scratchPrev[0]) / 3.0F : (this.scratchNext[0] - this.scratchPrev[0]) / 3.0F;
                    float nextY = next1 == null ? (this.scratchCurrent[1] - this.scratchPrev[1]) / 3.0F : (this.scratchNext[1] - this.scratchPrev[1]) / 3.0F;
                    float prevX = (this.scratchCurrent[0] - prev1[0]) / 3.0F;
                    float prevY = (this.scratchCurrent[1] - prev1[1]) / 3.0F;

                    Path path = this.path;
                    float control1X = this.scratchPrev[0] + prevX;
                    float control1Y = this.scratchPrev[1] + prevY;
                    float control2X = this.scratchCurrent[0] - nextX;
                    float control2Y = this.scratchCurrent[1] - nextY;
                    float endX = this.scratchCurrent[0];
                    float endY = this.scratchCurrent[1];
                    path.cubicTo(control1X, control1Y, control2X, control2Y, endX, endY);

                    this.pointIndex = ++i;
                }

                // Re-set after every extension so drawChunk measures the new length.
                this.pathMeasure.setPath(this.path, false);

            }
        }
    }


   /**
    * The context is always replaced. A different chunk also clears path, restarts at point 0 and
    * gets a new BrushStamp, while the same chunk keeps them so drawing resumes.
    */
   public final void setChunk2(PaintChunk chunk,RelativeContext relativeContext){
        this.relativeContext = relativeContext;


        if (chunk != this.chunk) {
            this.chunk = chunk;
            this.path.reset();
            BrushSettings2 brush = chunk.brush;
            Intrinsics.checkNotNullExpressionValue(brush, "chunk.brush");
            this.stamp = new BrushStamp(brush, relativeContext);

            this.pointIndex = 0;
        }
    }


}
