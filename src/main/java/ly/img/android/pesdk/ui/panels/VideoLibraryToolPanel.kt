/*
 * Shows a category list and a clip grid. A category click stores its index in the library state
 * and loads its clips into the grid. A clip click starts a LoadVideoClipTask, and the gallery item
 * opens a system video picker. Views are found in preAttach and adapters are built in onAttached,
 * so the lateinit views and adapters must not be used before these run. The show animation fades
 * and slides in the category list and the grid (or its expand view); the exit animation slides the
 * whole panel down.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import androidx.recyclerview.widget.RecyclerView
import com.sSmartEdit.proviadeo.eddittor.R
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import app.event.EditorContext
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateVideoLibrary
import ly.img.android.pesdk.ui.widgets.DraggableExpandView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.AnimatorEndListener
import ui.recycler.OptionItem
import ui.recycler.SelectionListAdapter
import ui.recycler.SelectionListAdapter.OnItemClickListener
import app.license.Feature
import app.license.AppContextHolder
import app.editor.options.GalleryItem
import app.editor.options.IdentifiedItem
import app.editor.options.ListOptionVideo
import app.editor.options.VideoCategoryItem
import list.MediaIntents
import app.settings.StateHandler

/**
 * Tool panel that lets the user pick video clips from the library
 * categories or from the gallery and adds them to the video composition.
 */
