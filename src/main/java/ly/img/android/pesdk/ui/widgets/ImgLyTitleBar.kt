/*
 * A title bar that inflates its layout and keeps a list of title views, where the last entry is
 * the one shown. showTitle and showTitleWithAnimation look up the label of the current ui block.
 * updateTitle then obtains a new title view, either a fresh TextView or the tab bar, and
 * animateTitleSwap fades and slides the old view out while the new one comes in. When the
 * animation ends, the old view goes to TitleBarViewRemover. onStateHandlerAttached wires the tab
 * bar to a TabPager when a tab content layout is configured. It also adds the first, hidden title
 * view, which updateTitle expects to find in titleViews.
 */
package ly.img.android.pesdk.ui.widgets

import app.event.BaseEditorActivity
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import app.license.AppContextHolder
import com.sSmartEdit.proviadeo.eddittor.R
import ly.img.android.pesdk.ui.model.state.UiState
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.utils.AnimatorEndListener
import app.settings.StateHandler
import ui.editor.StateFrameLayout
import app.editor2.ResourceAttrs
import app.editor4.TabPager
import app.editor4.TitleBarViewRemover
import app.editor4.UiStateMenuProvider
import app.editor4.UiStateProvider
import app.list.ViewUtils

/**
 * This class is the layout for the actionbar title. If a tab content layout is set in the attributes and
 * this layout contains a tab bar with the id [R.id.tabBar], the tab bar can be shown as title.
 */
open class ImgLyTitleBar(context: Context, attrs: AttributeSet?) : StateFrameLayout(context, attrs, 0) {
    private val uiState: UiState by lazy(UiStateProvider(this))
    private val menuState: UiStateMenu by lazy(UiStateMenuProvider(this))

    private val inflater: LayoutInflater = BaseEditorActivity.getThemedInflater(context, 0)
    /**
     * Every title view obtained is appended here, and the last element is treated as the one
     * currently shown.
     */
    @JvmField val titleViews = ArrayList<View>()
    /**
     * The first updateTitle fills the placeholder from onStateHandlerAttached instead of creating
     * and animating a new view.
     */
    private var isFirstTitle = true
    @JvmField val titleBox: ViewGroup?
    private val tabBar: ImgLyTabBar?
    private var tabContentHolder: TabPager? = null
    private val titleLayoutRes: Int

    init {
        inflater.inflate(R.layout.imgly_widget_actionbar, this)
        titleBox = findViewById(R.id.actionBarTitleBox)
        tabBar = findViewById(R.id.tabBar)
        // The tab content layout id defaults to 0, and 0 skips all tab bar wiring.
        val a = context.theme.obtainStyledAttributes(attrs, ResourceAttrs.tabContentAttrs, 0, 0)
        titleLayoutRes = a.getResourceId(0, 0)
        a.recycle()
    }

    /**
     * Replace the current title with the name for the current state
     */
    fun showTitle() {
        showTitleWithAnimation(false)
    }

    /**
     * Replace the current title with an animation to the name for the current state
     */
    fun showTitleWithAnimation() {
        showTitleWithAnimation(true)
    }

    /**
     * Updates the title to match the current uiState block id
     */
    private fun showTitleWithAnimation(animate: Boolean) {
        // Nothing changes when stateId is null or not registered.
        val entity = uiState.stateId?.let { UiState.uiBlockRegistry.getById(it) }

        if (entity != null) {
            // Uses the string resource when resId is set and the label otherwise. When the menu
            // has one item or none, the tab bar may become the title.
            updateTitle(if (entity.resId != 0)
                AppContextHolder.getContext().getString(entity.resId)
            else
                entity.label, animate, menuState.menuItems.size <= 1)
        }
    }

