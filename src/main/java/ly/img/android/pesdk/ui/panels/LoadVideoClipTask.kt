/*
 * Runs as a worker task that resolves the chosen library clip's video source through the panel's
 * state handler, appends it to the panel's video composition and then closes the tool.
 */
package ly.img.android.pesdk.ui.panels

import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.AssetHelper
import app.state.CompositionPartRef
import app.editor.options.IdentifiedItem
import app.editor.options.ListOptionVideo

class LoadVideoClipTask(s: String?, val panel: VideoLibraryToolPanel, val entity: IdentifiedItem) : ThreadUtils.WorkerTask(s) {

  override fun run() {
    val handler = panel.stateHandler
    // The panel only starts this task for ListOptionVideo items, so this cast holds for its shown
    // callers.
    val listOptionVideo = entity as ListOptionVideo
    // URI based sources are resolved again through the state handler
    val videoSource = AssetHelper.resolveVideoSource(handler, listOptionVideo.videoSource)

    panel.videoCompositionSettings.addVideo(CompositionPartRef(videoSource))
    // The tool closes only after the clip has been added.
    panel.menuState.closeTool(false)
  }
}
