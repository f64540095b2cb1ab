/*
 * Acts as a vector Decoder by drawing a CanvasDecoderDrawable, created by reflection from
 * drawClass, into ARGB_8888 bitmaps. The drawable is built lazily: first through a (Context, Map)
 * constructor, then (Context), then no arguments, with a built-in error drawable as the fallback.
 * Every getBitmap overload ends in drawAsBitmap, which sizes the bitmap from a slice or from the
 * full size divided by a sample factor. decodeSize moves the size work off the main thread, and
 * invalidate discards both the instance and the cached size.
 */
package ly.img.android.pesdk.backend.decoder.vector

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.Log
import androidx.annotation.Keep
import app.license.AppContextHolder
import diagnostics.DebugTrace
import drawable.DrawableState
import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.pesdk.utils.BitmapResources
import ly.img.android.pesdk.utils.ResettableLazy
import ly.img.android.pesdk.utils.ThreadUtils
import app.state.ImageSize
import app.transform.MultiRect
import java.lang.ref.WeakReference
import kotlin.concurrent.thread
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

@Keep
open class CanvasDecoder(
    context: Context,
    private var drawClass: Class<out CanvasDecoderDrawable>,
    private var metadata: Map<String, String>? = null
) : Decoder() {

    /**
     * Held weakly so the decoder does not keep the context alive; if it has been collected, get()
     * passes null to the drawable constructor.
     */
    private val contextValue = WeakReference(context)

    // Default class for a broken image.
    private val brokenDrawable: CanvasDecoderDrawable = object : CanvasDecoderDrawable(context) {
        override fun calculateSize(): ImageSize {
            return ImageSize(1024, 1024)
        }

        // Fills a black 1024 square and centers three white lines. With a line height H, the
        // baselines fall at 512−1.5H, 512−0.5H and 512+0.5H.
        override fun draw(canvas: Canvas) {
            val textPaint = TextPaint()
            textPaint.color = Color.BLACK;
            textPaint.textSize = 100F;
            textPaint.textAlign = Paint.Align.CENTER
            canvas.drawRect(0f, 0f, 1024f, 1024f, textPaint)
            textPaint.color = Color.WHITE;
            val fontMetrics = textPaint.fontMetrics
            val textHeight = fontMetrics.bottom - fontMetrics.top
            var textY = 512f - textHeight * 1.5f
            canvas.drawText("Can't create Class", 512f, textY, textPaint)
            textY += textHeight
            canvas.drawText("this could be a", 512f, textY, textPaint)
            textY += textHeight
            canvas.drawText("Proguard/R8 Issue", 512f, textY, textPaint)
        }
    }

    /**
     * A NoSuchMethodException moves on to the next constructor form. Any other exception from the
     * first two attempts logs the error and yields brokenDrawable.
     */
    private val drawInstance = ResettableLazy<CanvasDecoderDrawable?> create@{
        var errorText = "Can't create CanvasDecoder.Drawable instance, because"
        try {
            try {
                return@create drawClass.getConstructor(Context::class.java, Map::class.java).newInstance(contextValue.get(), metadata)
            } catch (e: NoSuchMethodException) {
                try {
                    return@create drawClass.getConstructor(Context::class.java).newInstance(contextValue.get())
                } catch (e: NoSuchMethodException) {
                }
            }
        } catch (e: Exception) {
            Log.e("FATAL EXCEPTION", errorText, e)
            return@create brokenDrawable
        }
        // Reached only when neither the (Context, Map) nor the (Context) constructor exists.
        try {
            drawClass.newInstance()
        } catch (e: InstantiationException) {
            errorText = "\n" + """
                    Can't create new ${drawClass.name}(context),
                    because you need a constructor with the context parameter only OR without any parameter.
                    If you have this constructor this could be a proguard issue.
                 """.trimIndent()
            Log.e("FATAL EXCEPTION", errorText, e)
            brokenDrawable
        }
    }


    /**
     * A 1000×500 slice at sample 2 gives a 500×250 bitmap, never less than 1 px per side.
     * Translating by −left/2 and −top/2 and then scaling by 1/2 maps drawable point x to
     * (x−left)/2.
     */
    private fun drawAsBitmap(slice: RectF?, sample: Float): Bitmap {
        val bitmap: Bitmap
        val canvas: Canvas
        if (slice != null) {
            bitmap = Bitmap.createBitmap(
                max((slice.width() / sample).roundToInt(), 1),
                max((slice.height() / sample).roundToInt(), 1),
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(bitmap)
            canvas.translate(-slice.left / sample, -slice.top / sample)
        } else {
            bitmap = Bitmap.createBitmap(
                max((size.width / sample).roundToInt(), 1),
                max((size.height / sample).roundToInt(), 1),
                Bitmap.Config.ARGB_8888
            )
            canvas = Canvas(bitmap)
        }

        canvas.save()
        val scale = 1f / sample
        try {
            canvas.scale(scale, scale)
            drawInstance.value?.draw(canvas)
        } finally {
            canvas.restore()
        }

        // Detaches the bitmap so the canvas no longer refers to it once returned.
        canvas.setBitmap(null)
        return bitmap
    }

    override fun getDrawable(): Drawable {
        Log.w("IMGLY", "getDrawable is not implemented for CanvasDecoder.")
        return BitmapDrawable(AppContextHolder.getAppResources(), BitmapResources.getBrokenImage())
    }

    override fun isVector(): Boolean = true

    /**
     * On the main thread the size is computed on a new worker thread, and the caller polls every
     * millisecond until it is ready. A null drawable or any exception yields ImageSize.ZERO.
     */
    override fun decodeSize(): ImageSize =
        if (ThreadUtils.isMainThread()) {
            Log.e("CanvasDrawable", "DecodeSize in mainThread not allowed\n" + DebugTrace.stackTrace())
            try {
                val mainJob = ThreadUtils.ResultHolder<ImageSize>()
                mainJob.ready.set(false)
                thread {
                    mainJob.value = drawInstance.value?.size ?: ImageSize.ZERO
                    mainJob.ready.set(true)
                }
                // Wait for the worker thread to deliver the size
                while (!mainJob.ready.get()) {
                    Thread.sleep(1)
                }
                val result = mainJob.value
                mainJob.value = null
                (result as ImageSize)
            } catch (e: Exception) {
                e.printStackTrace()
                ImageSize.ZERO
            }
        } else {
            drawInstance.value?.size ?: ImageSize.ZERO
        }


    /**
     * Moves region into coordinates relative to bounds, then multiplies by the sample: with
     * bounds.left 100 and region.left 150, the left edge becomes 50·sample. The returned MultiRect
     * comes from obtainFromRect, and the getBitmap(bounds, region) overload recycles it after
     * drawing.
     */
    fun calculateImageSlice(bounds: RectF, region: RectF): MultiRect {
        val sample = calculateExactSample(bounds.width(), bounds.height(), true)
        val imageSlize = MultiRect.obtainFromRect(region)
        imageSlize.offset(-bounds.left, -bounds.top)
        imageSlize.scaleBy(sample)

        return imageSlize
    }


    override fun getBitmap(maxD1: Int, maxD2: Int, flipped: Boolean, filter: DrawableState?): Bitmap =
        drawAsBitmap(null, calculateExactSample(maxD1, maxD2, true))

    override fun getBitmap(slice: RectF, sample: Int): Bitmap =
        drawAsBitmap(slice, sample.toFloat())

    override fun getBitmap(bounds: RectF, region: RectF): Bitmap {
        val imageSlize = calculateImageSlice(bounds, region)
        return drawAsBitmap(imageSlize, calculateExactSample(bounds.width(), bounds.height(), true)).also {
            imageSlize.recycle()
        }
    }

    override fun invalidate() {
        // The next access builds a new drawable, and invalidateSize makes the size be computed
        // again.
        drawInstance.reset()
        invalidateSize()
    }

    companion object {
        private val density = AppContextHolder.getAppResources().displayMetrics.density
        /**
         * With density 2 this is ceil(16384·2·2) = 65536.
         */
        private val maxCacheSize = ceil((16384 * density).toDouble() * density).toInt()
    }
}
