/*
 * Builds the stamp used to draw a brush as GL points. The constructor derives a per-stamp alpha
 * from width, step and hardness. ensureStamp then renders a stamp texture once and creates the
 * point program, and prepareGlProgram binds that texture and the alpha and size uniforms before
 * each draw. ensureStamp must run first, because prepareGlProgram throws while program is null.
 * stampTexture separately yields a Bitmap of the stamp, painted with a radial gradient on first
 * access.
 */
package brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.opengl.GLES20;

import app.filter.BrushPointProgram;
import app.filter.StampProgram;
import app.gltexture.BitmapData;
import brush2.BrushSettings2;
import app.gl.ShaderProgram;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import ly.img.android.pesdk.utils.BitmapPool;
import ly.img.android.pesdk.utils.RelativeContext;
import kotlin.math.MathKt;

/**
 * Point texture and GL program for one BrushSettings2. spacing serves as hardness, and minWidth
 * times relativeContext.size serves as the radius.
 */
public final class BrushStamp {
    public final BrushSettings2 brushChunk;
    public final int alpha;
    /**
     * radius and scaledRadius both hold minWidth times relativeContext.size as taken at
     * construction, so a later size change is not seen here.
     */
    public final double radius;
    public final double scaledRadius;
    public BrushPointProgram program;
    /**
     * Rendered by ensureStamp and bound as u_image in prepareGlProgram.
     */
    public BitmapData texture;
    public final Paint paint;
    public final RelativeContext relativeContext;
    // Stamp bitmap with a radial gradient, created on first access
    public final Lazy stampTexture = (Lazy) LazyKt.lazy(new StampTextureFactory());

    /**
     * Produces the stampTexture bitmap; super(0) gives the Kotlin lambda an arity of zero
     * arguments.
     */
    class StampTextureFactory extends Lambda implements Function0 {
        StampTextureFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
        RelativeContext ctx = relativeContext;
        // The radius is capped at 2048, so the bitmap side is at most 4096 before
        // MathKt.roundToInt.
        float radius = Math.min((float) (brushChunk.minWidth * ctx.size), (float) 2048);
        // The bitmap side is the diameter: minWidth 0.01 and size 1000 give radius 10 and a 20 by
        // 20 bitmap.
        double size = radius * 2.0;
        Bitmap stampBitmap = BitmapPool.instance.obtain(
                MathKt.roundToInt(size), MathKt.roundToInt(size), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(stampBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            int[]  colors = new int[]{(int) 4294967295L, 0xffffff};
            // The first color holds out to fraction spacing of the radius and blends into the
            // second at the edge, so spacing 0.5 keeps the inner half flat.
            float[]  positions = new float[]{(float) brushChunk.spacing, 1f};
            Shader shader = new RadialGradient(radius, radius, radius, colors, positions, Shader.TileMode.CLAMP);

          paint.setShader(shader);
                    canvas. drawCircle(radius, radius, radius, paint);
            return stampBitmap;
        }

    }

    public boolean dirty = true;


    public BrushStamp(BrushSettings2 settings2, RelativeContext relativeContext) {


       this.brushChunk=settings2;
       this.relativeContext=relativeContext;
       scaledRadius = this.brushChunk.minWidth * relativeContext.size;
       this.radius = scaledRadius;
       double hardness = this.brushChunk.spacing;
       // The step never drops below one unit of the context size: with size 1000, a stepSize under
       // 0.001 becomes 0.001.
       double step = Math.max( this.brushChunk.stepSize , 1.0 / relativeContext.size);
       double width = step * 2 ;

       double idealAlpha =brushChunk.minWidth / width;
       // Alpha falls as more stamps overlap one radius: minWidth 0.01 with step 0.001 gives
       // idealAlpha 5, so hardness 0.5 yields ceil(255 / 3.5) = 73, while hardness 1 keeps 255.
       int  alpha = (int) Math.ceil((float) 255 / ((1 - hardness) * idealAlpha + 1));

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setAlpha(alpha);

            this.paint = paint;
           this.alpha = alpha;


    }


    /**
     * Each uniform location is looked up once and cached on the program, with -1 meaning not yet
     * looked up.
     */
    public final ShaderProgram prepareGlProgram() {
        BrushPointProgram program =
                this.program;
        if (program != null) {
            program.useProgram();
            BitmapData texture= this.texture;


                if (program.imageLocation == -1) {
                    program. imageLocation = program.getUniformLocation("u_image");
                }
                texture.bindTexture(program. imageLocation, 33984);



            // The constructor's alpha is passed as a fraction, so 73 becomes about 0.286.
            float stepAlpha = (float) alpha / 255.0F;

            if (program.stepAlphaLocation == -1) {

                program.stepAlphaLocation = program.getUniformLocation("u_stepAlpha");

            }

            GLES20.glUniform1f(program.stepAlphaLocation, stepAlpha);

            RelativeContext ctx = relativeContext;
            float totalWidth = (float) (brushChunk.minWidth * 2 * ctx.size);


                    if (program.brushSizeLocation == -1) {
                        program.brushSizeLocation = program.getUniformLocation("u_brushSize");
                    }
                    GLES20.glUniform1f(program. brushSizeLocation, totalWidth);



        }

        BrushPointProgram result = program;
        if (result == null) {
            throw new RuntimeException("Call setupForGlIfNeeded()");
        } else {
            return result;
        }
    }

    /**
     * dirty is cleared before rendering, so a failed render is not retried, and texture and
     * program are still stored.
     */
    public final void ensureStamp() {


            boolean dirty = this.dirty;
            if (dirty) {
                this.dirty = false;
                BitmapData texture = new BitmapData(1, 1);
                texture.setBehave(9729, 9729, 33071, 33071);

                RelativeContext ctx = relativeContext;
                // The square texture side is minWidth times size, capped at 4096 and rounded: 10
                // for minWidth 0.01 and size 1000.
                float width = Math.min((float) (brushChunk.minWidth * ctx.size), (float) 4096);
                StampProgram stampProgram = new StampProgram();

                texture.setSize(MathKt.roundToInt(width),MathKt.roundToInt(width) );

                try {
                    texture.startRecord(true, 0);
                    stampProgram.useProgram();

                    float hardness = (float) brushChunk.spacing;

                        if (stampProgram.hardnessLocation == -1) {

                            stampProgram.hardnessLocation = stampProgram.getUniformLocation("u_hardness");

                        }

                        GLES20.glUniform1f(stampProgram.hardnessLocation, hardness);


                    if (stampProgram.colorLocation == -1) {

                        stampProgram.colorLocation = stampProgram.getUniformLocation("u_color");

                    }
                    GLES20.glUniform4f(stampProgram.colorLocation, 1, 1f,1f, 1f);

                    stampProgram.draw();
                    stampProgram.release();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // stopRecord sits in finally so recording ends even when a GL call throws.
                    texture.stopRecord();
                }

                this.texture = texture;

                this.program = new BrushPointProgram();
            }
        }





}
