/*
 * Shows the composition's video parts as a horizontal thumbnail list, with an optional trailing
 * add item, and lets the user reorder parts by dragging. Once the state handler is attached,
 * setupList builds a mapped list over the composition's videos, installs a fresh
 * SelectionListAdapter and attaches the ItemTouchHelper. During a drag, TouchCallback only
 * animates the adapter. When the drag ends, clearView moves the part in VideoCompositionSettings.
 * Clicks go to onItemClick: the add item opens the video library or the system picker, and a video
 * item selects that part and opens the trim tool.
 */
package ly.img.android.pesdk.ui.widgets

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.concurrent.read
import com.sSmartEdit.proviadeo.eddittor.R
import app.editor.options.BaseItem
import app.editor4.VideoAddItemFactory
import app.editor4.VideoItemFactory
import app.event.EditorContext
import app.license.AppContextHolder
import app.license.Feature
import app.settings.StateHandler
import app.state.MappedReadOnlyList
import app.state.PlaybackSource
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.c2_2
import ly.img.android.pesdk.ui.panels.ItemClickRouter
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder
import ly.img.android.pesdk.utils.ResettableLazy
import ui.recycler.OptionItem
import ui.recycler.SelectionListAdapter

/**
 * Displays the video parts of the [VideoCompositionSettings] and lets them be reordered by dragging.
 */
