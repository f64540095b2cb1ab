/*
 * A horizontal RecyclerView for selection lists. It installs its own horizontal
 * LinearLayoutManager and keeps an EmptyAdapter in place at construction and when detached from
 * the window. scrollItemToVisibleArea maps an OptionItem to an adapter index and then either jumps
 * or smooth-scrolls to it. If nothing is laid out yet, it parks a one-shot action on the layout
 * manager, and that action reruns the call after the next completed layout. Touches are filtered
 * by the shared ignoredEvent timestamp and by pointer count, and horizontal flings are scaled by
 * velocityMultiplier. On Android Q and later, both side system-gesture zones are excluded.
 */
package ly.img.android.pesdk.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearSmoothScroller
import animators.FolderItemAnimator
import recycler.EmptyAdapter
import ui.recycler.OptionItem
import ui.recycler.SelectionListAdapter
import app.editor2.ResourceAttrs
import ui.editor.StateRecyclerView

open class HorizontalListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : StateRecyclerView(context, attrs, defStyleAttr) {
    val linearLayoutManager: LinearLayoutManager

    /**
     * Two rects reused on every layout pass, one for the left exclusion zone and one for the
     * right.
     */
    private val systemGestureExclusionRects = listOf(Rect(), Rect())
    /**
     * Only horizontal fling velocity is scaled by this value: at 0.5, a fling of 4000 px/s becomes
     * 2000 px/s.
     */
    var velocityMultiplier: Double = 0.5

    init {
        super.setAdapter(EmptyAdapter())
        val isAnimated: Boolean = if (attrs != null) {
            // Reads the first entry of animateItemsAttrs, which defaults to false. Without attrs,
            // item animation is off.
            val typedArray = context.theme.obtainStyledAttributes(attrs, ResourceAttrs.animateItemsAttrs, defStyleAttr, 0)
            typedArray.getBoolean(0, false)
        } else false

        linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = HORIZONTAL
        linearLayoutManager.isItemPrefetchEnabled = true
        linearLayoutManager.initialPrefetchItemCount = 0

        layoutManager = linearLayoutManager
        setAnimated(isAnimated)
    }

    /**
     * Returns the inner holder of a SelectionViewHolder, but only while the adapter is a
     * SelectionListAdapter. In every other case the holder is returned unchanged, including null.
     */
    open fun unwrapViewHolder(holder: ViewHolder?): ViewHolder? {
        var viewHolder: ViewHolder? = holder
        val adapter = adapter
        if (adapter is SelectionListAdapter) {
            if (viewHolder is SelectionListAdapter.SelectionViewHolder) {
                viewHolder = viewHolder.currentViewHolder()
            }
        }
        return viewHolder
    }

    inner class LinearLayoutManager(context: Context) : androidx.recyclerview.widget.LinearLayoutManager(context) {

        // Run once after the next completed layout, then cleared by the listener itself
        @JvmField
        var pendingLayoutAction: OnLayoutCompleteListener? = null

        /**
         * Runs pendingLayoutAction after the superclass has finished the layout. The action set by
         * scrollItemToVisibleArea clears itself.
         */
        final override fun onLayoutCompleted(state: State) {
            super.onLayoutCompleted(state)

            pendingLayoutAction?.onLayoutCompleted()
        }
    }

    open fun setAdapter(adapter: SelectionListAdapter?) {
        super.setAdapter(adapter)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
    }

    /**
     * The EmptyAdapter is swapped in before the superclass detach runs, so the real adapter is no
     * longer attached to this view.
     */
    final override fun onDetachedFromWindow() {
        super.setAdapter(EmptyAdapter())
        super.onDetachedFromWindow()
    }

    final override fun setLayoutManager(m: LayoutManager?) {
        super.setLayoutManager(m)
    }

    fun setAnimated(isAnimating: Boolean) {
        // Passing false removes the item animator entirely, so list changes apply without
        // animation.
        if (isAnimating) setFolderAnimator() else itemAnimator = null
    }