class VideoLibraryToolPanel @Keep constructor(
  stateHandler: StateHandler
) : AbstractToolPanel(stateHandler), OnItemClickListener<OptionItem>, DataSourceArrayList.Callback {
  /**
   * Supplies the category lists in onAttached.
   */
  private val configVideoLibrary: UiConfigVideoLibrary
  val menuState: UiStateMenu
  val videoCompositionSettings: VideoCompositionSettings
  /**
   * selectedCategory is read back in onAttached to reselect the last category.
   */
  val videoLibraryState: UiStateVideoLibrary

  /**
   * This list contains all categories
   */
  lateinit var categoryListView: RecyclerView
    private set
  lateinit var categoryListAdapter: SelectionListAdapter
    private set
  // Optional expand view, not present in every layout
  private var expandView: DraggableExpandView? = null
  lateinit var videoListAdapter: SelectionListAdapter
    private set
  lateinit var videoListView: RecyclerView
    private set

  override fun getLayoutResource(): Int = R.layout.imgly_panel_tool_video_library

  init {
    configVideoLibrary = stateHandler[UiConfigVideoLibrary::class]
    menuState = stateHandler[UiStateMenu::class]
    videoCompositionSettings = stateHandler[VideoCompositionSettings::class]
    videoLibraryState = stateHandler[UiStateVideoLibrary::class]
  }

  override fun isCancelable(): Boolean = false

  override fun feature(): Feature = Feature.VIDEO_LIBRARY

  /**
   * An empty array: this panel names no settings classes for history.
   */
  override fun getHistorySettings(): Array<Class<out Settings<*>>> {
    return arrayOf()
  }

  override fun createShowAnimator(panelView: View): Animator {
    val set = AnimatorSet()
    // Animates the expand view when the layout has one, otherwise the grid itself.
    val expand = (if (expandView == null) videoListView else expandView) as View
    // The category list slides up from its full height and the grid target from half its height,
    // both fading from 0 to 1.
    val animatorArray = arrayOf(
        ObjectAnimator.ofFloat(
            categoryListView, "alpha", 0f,
            1f
        ),
        ObjectAnimator.ofFloat(
            categoryListView, "translationY",
            categoryListView.height.toFloat(), 0f
        ),
        ObjectAnimator.ofFloat(expand, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(expand, "translationY", expand.height / 2f, 0f)
    )

    set.playTogether(*animatorArray)
    val viewArray = arrayOf<View>(expand)
    set.addListener(
        AnimatorEndListener(
            categoryListView,
            *viewArray
        )
    )
    // Both parts run together for 300 ms.
    set.duration = 300.toLong()
    return set
  }

  override fun createExitAnimator(panelView: View): Animator {
    val set = AnimatorSet()
    // Fades the whole panel out while moving it down by the grid's height.
    val animatorArray = arrayOf(
        ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(
            panelView, "translationY", 0f,
            videoListView.height.toFloat()
        )
    )
    set.playTogether(*animatorArray)
    set.addListener(
        AnimatorEndListener(panelView)
    )
    set.duration = 300.toLong()
    return set
  }

  override fun onItemClick(item: OptionItem) {
    val itemClicked = item as IdentifiedItem
    if (itemClicked is VideoCategoryItem) {
      // The stored index is the item's position in the full adapter list, the same list that
      // onAttached indexes with getOrNull.
      val itemIndex = categoryListAdapter.indexOfItem(itemClicked)
      videoLibraryState.selectedCategory = itemIndex

      // Refresh video list
      videoListView.scrollToPosition(0)
      videoListAdapter.setItems(itemClicked.items)
      // Opening is posted to the view's queue to run after the new items are set, and is skipped
      // when the layout has no expand view.
      expandView?.let { it.post(it::openAnimated) }
      return
    }

    if (itemClicked is ListOptionVideo) {
      val s = "LoadVideoClip" + System.identityHashCode(null)
      // Adding the clip and closing the tool happen in the task, not on this call.
      LoadVideoClipTask(s, this, itemClicked).start()
      return
    }

    if (itemClicked is GalleryItem) {
      // The tool view's context must be an EditorContext, or the cast throws.
      val context = toolView.context as EditorContext
      val editor = context.activity
      val intent = MediaIntents.createIntent(
          MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
          "video/*", true
      )
      try {
        // If no app can handle the intent, a long toast is shown instead.
        editor.startForResult(intent, c2_2(this, 0))
      } catch (e: ActivityNotFoundException) {
        Toast.makeText(
            AppContextHolder.getContext(),
            R.string.imgly_no_gallery_found, Toast.LENGTH_LONG
        ).show()
      }
    }
  }

  override fun preAttach(context: Context?, toolView: View) {
    super.preAttach(context, toolView)
    // The cast allows null, so layouts without this id leave expandView null.
    expandView = toolView.findViewById<View>(R.id.expandView) as DraggableExpandView?
    videoListView = toolView.findViewById<View>(R.id.grid) as RecyclerView
    categoryListView = toolView.findViewById<View>(R.id.optionList) as RecyclerView
  }

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    val list = configVideoLibrary.getVideoClipLists()
    list.A(this)
    // Both adapters send clicks back to this panel's onItemClick.
    this.categoryListAdapter = SelectionListAdapter()
    this.categoryListAdapter.setItems(list)
    this.categoryListAdapter.onItemClickListener = this
    this.categoryListView.adapter = this.categoryListAdapter
    this.videoListAdapter = SelectionListAdapter()
    this.videoListAdapter.onItemClickListener = this
    this.videoListView.adapter = this.videoListAdapter
    // Restores the stored category. If the index is out of range (for example 7 with 3 entries),
    // getOrNull returns null and the first VideoCategoryItem is used. With no category in the
    // list, nothing is selected.
    var toSelect = list.getOrNull(
        this.videoLibraryState.selectedCategory
    )
    if (toSelect == null) {
      toSelect = list.filterIsInstance<VideoCategoryItem>()
          .firstOrNull()
    }
    if (toSelect != null) {
      this.categoryListAdapter.selectItem(toSelect)
      this.categoryListAdapter.setSelectedItem(toSelect)
    }
  }

  override fun onDetached() {

  }

  /**
   * K, o, L, j, M and q leave list changes unhandled; only w and x act.
   */
  override fun K(list: List<*>, position: Int) {

  }

  override fun w(list: List<*>, position: Int) {
    // Posts d1_2 with the position and 2, to run on the grid view after 100 ms.
    videoListView.postDelayed(d1_2(this, position, 2), 100)
  }

  override fun o(list: List<*>, index: Int) {
  }

  override fun L(list: List<*>, position: Int, newPosition: Int) {
  }

  override fun j(list: List<*>, position: Int) {
  }

  override fun M(list: List<*>, index: Int, count: Int) {
  }

  override fun x(list: List<*>, index: Int, count: Int) {
    // Posts e1_2 with the index, count and 2 on the grid view after the same 100 ms delay.
    videoListView.postDelayed(e1_2(this, index, count, 2), 100)
  }

  override fun q(list: List<*>) {
  }
}
