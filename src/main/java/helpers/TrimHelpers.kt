package helpers

import com.sSmartEdit.proviadeo.eddittor.R

/**
 * The attribute sets the time-line views read from their XML and theme.
 */
object StyleableAttrs {
  /** The TrimSlider attributes, in the ascending order of their indices (accelerationOffset = 0 ... timeLineThumpPadding = 31). */
  @JvmField val trimSlider: IntArray = R.styleable.TrimSlider
}

/**
 * Rounds a frame count down to a power of two, so the frame grids of neighbouring zoom levels share
 * their tiles. 0 or less gives 0.
 */
fun roundFrameCount(count: Int): Int = if (count <= 0) 0 else Integer.highestOneBit(count)
