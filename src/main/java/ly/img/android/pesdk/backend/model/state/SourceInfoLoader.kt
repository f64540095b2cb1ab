/*
 * Runs on a worker thread, loading the source for the given LoadState and then dispatching its
 * SOURCE_INFO event.
 */
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.utils.ThreadUtils

class SourceInfoLoader(id: String, private val state: LoadState) : ThreadUtils.WorkerTask(id) {

    override fun run() {
        state.loadSource()
        state.dispatchEvent("LoadState.SOURCE_INFO", false)
    }
}