    final override fun onStateHandlerAttached(stateHandler: StateHandler) {
        if (titleLayoutRes != 0 && tabBar != null) {
            val tabContentHolder = ViewUtils.findChildViewById(this, titleLayoutRes)
            if (tabContentHolder is TabPager) {
                this.tabContentHolder = tabContentHolder
            } else {
                // Any other child, or none found, throws.
                throw RuntimeException("Only ImgLyTabContentHolder is supported for as tabContent.")
            }
            tabBar.setTabContentHolder(tabContentHolder)
            // The tab bar is inserted at the front, so it is not the current last entry until
            // obtainTitleView appends it again.
            titleViews.add(0, tabBar)
        }
        // Creates the initial title view hidden and empty. With a tab pager configured this is the
        // tab bar, and the TextView cast then skips setting the text.
        val titleView = obtainTitleView(true)
        (titleView as? TextView?)?.text = ""

        titleView.visibility = View.INVISIBLE
    }

    fun obtainTitleView(useTabBar: Boolean): View {
        val tabContentHolder = tabContentHolder
        if (useTabBar && tabBar != null && tabContentHolder != null) {
            titleViews.add(tabBar)
            // A previous swap may have faded the tab bar to 0, so its alpha is restored before
            // reuse.
            tabBar.alpha = 1f
            return tabBar
        } else if (titleBox != null) {
            val titleView: TextView = inflater.inflate(R.layout.imgly_widget_actionbar_title, titleBox, false) as TextView
            // Adding at index 0 draws the new title beneath the existing children.
            titleBox.addView(titleView, 0)
            titleViews.add(titleView)
            return titleView
        }
        // Without a title box, this returns a TextView that is never attached to any parent.
        return TextView(context)
    }

    fun animateTitleSwap(oldTitle: View, newTitle: View, direction: Int) {
        // Titles travel half the bar height. Example: a height of 56 moves the old title 28 px
        // while the new one starts 28 px away.
        val height = this.height.toFloat()
        val set = AnimatorSet()
        when (direction) {
            0 -> throw NullPointerException()
            1 // OLD LOWER
            -> set.playTogether(
                    ObjectAnimator.ofFloat(oldTitle, "alpha", oldTitle.alpha, 0f),
                    ObjectAnimator.ofFloat(newTitle, "alpha", 0f, newTitle.alpha),
                    ObjectAnimator.ofFloat(oldTitle, "translationY", oldTitle.translationY, height / 2),
                    ObjectAnimator.ofFloat(newTitle, "translationY", height / -2, 0f))
            2 // OLD HIGHER
            -> set.playTogether(
                    ObjectAnimator.ofFloat(oldTitle, "alpha", oldTitle.alpha, 0f),
                    ObjectAnimator.ofFloat(newTitle, "alpha", 0f, newTitle.alpha),
                    ObjectAnimator.ofFloat(oldTitle, "translationY", oldTitle.translationY, height / -2),
                    ObjectAnimator.ofFloat(newTitle, "translationY", height / 2, 0f))
        }
        // The alpha animators already captured the new title's earlier alpha as their end value,
        // so the new view fades from 0 back to that value.
        newTitle.alpha = 0f

        set.addListener(AnimatorEndListener(TitleBarViewRemover(this, oldTitle)))

        set.interpolator = AccelerateDecelerateInterpolator()
        set.duration = 500
        set.start()
    }

    /**
     * Place a new text as title and animate the old title away
     *
     * @param sequence the text to show as title
     * @param animate  selects the direction in which the old title is animated out
     */
    fun updateTitle(sequence: CharSequence?, animate: Boolean, showAsTabBar: Boolean) {
        if (titleBox == null) return

        var newTitle: View = titleViews[titleViews.size - 1]
        val oldTitle: View
        if (isFirstTitle) {
            oldTitle = newTitle
            isFirstTitle = false
        } else {
            oldTitle = newTitle
            newTitle = obtainTitleView(showAsTabBar)
        }

        (newTitle as? TextView?)?.text = sequence

        newTitle.visibility = View.VISIBLE

        // The animate flag only picks the direction: true slides the old title up and false slides
        // it down. No swap runs when both are the same view, as on the first title or a repeated
        // tab bar.
        if (oldTitle != newTitle) animateTitleSwap(oldTitle, newTitle, if (animate) 2 else 1)
    }
}