open class VideoComposerView @Keep @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
  : HorizontalListView(context, attrs, defStyle) {
  companion object {
    const val DEFAULT_FLAGS = 0
  }

  /**
   * These state models are fetched lazily so that stateHandler is read only on first use, after
   * the view has been attached to it.
   */
  private val menuStateHolder = lazy { stateHandler.getStateModel(UiStateMenu::class.java) }
  private val videoStateHolder = lazy { stateHandler.getStateModel(VideoState::class.java) }
  private val compositionSettingsHolder = lazy { stateHandler.getStateModel(VideoCompositionSettings::class.java) }
  /**
   * Replaced by setListAdapter on every setup, so TouchCallback always measures against the
   * adapter that is currently shown.
   */
  private var itemAdapter: SelectionListAdapter = SelectionListAdapter()

  private fun setupList(withAdd: Boolean) {
    val items = videoCompositionSettings.videosValue
    val add = if (withAdd) {
      VideoAddItemFactory.instance
    } else {
      null
    }
    // The list maps the settings' videos to items through VideoItemFactory, and passes the add
    // factory only when adding is allowed.
    val itemList = MappedReadOnlyList<PlaybackSource, OptionItem>(
      items,
      add,
      if (withAdd) 1 else 0,
      VideoItemFactory.instance
    )
    // Create a ItemAdapter to fill the list
    setListAdapter(itemList)

    // Reading the value builds the helper on first use; after a detach reset, it builds and
    // attaches a new one.
    touchHelper.value.attachToRecyclerView(this)
    itemAnimator = DefaultItemAnimator()
  }

  private val touchHelper = ResettableLazy {
    val touchCallback = TouchCallback()
    ItemTouchHelper(touchCallback).also {
      it.attachToRecyclerView(this@VideoComposerView)
    }
  }

  /**
   * Item positions from 0 to itemCount - 2 may be dragged and may be drop targets; the last
   * adapter position never is.
   */
  @Keep
  inner class TouchCallback :
    ItemTouchHelper.SimpleCallback(
      60,
      0
    ) {

    /**
     * Non-null only after an accepted onMove, so clearView can tell a real reorder from a plain
     * pick-up and release.
     */
    private var latestTarget: RecyclerView.ViewHolder? = null

    /**
     * With 4 items, positions 0 to 2 keep the default drag directions and position 3 gets 0, so it
     * cannot be picked up.
     */
    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
      return if (viewHolder.adapterPosition <= itemAdapter.itemCount - 2) {
        super.getDragDirs(recyclerView, viewHolder)
      } else {
        0
      }
    }

    /**
     * Only the visible order changes here. The composition itself is updated once, in clearView,
     * when the drop happens.
     */
    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
      val sourcePosition = source.adapterPosition
      val targetPosition = target.adapterPosition

      if (sourcePosition > itemAdapter.itemCount - 2 ||
        targetPosition > itemAdapter.itemCount - 2
      ) {
        cancelLongPress()
        return false
      }

      // Both ends must be video rows; any other holder type rejects the move and cancels the long
      // press.
      val sourceViewHolder = unwrapViewHolder(source) as? VideoItemViewHolder
      val latestTargetViewHolder = unwrapViewHolder(target) as? VideoItemViewHolder

      if (sourceViewHolder == null || latestTargetViewHolder == null) {
        cancelLongPress()
        return false
      }

      latestTarget = target

      itemAdapter.notifyItemMoved(sourcePosition, targetPosition)

      return true
    }

    /**
     * Runs when the drag ends; the dragged holder's current adapter position becomes the part's
     * new index.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
      super.clearView(recyclerView, viewHolder)
      // No accepted move means there is nothing to commit.
      val latestTarget = latestTarget ?: return

      val targetPosition = viewHolder.adapterPosition
      // do not interact with the last item
      if (targetPosition <= itemAdapter.itemCount - 2) {
        val sourceViewHolder = unwrapViewHolder(viewHolder) as? VideoItemViewHolder
        val latestTargetViewHolder = unwrapViewHolder(latestTarget) as? VideoItemViewHolder

        if (sourceViewHolder != null && latestTargetViewHolder != null) {
          // The part is moved while partLock's read lock is held. A full data-set refresh then
          // rebinds every row to the new order.
          videoCompositionSettings.partLock.read {
            sourceViewHolder.data?.run {
              video.also {
                videoCompositionSettings.movePart(it, targetPosition)
                itemAdapter.notifyDataSetChanged()
              }
            }
          }
        }
      }

      // Cleared so the next drag starts with no move recorded.
      this.latestTarget = null
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /**
     * Only resets the recorded target; the drag itself is started by ItemTouchHelper.
     */
    fun startDrag(viewHolder: RecyclerView.ViewHolder) {
      latestTarget = null
    }

    override fun interpolateOutOfBoundsScroll(
      recyclerView: RecyclerView,
      viewSize: Int,
      viewSizeOutOfBounds: Int,
      totalSize: Int,
      msSinceStartScroll: Long
    ): Int {
      // Autoscroll speed depends only on the overshoot, not on elapsed time: a 200 px overshoot
      // scrolls 20 px per step.
      return viewSizeOutOfBounds / 10
    }
  }

  override fun onDragEvent(event: DragEvent): Boolean {
    return super.onDragEvent(event)
  }

  @Keep
  class VideoItem(val video: PlaybackSource) : BaseItem(null, video.videoSource.getThumbnailImageSource()) {
    override fun getLayout(): Int = R.layout.imgly_list_item_video_thump

    override fun toString(): String {
      return name ?: "unknown"
    }

    override fun getViewHolderClass(): Class<VideoItemViewHolder> = VideoItemViewHolder::class.java

    override fun isSelectable(): Boolean = true

    /**
     * Identity equality, so two items wrapping the same source still count as different rows.
     */
    override fun equals(other: Any?): Boolean {
      return this === other
    }

    override fun hashCode(): Int {
      return super.hashCode()
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<VideoItem> = object : Parcelable.Creator<VideoItem> {
        override fun createFromParcel(source: Parcel): VideoItem {
          TODO()
        }

        override fun newArray(size: Int): Array<VideoItem?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  @Keep
  class VideoItemViewHolder(v: View) : DefaultViewHolder(v) {
    /**
     * Set on each bind; null when the bound item is not a VideoItem, for example the add item,
     * which uses this holder class too.
     */
    var data: VideoItem? = null
    override fun bindData(item: BaseItem) {
      super.bindData(item)
      data = item as? VideoItem
    }
  }

  @Keep
  class VideoAddItem : BaseItem("Video1") {
    override fun getLayout(): Int = R.layout.imgly_list_item_video_add

    override fun getViewHolderClass(): Class<VideoItemViewHolder> = VideoItemViewHolder::class.java

    override fun isSelectable(): Boolean = false

    /**
     * All VideoAddItem instances are equal to each other; the constant hashCode keeps this
     * consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
      return this::class == other?.let { it::class }
    }

    override fun hashCode(): Int {
      return 0
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<VideoAddItem> = object : Parcelable.Creator<VideoAddItem> {
        override fun createFromParcel(source: Parcel): VideoAddItem {
          return VideoAddItem()
        }

        override fun newArray(size: Int): Array<VideoAddItem?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  fun onItemClick(item: OptionItem) {
    if (item is VideoAddItem) {
      // The system picker is used only when the in-app video library cannot be opened.
      if (!tryToOpenLibrary()) {
        (context as EditorContext).run {
          val intent = Intent(Intent.ACTION_PICK).apply {
            setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*"))
            // Several videos can be picked at once. The result goes to c2_2.
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
          }
          // Without an app to handle ACTION_PICK, a long toast is shown instead of failing.
          try {
            activity.startForResult(intent, c2_2(this@VideoComposerView, 1))
          } catch (e: ActivityNotFoundException) {
            Toast.makeText(AppContextHolder.getAppContext(), R.string.imgly_no_gallery_found, Toast.LENGTH_LONG).show()
          }
        }
      }
    } else if (item is VideoItem) {
      // Selects the tapped part before opening trim, so the trim tool works on that part.
      videoState.setPart(item.video)
      menuState.openSubTool("imgly_tool_composition_trim")
    }
  }

  override fun onStateHandlerAttached(stateHandler: StateHandler) {
    val uiCompositionConfig = stateHandler.get(UiConfigComposition::class)
    val withAdd = uiCompositionConfig.getAllowAddVideoClips()
    // Posting defers setupList to a later main-thread message instead of running it during attach.
    post {
      setupList(withAdd)
    }
  }

  override fun onStateHandlerDetached(stateHandler: StateHandler) {
    // Detaches the helper from this view and clears the lazy, so a later attach creates a new
    // helper.
    touchHelper.reset { it.attachToRecyclerView(null) }
    itemAdapter.onItemClickListener = null
  }

  /**
   * A new adapter is built for each list, with clicks routed to this view through ItemClickRouter.
   */
  private fun setListAdapter(list: List<OptionItem>) {
    itemAdapter = SelectionListAdapter()
    itemAdapter.setItems(list)
    // Give the adapter to the recycler view
    adapter = itemAdapter
    itemAdapter.onItemClickListener = ItemClickRouter(this, 1)
  }

  private val menuState: UiStateMenu
    get() = menuStateHolder.value

  val videoCompositionSettings: VideoCompositionSettings
    get() = compositionSettingsHolder.value

  private val videoState: VideoState
    get() = videoStateHolder.value

  @Suppress("Unused")
  fun tryToOpenLibrary(): Boolean = try {
    val stateHandler = stateHandler
    if (stateHandler.isFeatureAvailable(Feature.VIDEO_LIBRARY)) {
      val config = stateHandler.get(UiConfigVideoLibrary::class)
      if (config.getVideoClipLists().size > 0) {
        stateHandler.get(UiStateMenu::class).openSubTool("imgly_tool_video_library")
        true
      } else {
        false
      }
    } else {
      false
    }
  } catch (err: NoClassDefFoundError) {
    false
  }
}
