package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.sSmartEdit.proviadeo.eddittor.R
import app.state.PlaybackSource
import app.transform.MultiRect
import app.transform.PoolEntry
import app.transform.RectPool
import helpers.StyleableAttrs
import helpers.roundFrameCount
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.video.VideoThumbnailGenerator
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.utils.BitmapResources
import ly.img.android.pesdk.utils.DurationFormat
import ly.img.android.pesdk.utils.TouchEventHelper
import ly.img.android.pesdk.utils.NumberEvaluator
import ly.img.android.pesdk.utils.RecentValueCache
import ly.img.android.pesdk.utils.ThemeColors
import app.settings.StateHandler
import styles.ThemedTypedArray
import app.editor4.TooltipView
import app.text.font.TextRenderer
import app.editor2.GestureUtils
import util.MathUtils
import theme.ThemeReader
import ui.editor.StateView
import java.io.Closeable
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Elements ui layout Editor to adjust the time region
 */
open class TrimSlider @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : StateView(
  context, attrs, defStyleAttr, 0
) {
  companion object {
    /**
     * Default values of the theme attributes.
     */
    @JvmField var defaultTargetFrameImageAspect = 0.3409091f
    @JvmField var defaultTimeLineOutsideAlpha = 0.3f
    @JvmField var defaultTimeLineThumpPadding = 4f
    @JvmField var defaultTimeLineThumbWidth = 4f
    @JvmField var defaultTimeLineRangeCornerRadius = 4f
    @JvmField var defaultTimeLineRangeThumbWidth = 24f
    @JvmField var defaultTimeLineRangeBorderThickness = 4f
    @JvmField var defaultTimeLineRangeThumbMarkWidth = 8f
    @JvmField var defaultTimeLineRangeThumbMarkHeight = 20f
    @JvmField var defaultTimeLineRangeThumbMarkThickness = 2f
    @JvmField var defaultTimeLineRangeThumbTouchOffset = 46f
    @JvmField var defaultAccelerationOffset = 23f
    @JvmField var defaultLimitReachedColorAnimationTime = 500L
    @JvmField var timeLineThumbColorAttr = R.attr.imgly_thumb_handle_color
    @JvmField var timeLineRangeThumbHasDefaultColorAttr = R.attr.imgly_thumb_handle_has_default_value
    @JvmField var timeLineRangeThumbLimitReachedColorAttr = R.attr.imgly_time_line_range_limit_reached_color
    @JvmField var timeLineRangeThumbMarkLimitColorAttr = R.attr.imgly_thumb_handle_limit_reached_color
    @JvmField var timeLineRangeThumbColorAttr = R.attr.imgly_time_line_range_color
    @JvmField var timeLineRangeThumbMarkColorAttr = R.attr.imgly_thumb_handle_color
    @JvmField var durationTimeBackgroundColorAttr = R.attr.imgly_tooltip_background_color
    @JvmField var durationTimeTextColorAttr = R.attr.imgly_text_on_image_color
    @JvmField var timeLineSelectedAreaColorAttr = R.attr.imgly_time_line_selected_area_color
  }

  val themeReader = ThemeReader(StyleableAttrs.trimSlider)

  /**
   * If true, than the ui shows the trimmed duration as a label.
   */
  var advancedInformationMode: Boolean by themeReader.booleanAttr(false, 1)

  /** If true the min reached label should display the time in it. `Min reached (00:00.14)`.  */
  var showTimeInMinLabel: Boolean by themeReader.booleanAttr(false, 13)

  /** If true the max reached label should display the time in it. `Max reached (00:23:11)`.  */
  var showTimeInMaxLabel: Boolean by themeReader.booleanAttr(false, 12)

  /**
   * This value defines the aspect of a single frame image of the time line.
   */
  var targetFrameImageAspect: Float by themeReader.floatAttr(defaultTargetFrameImageAspect, 14)

  /**
   * The controller draw a selected area to be marked.
   * The transparency of the area outside is source of this alpha value.
   */
  var timeLineOutsideAlpha: Float by themeReader.floatAttr(defaultTimeLineOutsideAlpha, 15)

  // region UI Element sizes
  var timeLineThumpPadding: Float by themeReader.dimensionAttr(defaultTimeLineThumpPadding * uiDensity, 31)

  var timeLineThumbWidth: Float by themeReader.dimensionAttr(defaultTimeLineThumbWidth * uiDensity, 30)

  var timeLineRangeCornerRadius: Float by themeReader.dimensionAttr(defaultTimeLineRangeCornerRadius * uiDensity, 17)

  var timeLineRangeThumbWidth: Float by themeReader.dimensionAttr(defaultTimeLineRangeThumbWidth * uiDensity, 27)

  var timeLineRangeBorderThickness: Float by themeReader.dimensionAttr(defaultTimeLineRangeBorderThickness * uiDensity, 16)

  var timeLineRangeThumbMarkWidth: Float by themeReader.dimensionAttr(defaultTimeLineRangeThumbMarkWidth * uiDensity, 25)

  var timeLineRangeThumbMarkHeight: Float by themeReader.dimensionAttr(defaultTimeLineRangeThumbMarkHeight * uiDensity, 22)

  var timeLineRangeThumbMarkThickness: Float by themeReader.dimensionAttr(defaultTimeLineRangeThumbMarkThickness * uiDensity, 24)

  var timeLineRangeThumbTouchOffset: Float by themeReader.dimensionAttr(defaultTimeLineRangeThumbTouchOffset * uiDensity, 26)

  var accelerationOffset: Float by themeReader.dimensionAttr(defaultAccelerationOffset * uiDensity, 0)

  var rubberBandOffset: Float by themeReader.dimensionAttr(uiDensity * 10f, 11)
  // endregion

  /**
   * If the current time label should show frame
   *
   * Example: "5 Frames"
   *
   * other wise it will show the fraction of a second
   */
  var displayFrameInsteadOfFractionOfSecond: Boolean by themeReader.booleanAttr(false, 3)

  /**
   * The time in milliseconds that are needed for the color transition to the limit reached state.
   * If set to zero or less, then it lead into no animated state change.
   */
  var limitReachedColorAnimationTime: Int by themeReader.intAttr(defaultLimitReachedColorAnimationTime.toInt(), 9)

  var timeLineThumbColor: Int by themeReader.intAttr(ThemeColors.resolveColor(context, timeLineThumbColorAttr), 29)

  /**
   * The time range thump has a default color if on default min or max value.
   */
  var timeLineRangeThumbHasDefaultColor: Int by themeReader.intAttr(ThemeColors.resolveColor(context, timeLineRangeThumbHasDefaultColorAttr), 19)

  /**
   * The time range thump gets this notification color if limit reached.
   * It use the [limitReachedColorAnimationTime] to do the transition.
   */
  var timeLineRangeThumbLimitReachedColor: Int by themeReader.intAttr(ThemeColors.resolveColor(context, timeLineRangeThumbLimitReachedColorAttr), 20)

  /** Color of the thumb mark lines if the limit is reached.  */
  var timeLineRangeThumbMarkLimitColor: Int by themeReader.intAttr(ThemeColors.resolveColor(context, timeLineRangeThumbMarkLimitColorAttr), 23)

  var timeLineRangeThumbColor: Int by themeReader.intAttr(ThemeColors.resolveColor(context, timeLineRangeThumbColorAttr), 18)

  var timeLineRangeThumbMarkColor: Int by themeReader.intAttr(ThemeColors.resolveColor(context, timeLineRangeThumbMarkColorAttr), 21)

  var durationTimeBackgroundColor: Int by themeReader.intAttr(ThemeColors.resolveColor(context, durationTimeBackgroundColorAttr), 6)

  var durationTimeTextColor: Int by themeReader.intAttr(ThemeColors.resolveColor(context, durationTimeTextColorAttr), 7)

  /** The full opaque color that should fill the selected track section.  */
  var timeLineSelectedAreaColor: Int by themeReader.intAttr(ThemeColors.resolveColor(context, timeLineSelectedAreaColorAttr), 28)

  var autoZoomEnabled: Boolean by themeReader.booleanAttr(true, 2)

  var pauseWhenSeeking: Boolean by themeReader.booleanAttr(true, 10)

  var drawInsideSelectedArea: Boolean by themeReader.booleanAttr(false, 4)

  var drawOutsideSelectedArea: Boolean by themeReader.booleanAttr(true, 5)

  var interpolateIndicatorColor: Boolean by themeReader.booleanAttr(true, 8)

  /**
   * Must follow every themed property declaration, since their delegates register in
   * themeAttributes. It must also precede the Paint fields below, which copy the themed values
   * when they are built.
   */
  init {
    val theme = context.theme
    val typedArray = theme.obtainStyledAttributes(attrs, StyleableAttrs.trimSlider, defStyleAttr, 0)
    val styledAttributes = ThemedTypedArray(theme, typedArray)
    for (attribute in themeReader.themeAttributes.values) {
      attribute.read(styledAttributes)
    }
    typedArray.recycle()
  }

  // region zoom and minimum time spans
  /**
   * This value define the start of the time range that is visible.
   */
  var minVisibleTimeInNano: Long = 0

  /**
   * This value define the end of the time range that is visible.
   * Values of zero or less mean no limit.
   */
  var maxVisibleTimeInNano: Long = Long.MAX_VALUE
    set(value) {
      // Zero or less means unlimited, stored as Long.MAX_VALUE.
      field = if (value <= 0L) Long.MAX_VALUE else value
    }
  // endregion

  private val videoComposition: VideoCompositionSettings by lazy { stateHandler.getStateModel(VideoCompositionSettings::class.java) }

  private val trimSettings: TrimSettings by lazy { stateHandler.getStateModel(TrimSettings::class.java) }

  private val videoState: VideoState by lazy { stateHandler.getStateModel(VideoState::class.java) }

  private val loadState: LoadState by lazy { stateHandler.getStateModel(LoadState::class.java) }

  private val thumbnailCacheLock = ReentrantReadWriteLock(true)

  /** Cached thumbnails per video source. */
  private val thumbnailCache = HashMap<VideoSource, RecentValueCache<Long, Bitmap>>()

  private val gestureExclusionRects: MutableList<Rect> = mutableListOf(Rect(), Rect())

  /**
   * If this controller is enables or disable. By default all controls are enable.
   */
  var controlsEnabled = true
    set(enabled) {
      field = enabled
      invalidate()
    }

  val singleFrameDuration: Long by lazy {
    // Computed once with a 60 fps fallback; later format changes are not picked up.
    VideoSource.framesDurationInNano(1, loadState.activeVideoSource?.fetchFormatInfo()?.frameRate ?: 60.0)
  }

  /** Pending thumbnail requests by frame index. */
  private val pendingThumbnailRequests = LinkedHashMap<Int, Closeable>()

  private val pendingRequestsLock = ReentrantLock()

  /**
   * Stores a generated thumbnail in the cache and removes the pending request.
   */
  private val onThumbnailGenerated: (VideoThumbnailGenerator.FrameRequest) -> Unit = { request ->
    thumbnailCacheLock.write {
      // Lock order is thumbnailCacheLock, then pendingRequestsLock. Code taking both must keep this order.
      val frameIndex = request.payload.toInt()
      thumbnailCache.getOrPut(request.videoSource) { RecentValueCache() }.put(request.timeInNanoseconds, request.result)
      // Dropping the pending entry lets thumbnailForFrame request the frame again if it is needed later.
      pendingRequestsLock.withLock {
        pendingThumbnailRequests.remove(frameIndex)
      }
    }
    postInvalidate()
  }

  /** Zoom factor of the visible time line.  */
  var timeViewZoom = 1f
    set(value) {
      field = value
      invalidate()
    }

  /**
   * This state indicate if there limits should be checked.
   */
  var checkLimits: Boolean = true

  init {
    // All time-to-x math assumes left-to-right, whatever the locale.
    layoutDirection = View.LAYOUT_DIRECTION_LTR
  }

  /** False as soon as custom start or end setters are assigned. */
  private var usesDefaultTimeSetters = true

  /**
   * Paint colours and widths are copied here once. Later property changes reach only rangeThumbPaint and rangeThumbMarkPaint,
   * whose colours draw reassigns on every pass.
   */
  private val frameBitmapPaint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
  }

  private val outsideAreaPaint = Paint().apply {
    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    // Alpha from timeLineOutsideAlpha with white RGB. With DST_IN it scales the frames already
    // drawn by that alpha. Example: 0.3 → round(76.5) = 77.
    color = (timeLineOutsideAlpha * 255).roundToInt() shl 24 or 0xFF0000 or 0xFF00 or 0xFF
  }

  private var selectedAreaPaint = Paint().apply {
    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
    color = timeLineSelectedAreaColor
    style = Paint.Style.FILL
  }

  private var rangeThumbPaint = Paint().apply {
    isAntiAlias = true
    color = timeLineRangeThumbColor
    style = Paint.Style.FILL
  }

  private var rangeThumbMarkPaint = Paint().apply {
    isAntiAlias = true
    strokeWidth = timeLineRangeThumbMarkThickness
    color = timeLineRangeThumbMarkColor
  }

  private var durationBackgroundPaint = Paint().apply {
    isAntiAlias = true
    strokeWidth = timeLineRangeThumbMarkThickness
    color = durationTimeBackgroundColor
    style = Paint.Style.FILL
  }

  private var durationTextPaint = Paint().apply {
    isAntiAlias = true
    strokeWidth = timeLineRangeThumbMarkThickness
    color = durationTimeTextColor
  }

  private var rangeCutoutPaint = Paint().apply {
    isAntiAlias = true
    xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
  }

  private val timeThumbPaint = Paint().apply {
    isAntiAlias = true
    color = timeLineThumbColor
  }

  var getStartTimeInNanoseconds: () -> Long = {
    selectedVideo?.position ?: trimSettings.clampedStartTime
  }

  /**
   * A trim selection is defined by start and end.
   * By changing the start time over the property [startTimeInNanoseconds], the call is forwarded to
   * this callback. Assigning a custom callback disables the default trim settings handling.
   */
  var setStartTimeInNanoseconds: (Long) -> Unit = { time ->
    val part = selectedVideo
    if (part != null) {
      // A part keeps its start at least 0.5 s before its end, and the whole trim keeps it 1 s
      // before. The max with 0 keeps the bounds ordered when the end is shorter than that gap.
      part.position = time.coerceIn(0L, max(part.position + part.trimEnd - 500000000L, 0L))
    } else {
      trimSettings.setClampedStartTime(time.coerceIn(0L, max(endTimeInNanoseconds - 1000000000L, 0L)))
    }
  }
    set(value) {
      // Any custom setter turns off the default trim-settings path in setStartAndDuration.
      usesDefaultTimeSetters = false
      field = value
    }

  /**
   * Never reports a time before the trim start.
   */
  var getCurrentTimeInNanoseconds: () -> Long = {
    max(selectedVideo?.resolveTime(videoState.time, false) ?: videoState.time, startTimeInNanoseconds)
  }

  var setCurrentTimeInNanoseconds: (Long) -> Long = { time ->
    val clampedTime = time.coerceIn(startTimeInNanoseconds, endTimeInNanoseconds)
    val globalTime = selectedVideo?.getFrameAt(clampedTime) ?: clampedTime
    videoState.setSeekTimeInNano(singleFrameDuration + globalTime - 1L)
    clampedTime
  }

  /**
   * A negative end means the full video duration.
   */
  var getEndTimeInNanoseconds: () -> Long = {
    val end = selectedVideo?.let { it.position + it.trimEnd } ?: trimSettings.clampedEndTime
    if (end < 0L) videoDurationInNanoseconds else end
  }

  /**
   * A trim selection is defined by start and end.
   * By changing the end time over the property [endTimeInNanoseconds], the call is forwarded to
   * this callback. Assigning a custom callback disables the default trim settings handling.
   */
  var setEndTimeInNanoseconds: (Long) -> Unit = { time ->
    val part = selectedVideo
    if (part != null) {
      // The end stays at least 0.5 s after the start, but never beyond the video duration.
      part.setStartTime(time.coerceIn(
        min(part.position + 500000000L, videoDurationInNanoseconds),
        part.endTime
      ))
    } else {
      // The whole trim keeps its end at least 1 s after the start and within the video duration.
      trimSettings.setClampedEndTime(
        time.coerceIn(
          min(startTimeInNanoseconds + 1000000000L, videoDurationInNanoseconds),
          videoDurationInNanoseconds
        )
      )
    }
  }
    set(value) {
      usesDefaultTimeSetters = false
      field = value
    }

  init {
    // Clears the will-not-draw flag so the framework calls draw for this view.
    setWillNotDraw(false)
  }

  val drawableFont: TextRenderer by lazy {
    TextRenderer(Typeface.DEFAULT)
  }

  /**
   * This callback is invoked with the dragged thump when the drag gesture ends.
   */
  var onSeekDone: (DraggingThump) -> Unit = {}

  /**
   * This callback is invoked to set both values at the same time.
   */
  var setStartAndDuration: (Long, Long) -> Unit = { start, duration ->
    if (selectedVideo == null && usesDefaultTimeSetters) {
      val settings = trimSettings
      val durationOnTouchDown = rangeDurationOnTouchDown
      val unit = TimeUnit.NANOSECONDS
      val startInUnit = GestureUtils.convertTimeUnits(start, unit, unit)
      val durationInUnit = GestureUtils.convertTimeUnits(durationOnTouchDown, unit, unit)
      // With the default setters, the duration from touch-down (rangeDurationOnTouchDown) is kept, not the duration
      // passed in. The start is limited so start + duration does not exceed settings.videoLength.
      val newStart = min(startInUnit, settings.videoLength - durationInUnit)
      settings.setStartTime(newStart)
      settings.setClampedEndTime(newStart + durationInUnit)
    } else {
      // Custom setters or a selected part receive the given duration, with the start limited so
      // the range ends inside the video.
      val newStart = min(start, videoDurationInNanoseconds - duration)
      startTimeInNanoseconds = newStart
      endTimeInNanoseconds = newStart + duration
    }
  }

  /** Pending frame requests that were not drawn in the current pass. */
  private val undrawnFrameRequests = ArrayList<Int>(10000)

  private var draggedCurrentTime = 0L
  /**
   * Time of the last limit hit, in ms; drives limitReachedFraction.
   */
  private var limitReachedTimeMillis = 0L
  private var startTimeOnTouchDown = 0L
  /**
   * Duration of the range at touch-down, used by scroll and edge acceleration.
   */
  private var rangeDurationOnTouchDown = 0L
  /**
   * Edge scroll speed in ns per second; 0 while the finger is inside the band.
   */
  private var edgeScrollSpeed = 0L
  private var activeTooltip: TooltipView? = null
  private var runningZoomAnimation: AnimatorSet? = null
  private var thumbnailGenerator: VideoThumbnailGenerator? = null

  /**
   * This state contains the current dragging state of the marks on horizontal axis.
   */
  var currentDraggingThump: DraggingThump? = null

  var selectedVideo: PlaybackSource? = null
    set(selectedVideo) {
      field = selectedVideo
      invalidate()
    }

  /**
   * This is the start of the rendered time line.
   */
  private var timeViewOffset = 0L
    set(value) {
      field = value
      invalidate()
    }

  enum class DraggingThump {
    SCROLL,
    START,
    TIME,
    END,
  }

  /**
   * Information about current video.
   */
  val videoDurationInNanoseconds: Long
    get() = selectedVideo?.endTime ?: videoState.getDurationInNano()

  open var startTimeInNanoseconds: Long
    get() = getStartTimeInNanoseconds()
    set(value) {
      setStartTimeInNanoseconds(value)
      invalidate()
    }

  open var endTimeInNanoseconds: Long
    get() = getEndTimeInNanoseconds()
    set(value) {
      setEndTimeInNanoseconds(value)
      invalidate()
    }

  /**
   * During a time-thumb drag the cached draggedCurrentTime is returned instead of reading the state back.
   */
  open var currentTimeInNanoseconds: Long
    get() = if (currentDraggingThump == DraggingThump.TIME) draggedCurrentTime else getCurrentTimeInNanoseconds()
    set(value) {
      // Stores the clamped local time. The global time forwarded by the setter is one frame
      // duration minus 1 ns past the requested time.
      draggedCurrentTime = setCurrentTimeInNanoseconds(value)
      invalidate()
    }

  val hasDefaultValues: Boolean
    get() {
      val start = getStartTimeInNanoseconds()
      val end = getEndTimeInNanoseconds()
      // Default means the range starts at 0 and covers the whole visible duration.
      return start <= 0L && end - start >= maxVisibleDurationInNano
    }

  /**
   * Maximal duration that is visible.
   * This is always smaller than the [videoDurationInNanoseconds] or equal, therefore it takes the minimum.
   */
  val maxVisibleDurationInNano: Long
    get() = min(videoDurationInNanoseconds, maxVisibleTimeInNano - minVisibleTimeInNano)

  /**
   * Represent the current trimmed time is [endTimeInNanoseconds] - [startTimeInNanoseconds].
   */
  private val trimDurationInNanoseconds: Long
    get() = endTimeInNanoseconds - startTimeInNanoseconds

  /**
   * Rounded to whole frames per second, 60 if the format is unknown.
   */
  private val frameRate: Int
    get() = loadState.activeVideoSource?.fetchFormatInfo()?.frameRate?.roundToInt() ?: 60.0.roundToInt()

  private val spanWidth: Int get() = width - paddingRight - paddingLeft

  /**
   * Example: 10 s at 30 fps → 1e10 * 30 ns → 300 frames.
   */
  private val totalFrameCount: Int
    get() = GestureUtils.convertTimeUnits(videoDurationInNanoseconds * frameRate, TimeUnit.NANOSECONDS, TimeUnit.SECONDS).toInt()

  private fun setLimitReached(limitReached: Boolean) {
    if (limitReached) {
      limitReachedTimeMillis = System.currentTimeMillis()
    }
  }

  override fun onStateHandlerDetached(stateHandler: StateHandler) {
    attached = false
    // Releases the generator and closes every pending request, so no callback arrives after
    // detaching.
    thumbnailGenerator?.release()
    thumbnailGenerator = null
    pendingRequestsLock.withLock {
      for (entry in pendingThumbnailRequests.entries) {
        entry.value.close()
      }
      pendingThumbnailRequests.clear()
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    if (thumbnailGenerator == null) {
      thumbnailGenerator = VideoThumbnailGenerator.acquire()
    }

    // Reassigning the offset schedules a redraw once the view is attached.
    post { timeViewOffset = timeViewOffset }
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)

    // Excludes the system gesture insets at both edges from back gestures on API 29+, so handles
    // near the edge can be dragged. The rect list is reused.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      val insetBounds = rootView.rootWindowInsets.systemGestureInsets

      gestureExclusionRects[0].set(
        0,
        0,
        insetBounds.left,
        height,
      )

      gestureExclusionRects[1].set(
        width - insetBounds.right,
        0,
        width,
        height,
      )

      systemGestureExclusionRects = gestureExclusionRects
    }
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)

    if (parent != null) {
      attached = true
    }

    // Snaps the zoom to the trim range without animation after a size change.
    zoomToTrimRange(false)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(rawEvent: MotionEvent): Boolean {
    val scope = PoolEntry.pool.obtain()
    val handled: Boolean
    if (videoDurationInNanoseconds > 1L) {
      val touch = TouchEventHelper.of(rawEvent)
      scope.append(touch)
      if (touch.isStartEvent) {
        timeToX(startTimeInNanoseconds)
        startTimeOnTouchDown = startTimeInNanoseconds
        rangeDurationOnTouchDown = endTimeInNanoseconds - startTimeInNanoseconds
        // The start handle is tested before the end handle, so the start wins when both overlap.
        handled = run {
          if (controlsEnabled) {
            val startArea = obtainRangeRect()
            startArea.setRightClamped(startArea.left)
            startArea.setLeftClamped(startArea.left - timeLineRangeThumbWidth)
            scope.append(startArea)
            startArea.expandUniform(timeLineRangeThumbTouchOffset)
            if (touch.isInside(startArea)) {
              currentDraggingThump = DraggingThump.START
              return@run true
            }
          }
          if (controlsEnabled) {
            val endArea = obtainRangeRect()
            endArea.setLeftClamped(endArea.right)
            endArea.setRightClamped(timeLineRangeThumbWidth + endArea.right)
            scope.append(endArea)
            endArea.expandUniform(timeLineRangeThumbTouchOffset)
            if (touch.isInside(endArea)) {
              currentDraggingThump = DraggingThump.END
              return@run true
            }
          }
          // Without auto zoom, every touch outside the handles moves the time marker.
          if (autoZoomEnabled) {
            val timeArea = obtainTimeThumbRect()
            scope.append(timeArea)
            timeArea.expandUniform(timeLineRangeThumbTouchOffset)
            if (!touch.isInside(timeArea)) {
              if (controlsEnabled) {
                currentDraggingThump = DraggingThump.SCROLL
                true
              } else {
                currentDraggingThump = null
                false
              }
            } else {
              currentDraggingThump = DraggingThump.TIME
              true
            }
          } else {
            currentDraggingThump = DraggingThump.TIME
            true
          }
        }
        // Starts the updateDragState loop that runs for the whole drag.
        updateDragState(System.currentTimeMillis())
        if (handled) {
          activeTooltip?.detach()
          activeTooltip = TooltipView.factory.show(this, "")
          videoState.startSeek(currentDraggingThump != null && pauseWhenSeeking, currentDraggingThump != DraggingThump.TIME)
        }
      } else if (touch.isRelease()) {
        activeTooltip?.detach()
        activeTooltip = null
        val draggingThump = currentDraggingThump
        if (draggingThump != null) {
          val state = videoState
          state.seeking = false
          state.seekAccurate = false
          state.updateClock()
          state.dispatchEvent("VideoState.SEEK_STOP", false)
          onSeekDone(draggingThump)
          currentDraggingThump = null
        }
        // Re-zooms to the new range with an animation after release.
        zoomToTrimRange(true)
        handled = false
      } else {
        val contentRect = obtainContentRect()
        scope.append(contentRect)
        val position = touch.obtainTransformDifference()
        scope.append(position)
        // Duration per pixel at touch-down. Example: rangeDurationOnTouchDown 10 s over 1000 px → 1e7 ns/px. Five pixels
        // past the band then scroll 5 * 1e7 * 20 = 1e9 ns per second.
        val nanosPerPixel = rangeDurationOnTouchDown / contentRect.width()
        val leftBound = contentRect.left - accelerationOffset
        val rightBound = accelerationOffset + contentRect.right
        val x = position.x
        // Scroll speed while dragging beyond the visible area
        edgeScrollSpeed = (
          if (x < leftBound) -max((leftBound - x) * nanosPerPixel * 20, 1f)
          else if (x > rightBound) max((x - rightBound) * nanosPerPixel * 20, 1f)
          else 0f
          ).roundToLong()
        // Clamped, so a thumb cannot be dragged before 0 or past the duration relative to the
        // offset.
        val time = xToTime(position.x, true)
        if (currentDraggingThump != null) {
          when (currentDraggingThump) {
            DraggingThump.SCROLL -> {
              val distance = (if (autoZoomEnabled) position.xDiff else -position.xDiff) * maxVisibleDurationInNano
              val span = spanWidth.toFloat()
              val shift = (distance / (timeViewZoom * span)).roundToLong()
              // The shift is measured from startTimeOnTouchDown and rangeDurationOnTouchDown as stored at touch-down, so the gesture is
              // not applied cumulatively. The start never goes below 0.
              val newStart = max(startTimeOnTouchDown - shift, 0L)
              setStartAndDuration(newStart, rangeDurationOnTouchDown)
              currentTimeInNanoseconds = startTimeInNanoseconds
              zoomToTrimRange(false)
            }
            DraggingThump.START -> {
              startTimeInNanoseconds = time
              currentTimeInNanoseconds = startTimeInNanoseconds
            }
            DraggingThump.TIME -> currentTimeInNanoseconds = time
            DraggingThump.END -> {
              endTimeInNanoseconds = time
              currentTimeInNanoseconds = endTimeInNanoseconds
            }
            null -> {}
          }
          handled = true
        } else {
          // Touches not bound to a thumb set the time 1 ns before the touched position.
          currentTimeInNanoseconds = time - 1L
          handled = false
        }
      }
    } else {
      handled = false
    }

    postInvalidate()
    val result = handled || super.onTouchEvent(rawEvent)
    scope.recycle()
    return result
  }

  /**
   * Draws a thumb mark with the current indicator color.
   */
  fun drawThumbMark(canvas: Canvas, markRect: MultiRect) {
    val halfStroke = rangeThumbMarkPaint.strokeWidth / 2f
    // Blends each ARGB channel by the limit fraction. Example: red 0 → 200 at 0.5 gives 100.
    rangeThumbMarkPaint.color = if (interpolateIndicatorColor) {
      val fromColor = timeLineRangeThumbMarkColor
      val toColor = timeLineRangeThumbMarkLimitColor
      val fraction = limitReachedFraction().coerceIn(0f, 1f)
      Color.argb(
        ((Color.alpha(toColor) - Color.alpha(fromColor)) * fraction + Color.alpha(fromColor)).roundToInt(),
        ((Color.red(toColor) - Color.red(fromColor)) * fraction + Color.red(fromColor)).roundToInt(),
        ((Color.green(toColor) - Color.green(fromColor)) * fraction + Color.green(fromColor)).roundToInt(),
        ((Color.blue(toColor) - Color.blue(fromColor)) * fraction + Color.blue(fromColor)).roundToInt()
      )
    } else {
      timeLineRangeThumbMarkColor
    }
    // Lines are inset by half the stroke so they stay inside the mark rect.
    val leftX = markRect.left + halfStroke
    canvas.drawLine(leftX, markRect.top, leftX, markRect.bottom, rangeThumbMarkPaint)
    val rightX = markRect.right - halfStroke
    canvas.drawLine(rightX, markRect.top, rightX, markRect.bottom, rangeThumbMarkPaint)
  }

  /**
   * Returns the cached thumbnail of the frame and requests it if needed.
   */
  fun thumbnailForFrame(frameIndex: Int): Bitmap? {
    // Frame index to time. Example: frame 45 at 30 fps → 45e9 / 30 = 1.5e9 ns. For a composition
    // this is converted to the part's local time, which is also the cache key in onThumbnailGenerated.
    var time = GestureUtils.convertTime(frameIndex, TimeUnit.SECONDS, TimeUnit.NANOSECONDS) / frameRate
    var part = selectedVideo
    if (part == null) {
      part = findPartAt(time) ?: return null
      time = part.resolveTime(time, false)
    }
    val source = part.videoSource
    val cache = thumbnailCache[source]
    val needsRequest = thumbnailCacheLock.read {
      val isCached = cache != null && cache.entries.containsKey(time)
      !isCached || pendingThumbnailRequests.containsKey(frameIndex)
    }
    if (needsRequest) {
      pendingRequestsLock.withLock {
        val request = thumbnailGenerator?.requestThumbnail(source, time, height, height, frameIndex.toLong(), onThumbnailGenerated)
        if (request != null) {
          pendingThumbnailRequests[frameIndex] = request
        }
      }
    }
    val entry = thumbnailCacheLock.read {
      thumbnailCache[source]?.get(time)
    }
    // Returns null until the generator has delivered the frame.
    return entry?.value
  }

  override fun draw(canvas: Canvas) {
    val scope = PoolEntry.pool.obtain()

    super.draw(canvas)

    val isDefaultState = hasDefaultValues
    val drawInside = drawInsideSelectedArea && !isDefaultState
    val cornerRadius = timeLineRangeCornerRadius
    val contentHeight = height - paddingTop - paddingBottom

    // All rects are recycled at the end of the draw pass
    val viewRect = MultiRect.obtainSetInt(0, 0, paddingLeft + spanWidth + paddingRight, paddingTop + contentHeight + paddingBottom)
    scope.append(viewRect)
    val contentRect = obtainContentRect()
    scope.append(contentRect)
    val rangeRect = obtainRangeRect()
    scope.append(rangeRect)
    val rangeThumbRect = obtainRangeRect()
    rangeThumbRect.expandXY(timeLineRangeThumbWidth, timeLineRangeBorderThickness)
    scope.append(rangeThumbRect)
    val timeThumbRect = obtainTimeThumbRect()
    scope.append(timeThumbRect)
    val startMarkRect = obtainThumbMarkRect((rangeRect.left + rangeThumbRect.left) / 2f, rangeThumbRect.centerY())
    scope.append(startMarkRect)
    val endMarkRect = obtainThumbMarkRect((rangeRect.right + rangeThumbRect.right) / 2f, rangeThumbRect.centerY())
    scope.append(endMarkRect)

    val frameHeight = contentRect.height()
    val visibleFrameCount = contentRect.width() / (targetFrameImageAspect * frameHeight)
    val totalFrameCount = totalFrameCount
    val frameStep = roundFrameCount((totalFrameCount / visibleFrameCount).roundToInt())
    val zoomStep = roundFrameCount(timeViewZoom.roundToInt())
    // Number of tile slots across the whole zoomed time line. frameWidth divides the zoomed
    // content width among them.
    val frameSlots = totalFrameCount / max(frameStep, 1) * zoomStep
    val frameWidth = timeViewZoom * contentRect.width() / frameSlots
    val duration = videoDurationInNanoseconds
    val minX = max(timeToX(0L), timeToX(minVisibleTimeInNano))
    val durationX = timeToX(duration)
    val maxVisibleX = timeToX(maxVisibleTimeInNano).takeIf { it > -1f }
    val maxX = min(durationX, maxVisibleX ?: Float.MAX_VALUE)
    // A negative first x is reduced modulo the frame width. Tiles then start just left of the view
    // while staying aligned to the frame grid.
    val startX = if (minX < 0f) minX % frameWidth else minX

    val sourceRect = RectPool.obtain()
    val sourceRectHolder = PoolEntry.pool.obtain()
    sourceRectHolder.payload = sourceRect
    scope.append(sourceRectHolder)
    val frameRect = MultiRect.obtainSet(startX, contentRect.top, frameWidth + startX, contentRect.bottom)
    scope.append(frameRect)

    val hasSelectedVideo = selectedVideo != null

    if (frameSlots > 0 && videoDurationInNanoseconds > 1L) {
      canvas.saveLayer(viewRect, null, Canvas.ALL_SAVE_FLAG)
      undrawnFrameRequests.clear()
      pendingRequestsLock.withLock {
        undrawnFrameRequests.addAll(pendingThumbnailRequests.keys)
      }
      try {
        while (frameRect.left < viewRect.right) {
          val time = xToTime(frameRect.left, false)
          // Maps the tile's time to a slot, then scales the slot back to a frame index in [0,
          // totalFrameCount].
          var frameIndex = (time.toDouble() * frameSlots / duration).roundToInt() * totalFrameCount / frameSlots
          val part = findPartAt(max(time, 1L))
          if (part == null) {
            frameRect.offset(frameRect.width(), 0f)
            continue
          }
          val partEndX = if (hasSelectedVideo) maxX else min(maxX, timeToX(part.trimStart))
          val isClipped = frameRect.left < minX || frameRect.right > partEndX
          if (!hasSelectedVideo) {
            val frameCount = totalFrameCount.toLong()
            // In a composition the index stays within the current part's frames, so a tile never
            // shows the neighbouring clip.
            frameIndex = MathUtils.clamp(
              frameIndex,
              (part.duration * frameCount / duration).toInt() + 1,
              (part.trimStart * frameCount / duration).toInt()
            )
          }
          // Frames drawn this pass are removed from undrawnFrameRequests. Requests still left afterwards belong to
          // frames off screen and are closed below.
          undrawnFrameRequests.remove(frameIndex)
          // Falls back to BitmapResources.transparentBitmap until the thumbnail arrives. onThumbnailGenerated then triggers a redraw.
          val bitmap = thumbnailForFrame(frameIndex) ?: BitmapResources.transparentBitmap
          if (bitmap.width != sourceRect.width() || bitmap.height != sourceRect.height()) {
            val cropRect = MultiRect.obtainFromEntry(scope)
            MultiRect.fitInto(
              cropRect,
              frameRect.width().roundToInt().toDouble(),
              frameRect.height().roundToInt().toDouble(),
              bitmap.width.toDouble(),
              bitmap.height.toDouble(),
              true
            )
            cropRect.round(sourceRect)
          }
          // Tiles crossing minX or the part's end are drawn inside a clipped layer so they do not
          // spill past the boundary.
          if (isClipped) {
            val clipRect = MultiRect.obtainCopyFromEntry(scope, frameRect)
            clipRect.setLeftClamped(max(clipRect.left, minX))
            clipRect.setRightClamped(min(clipRect.right, partEndX))
            canvas.saveLayer(clipRect, null, Canvas.ALL_SAVE_FLAG)
          }
          canvas.drawBitmap(bitmap, sourceRect, frameRect, frameBitmapPaint)
          if (isClipped) {
            canvas.restore()
            // After a clipped tile, drawing resumes at the part end. Once past it, drawing jumps
            // to the next part's start + 1 px, and stops if no later part follows.
            if (frameRect.left < partEndX) {
              frameRect.offsetTo(partEndX, frameRect.top)
            } else {
              // Jump to the next part of the composition
              val nextPart = findPartAt(max(time, 1L), 1)
              if (nextPart != null && nextPart.duration >= part.trimStart) {
                frameRect.offsetTo(timeToX(nextPart.duration) + 1, frameRect.top)
              } else {
                break
              }
            }
          } else {
            frameRect.offset(frameRect.width(), 0f)
          }
        }
      } finally {
        // Runs inside the frames layer, so the dimming outside the range affects only the
        // thumbnails.
        if (drawOutsideSelectedArea) {
          val leftOutsideRect = MultiRect.obtainCopyFromEntry(scope, viewRect)
          leftOutsideRect.setRightClamped(rangeRect.left)
          canvas.drawRect(leftOutsideRect, outsideAreaPaint)
          val rightOutsideRect = MultiRect.obtainCopyFromEntry(scope, viewRect)
          rightOutsideRect.setLeftClamped(rangeRect.right)
          canvas.drawRect(rightOutsideRect, outsideAreaPaint)
        }
        canvas.restore()
      }
    }

    // Cancel requests of frames that are not visible anymore
    val invisibleRequests = undrawnFrameRequests
    // Request handles are closed under pendingRequestsLock because onThumbnailGenerated removes entries from the same map on another
    // thread.
    pendingRequestsLock.withLock {
      val finishedKeys = ArrayList<Int>()
      for (entry in pendingThumbnailRequests.entries) {
        if (invisibleRequests.contains(entry.key)) {
          entry.value.close()
          finishedKeys.add(entry.key)
        }
      }
      for (key in finishedKeys) {
        pendingThumbnailRequests.remove(key)
      }
    }

    // A separate layer lets the DST_OUT rectangle cut the range out of the thumb shape without
    // erasing the thumbnails beneath.
    canvas.saveLayer(rangeThumbRect, null, Canvas.ALL_SAVE_FLAG)
    if (controlsEnabled) {
      // Draw hand markers
      if (isDefaultState) {
        rangeThumbPaint.color = timeLineRangeThumbHasDefaultColor
      } else if (interpolateIndicatorColor) {
        val fromColor = timeLineRangeThumbColor
        val toColor = timeLineRangeThumbLimitReachedColor
        val fraction = limitReachedFraction().coerceIn(0f, 1f)
        rangeThumbPaint.color = Color.argb(
          ((Color.alpha(toColor) - Color.alpha(fromColor)) * fraction + Color.alpha(fromColor)).roundToInt(),
          ((Color.red(toColor) - Color.red(fromColor)) * fraction + Color.red(fromColor)).roundToInt(),
          ((Color.green(toColor) - Color.green(fromColor)) * fraction + Color.green(fromColor)).roundToInt(),
          ((Color.blue(toColor) - Color.blue(fromColor)) * fraction + Color.blue(fromColor)).roundToInt()
        )
      } else {
        rangeThumbPaint.color = if (limitReachedFraction() > 0.9) timeLineRangeThumbLimitReachedColor else timeLineRangeThumbColor
      }

      // hand marker
      canvas.drawRoundRect(
        rangeThumbRect,
        cornerRadius,
        cornerRadius,
        rangeThumbPaint
      )
      // Punches the selected range out of the rounded thumb, leaving only the border and the two
      // handles.
      canvas.drawRect(rangeRect, rangeCutoutPaint)
    }

    // DST_OVER fills only the area left transparent by the cut above.
    if (drawInside) {
      canvas.drawRect(
        rangeRect,
        selectedAreaPaint
      )
    }
    canvas.restore()

    if (controlsEnabled) {
      drawThumbMark(canvas, startMarkRect)
      drawThumbMark(canvas, endMarkRect)
    }

    if (advancedInformationMode && controlsEnabled) {
      val trimDuration = max(endTimeInNanoseconds - startTimeInNanoseconds, 0L)

      if (trimDuration > 0L) {
        val durationString = n(trimDuration)
        val textBounds = drawableFont.getTextBounds(durationString, 12 * uiDensity)
        scope.append(textBounds)
        val labelRect = MultiRect.obtainCopy(textBounds)
        val labelPadding = 8 * uiDensity
        labelRect.expandXY(labelPadding, labelPadding)
        scope.append(labelRect)
        canvas.save()
        try {
          // Right-aligns the label to the range end, never past the view edge, with its top on the
          // range's top.
          canvas.translate(min(rangeRect.right, viewRect.right) - labelRect.width() - labelRect.left, rangeRect.top - labelRect.top)
          canvas.drawRect(labelRect, durationBackgroundPaint)
          canvas.drawText(durationString, 0f, 0f, durationTextPaint.also { it.typeface = drawableFont.typeface; it.textSize = 12 * uiDensity })
        } finally {
          canvas.restore()
        }
      }
    }

    // The time marker is hidden while the start, end or scroll thumb is dragged.
    if (currentDraggingThump == DraggingThump.TIME || currentDraggingThump == null) {
      // time marker
      canvas.drawRoundRect(
        timeThumbRect,
        timeThumbRect.width(),
        timeThumbRect.width(),
        timeThumbPaint
      )
    }

    // Redraw screen if there is an reached animation
    if (limitReachedFraction() > 0.0001f) {
      // Keeps redrawing until the limit colour fade has reached zero.
      postInvalidate()
    }

    scope.recycle()
  }

  fun obtainThumbMarkRect(centerX: Float, centerY: Float): MultiRect = MultiRect.obtainSet(
    centerX - timeLineRangeThumbMarkWidth / 2f,
    centerY - timeLineRangeThumbMarkHeight / 2f,
    timeLineRangeThumbMarkWidth / 2f + centerX,
    timeLineRangeThumbMarkHeight / 2f + centerY
  )

  fun obtainTimeThumbRect(): MultiRect {
    val x = timeToX(currentTimeInNanoseconds)
    val padding = timeLineThumpPadding
    // Spans the full height minus the thumb padding, centred on the current time.
    return MultiRect.obtainSet(x - timeLineThumbWidth / 2f, padding, timeLineThumbWidth / 2f + x, height - padding)
  }

  fun obtainContentRect(): MultiRect {
    val contentHeight = height - paddingTop - paddingBottom
    return MultiRect.obtainSetInt(paddingLeft, paddingTop, paddingLeft + spanWidth, paddingTop + contentHeight)
  }

  fun findPartAt(time: Long, partOffset: Int = 0): PlaybackSource? =
    selectedVideo ?: videoComposition.findPart(time, partOffset, false, true)

  /**
   * Fraction of the limit reached color animation.
   */
  fun limitReachedFraction(): Float =
    if (selectedVideo == null && System.currentTimeMillis() - limitReachedTimeMillis < limitReachedColorAnimationTime)
      /**
       * Falls linearly from 1 at limitReachedTimeMillis to 0 after limitReachedColorAnimationTime ms. Example: 500 ms
       * with 125 ms elapsed → 1 - 125/500 = 0.75. With a time of zero or less, the condition fails
       * and no division happens.
       */
      1f - min(abs(System.currentTimeMillis() - limitReachedTimeMillis), limitReachedColorAnimationTime.toLong()).toFloat() / limitReachedColorAnimationTime
    else {
      0f
    }

  /**
   * The selected range between start and end.
   */
  fun obtainRangeRect(): MultiRect {
    val contentHeight = (height - paddingTop).toFloat() - paddingBottom
    val left = timeToX(startTimeInNanoseconds)
    // The end is taken as at least 1 ns and the right edge never lies left of the start, so the
    // rect is never inverted.
    val right = max(timeToX(max(endTimeInNanoseconds, 1L)), left)
    return MultiRect.obtainSet(left, paddingTop.toFloat(), right, paddingTop + contentHeight)
  }

  /**
   * Updates the accelerated scrolling, the limit state and the tooltip while dragging.
   */
  fun updateDragState(lastUpdateTime: Long) {
    val now = System.currentTimeMillis()
    val draggingThump = currentDraggingThump
    if (draggingThump == DraggingThump.START || draggingThump == DraggingThump.END) {
      val speed = edgeScrollSpeed
      val elapsed = now - lastUpdateTime
      if (autoZoomEnabled && elapsed > 0L && speed != 0L) {
        // Turns the speed in ns per second into a step for the elapsed ms. Example: 1e9 ns/s over
        // 16 ms → 1e9 / (1000/16) = 16 ms of video. Negative steps extend the start, positive ones
        // extend the end.
        val step = (speed / (1000f / elapsed)).roundToLong()
        if (step < 0L) {
          startTimeInNanoseconds += step
        } else {
          endTimeInNanoseconds += step
        }
        // Keeps the range inside the view, at least rubberBandOffset px from either edge.
        timeViewOffset = (timeViewOffset + step).coerceIn(
          startTimeInNanoseconds - widthToDuration(rubberBandOffset),
          endTimeInNanoseconds - widthToDuration(spanWidth - rubberBandOffset)
        )
      }
    }

    val tooltip = activeTooltip
    val markerTime = when (currentDraggingThump) {
      DraggingThump.SCROLL, DraggingThump.START -> startTimeInNanoseconds
      DraggingThump.TIME -> currentTimeInNanoseconds
      DraggingThump.END -> endTimeInNanoseconds
      null -> -1L
    }

    val trimDuration = trimDurationInNanoseconds
    // Limits only apply to the whole composition with checkLimits on. "Too short" is strict, while
    // min and max reached accept a 1 ns tolerance, so a range that lands exactly on a limit still
    // counts as reached.
    val isTooShort = checkLimits && selectedVideo == null && trimDuration < trimSettings.getMinimalVideoLength()
    val isMinReached = checkLimits && selectedVideo == null && trimDuration <= trimSettings.getMinimalVideoLength() + 1L
    val isMaxReached = checkLimits && selectedVideo == null && trimDuration >= trimSettings.maxEndTime - 1L
    val isAtStart = startTimeInNanoseconds <= 0L
    val isAtEnd = endTimeInNanoseconds >= videoDurationInNanoseconds

    // Only a true value restarts the colour animation. False leaves limitReachedTimeMillis alone so a running fade
    // finishes on its own.
    setLimitReached(
      if (!hasDefaultValues) {
        when (currentDraggingThump) {
          null -> false
          DraggingThump.START -> isAtStart || isMinReached || isMaxReached
          DraggingThump.END -> isAtEnd || isMinReached || isMaxReached
          else -> isAtStart || isAtEnd
        }
      } else {
        false
      }
    )

    if (tooltip != null) {
      val thump = currentDraggingThump
      // The limit tooltip shows only while the start or end thumb is dragged. At max, it is
      // suppressed once that thumb also sits at the video edge.
      if ((isMinReached || isMaxReached) &&
        (thump == DraggingThump.START && (!isAtStart || !isMaxReached) || thump == DraggingThump.END && (!isAtEnd || !isMaxReached))
      ) {
        val text = if (isMinReached) {
          if (showTimeInMinLabel) {
            context.getString(R.string.vesdk_trim_min_reached, DurationFormat.format(trimSettings.getMinimalVideoLength(), TimeUnit.NANOSECONDS))
          } else {
            context.getString(R.string.vesdk_trim_min_reached)
          }
        } else {
          if (showTimeInMaxLabel) {
            context.getString(R.string.vesdk_trim_max_reached, DurationFormat.format(trimSettings.maxEndTime, TimeUnit.NANOSECONDS))
          } else {
            context.getString(R.string.vesdk_trim_max_reached)
          }
        }
        tooltip.setText(text)
        tooltip.positionAt(timeToX(markerTime), -5 * uiDensity)
      } else if (isTooShort && currentDraggingThump != DraggingThump.TIME) {
        tooltip.setText(context.getString(R.string.vesdk_trim_too_short))
        tooltip.positionAt(timeToX(markerTime), -5 * uiDensity)
      } else if (markerTime >= 0L) {
        tooltip.setText(n(markerTime))
        tooltip.positionAt(timeToX(markerTime), -5 * uiDensity)
      }
    }

    // While a thumb is dragged, this reschedules itself on every message loop pass. That keeps
    // edge scrolling and the tooltip running without touch events. The loop ends once the drag
    // state is cleared on release.
    if (currentDraggingThump != null) {
      post { updateDragState(now) }
    }
  }

  /**
   * Zooms the time line to the trimmed range.
   *
   * @param animated iff true, the change shall be animated
   */
  fun zoomToTrimRange(animated: Boolean) {
    if (autoZoomEnabled) {
      // Cancels a running zoom so two animations never write zoom and offset at once.
      runningZoomAnimation?.cancel()

      // Example: 60 s video with 15 s selected → zoom 4, offset = start. The minimum of 1 ns
      // avoids dividing by zero for an empty range.
      val selectedDuration = max(endTimeInNanoseconds - startTimeInNanoseconds, 1L)
      val newZoom = videoDurationInNanoseconds.toFloat() / selectedDuration
      val newOffset = startTimeInNanoseconds

      if (animated) {
        val animatorSet = AnimatorSet()

        // ObjectAnimator sets the value through the public timeViewZoom setter by name, so
        // renaming the property breaks the animation.
        val zoomAnimator = ObjectAnimator.ofFloat(this, "timeViewZoom", timeViewZoom, newZoom)
        zoomAnimator.interpolator = AccelerateDecelerateInterpolator()

        val offsetAnimator = ValueAnimator.ofObject(NumberEvaluator(), *arrayOf<Number>(timeViewOffset, newOffset))
        val offsetType = Long::class
        // offsetType is fixed to Long, so only the Long branch runs. The evaluator's animated
        // value is read as a Double and rounded.
        val updateOffset: (ValueAnimator) -> Unit = when (offsetType) {
          Int::class -> { animator ->
            timeViewOffset = ((animator.animatedValue as Double).roundToInt() as Any) as Long
          }
          Char::class -> { animator ->
            timeViewOffset = ((animator.animatedValue as Double).roundToInt().toChar() as Any) as Long
          }
          Long::class -> { animator ->
            timeViewOffset = (animator.animatedValue as Double).roundToLong()
          }
          Short::class -> { animator ->
            timeViewOffset = ((animator.animatedValue as Double).roundToInt().toShort() as Any) as Long
          }
          Float::class -> { animator ->
            timeViewOffset = ((animator.animatedValue as Double).toFloat() as Any) as Long
          }
          Double::class -> { animator ->
            timeViewOffset = ((animator.animatedValue as Double) as Any) as Long
          }
          else -> throw UnsupportedOperationException()
        }
        offsetAnimator.addUpdateListener { updateOffset(it) }
        offsetAnimator.interpolator = DecelerateInterpolator()

        animatorSet.playTogether(zoomAnimator, offsetAnimator)
        // Zoom and offset move together over 500 ms after a 100 ms delay.
        animatorSet.duration = 500L
        animatorSet.startDelay = 100L
        animatorSet.start()

        runningZoomAnimation = animatorSet
      } else {
        timeViewZoom = newZoom
        timeViewOffset = newOffset
      }
    }
  }

  /**
   * Removes cached frames of sources that are no longer part of the composition
   * and zooms to the trimmed range with an animation.
   */
  fun pruneThumbnailsAndZoom() {
    // Drops cached thumbnails of sources no longer in the composition; nothing is dropped while a
    // single part is selected.
    if (selectedVideo == null) {
      thumbnailCacheLock.write {
        val removeList = ArrayList(thumbnailCache.keys)

        for (part in videoComposition.videosValue) {
          removeList.remove(part.videoSource)
        }

        for (source in removeList) {
          thumbnailCache.remove(source)
        }
      }
    }

    zoomToTrimRange(true)
  }

  /**
   * Converts a pixel width to a duration at the current zoom, with no padding or offset. This is
   * why it suits the rubber band margins.
   */
  fun widthToDuration(x: Float): Long = (x * maxVisibleDurationInNano / (spanWidth * timeViewZoom)).roundToLong()

  fun xToTime(x: Float, clamp: Boolean): Long {
    val offset = minVisibleTimeInNano + timeViewOffset
    // Inverse of timeToX: with the numbers above, x 520 → 500 px * 1e10 / 1000 = 5e9 ns. When clamp is
    // set, only this relative part is clamped to [0, duration]; the offset is added afterwards, so
    // the result can still exceed the duration.
    val time = ((x - paddingLeft) * maxVisibleDurationInNano / (spanWidth * timeViewZoom)).roundToLong()
    return offset + if (clamp) time.coerceIn(0L, videoDurationInNanoseconds) else time
  }

  fun timeToX(time: Long): Float {
    val left = paddingLeft.toDouble()
    // Maps a time to an x position. Example: paddingLeft 20, spanWidth 1000, zoom 1,
    // maxVisibleDurationInNano 10 s, offset 0 and minVisibleTimeInNano 0 give 5 s → 1000 * 5e9 /
    // 1e10 + 20 = 520. The divisor is at least 1 so a zero duration cannot divide by zero.
    return (spanWidth * timeViewZoom * (time - timeViewOffset - minVisibleTimeInNano) / max(maxVisibleDurationInNano.toDouble(), 1.0) + left).toFloat()
  }

  open fun n(time: Long): String {
    val unit = TimeUnit.NANOSECONDS
    // Example: 83.25 s → 1 minute, 23 seconds and 250 ms. In fraction mode the last field is 250 /
    // 100 = 2 tenths.
    val totalSeconds = GestureUtils.convertTimeUnits(time, unit, TimeUnit.SECONDS)
    val minutes = totalSeconds / 60L
    val seconds = totalSeconds - 60 * minutes

    val fractionPart: Long
    val fractionStep: Long

    if (displayFrameInsteadOfFractionOfSecond) {
      // In frame mode the last field counts whole frames within the current second.
      fractionPart = time % 1000000000L
      fractionStep = singleFrameDuration
    } else {
      fractionPart = GestureUtils.convertTimeUnits(time, unit, TimeUnit.MILLISECONDS) % 1000
      fractionStep = 100
    }

    val frame = (fractionPart / fractionStep).toInt()
    return resources.getString(R.string.vesdk_trim_slider_duration, minutes, seconds, frame)
  }
}

/**
 * Drag callback that ignores every DraggingThump value.
 */
internal object NoOpAction : (TrimSlider.DraggingThump) -> Unit {

    override operator fun invoke(draggingThump: TrimSlider.DraggingThump) {

    }
}