    fun setFolderAnimator() {
        val animator = FolderItemAnimator()
        animator.apply {
            addDuration = 300L
            // Item changes apply instantly, while adds, moves and removes animate over 300 ms.
            changeDuration = 0L
            moveDuration = 300L
            removeDuration = 300L
        }
        itemAnimator = animator
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // An event whose eventTime equals ignoredEvent is refused, and so is any multi-pointer
        // event. Both return false without reaching the superclass.
        return ignoredEvent != event.eventTime
                && event.pointerCount == 1
                && super.onTouchEvent(event)
    }

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // The vertical velocity passes through unchanged, and toInt truncates the scaled
        // horizontal value toward zero.
        return super.fling((velocityX * velocityMultiplier).toInt(), velocityY)
    }

    @JvmOverloads
    open fun scrollItemToVisibleArea(entity: OptionItem, force: Boolean = false, animated: Boolean = true) {
        val adapter = adapter
        if (adapter is SelectionListAdapter) {
            // A negative first visible position means no item has been laid out yet, so the scroll
            // is deferred.
            if (linearLayoutManager.findFirstVisibleItemPosition() >= 0) {
                var index = adapter.indexOfItem(entity)
                if (!force) {
                    if (!animated || childCount <= 0) {
                        // Targets the item after the entity, clamped to the last index, so that
                        // its neighbour is also shown. Example: index 4 of 10 items gives 5, while
                        // index 9 stays 9. It jumps only when that index is not completely
                        // visible, placing it at the left edge.
                        index = Math.min(index + 1, adapter.itemCount - 1)
                        var isVisible = false
                        val first = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                        val last = linearLayoutManager.findLastCompletelyVisibleItemPosition()

                        if (index in first..last) {
                            isVisible = true
                        }

                        if (!isVisible) {
                            linearLayoutManager.scrollToPositionWithOffset(index, 0)
                        }

                        return
                    }

                    // The animated path targets the same neighbour. With force set, the entity's
                    // own index is used instead.
                    index = Math.min(index + 1, adapter.itemCount - 1)
                }
                smoothScrollToPosition(index)
            } else {
                // Holds a single pending action, so a later deferred call replaces an earlier one.
                // The action reruns this method with the same arguments and then clears itself.
                linearLayoutManager.pendingLayoutAction = object : OnLayoutCompleteListener {
                    override fun onLayoutCompleted() {
                        scrollItemToVisibleArea(entity, force, animated)
                        linearLayoutManager.pendingLayoutAction = null
                    }
                }
            }
        }
        return
    }

    /**
     * Does nothing unless the adapter is a SelectionListAdapter.
     */
    open fun scrollItemToPositionWithOffset(entity: OptionItem,
                                            offset: Int) {
        val adapter = adapter
        if (adapter is SelectionListAdapter) {
            val index = adapter.indexOfItem(entity)
            linearLayoutManager.scrollToPositionWithOffset(index, offset)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val systemGestureInsets = rootView.rootWindowInsets.systemGestureInsets

            // Each zone spans the full height. Example: width 1080 with a right inset of 48 gives
            // a right zone from 1032 to 1080.
            systemGestureExclusionRects[0].set(0, 0, systemGestureInsets.left, height)
            systemGestureExclusionRects[1].set(width - systemGestureInsets.right, 0, width, height)

            setSystemGestureExclusionRects(systemGestureExclusionRects)
        }
    }

    interface OnLayoutCompleteListener {
        fun onLayoutCompleted()
    }

    override fun smoothScrollToPosition(position: Int) {
        smoothScrollToPosition(position, false)
    }

    open fun smoothScrollToPosition(position: Int, centered: Boolean) {
        val scroller: SmoothScroller = if (centered)
            CenterSmoothScroller(context)
        else
            SpeedSmoothScroller(context)
        scroller.targetPosition = position
        layoutManager?.startSmoothScroll(scroller)
    }

    open class SpeedSmoothScroller(context: Context?) : LinearSmoothScroller(context) {

        /**
         * Each scroller step takes a fixed 60 ms whatever its distance, or 5 ms when dx is below
         * 1, so longer distances scroll faster rather than taking longer.
         */
        final override fun calculateTimeForScrolling(dx: Int): Int {
            return if (dx < 1) {
                5
            } else 60
        }
    }

    class CenterSmoothScroller(context: Context?) : SpeedSmoothScroller(context) {

        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Returns the shift that puts the view's centre on the box centre. Example: a box of
            // 0..1000 (centre 500) and a view at 700..800 (centre 750) give -250.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }
    }

    companion object {
        /**
         * -1 is the initial value, so no event is ignored until a time is assigned here.
         */
        @JvmField
        var ignoredEvent: Long = -1
    }
}
