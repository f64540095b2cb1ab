/*
 * Runs on a worker thread and replaces a sticker layer's asset with its matching group variant
 * while holding the settings' stateLock. When the new and old assets differ in whether they are
 * GIFs, the old layer is detached and cleared while settings.lock is held, and refreshLayer runs
 * after the swap. The CONFIG event is always dispatched at the end.
 */
package ly.img.android.pesdk.backend.model.state.layer

import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.utils.ThreadUtils
import asset.StickerAsset
import kotlin.concurrent.withLock

class StickerConfigUpdater(
    name: String,
    private val settings: ImageStickerLayerSettings,
    private val rawValue: StickerAsset
) : ThreadUtils.WorkerTask(name) {

    override fun run() = settings.stateLock.withLock {
        val value = settings.findMatchingVariant(rawValue)

        val isLayerTypeDifferent = if (settings.stickerConfigValue != null) {
            val newIsGif = value.source.imageFormat == ImageFileFormat.GIF
            val oldIsGif = settings.stickerConfigValue?.source?.imageFormat == ImageFileFormat.GIF
            newIsGif != oldIsGif
        } else false

        if (isLayerTypeDifferent) {
            if (settings.hasLayer()) {
                settings.getInteractiveLayer().onDetached()
            }
            settings.lock.lock()
            settings.interactiveLayer = null
        }

        settings.stickerConfigValue = value
        settings.variantCount = value.variantCount()
        // Keeps the previous index within the new count, so index 5 in a group of 3 variants
        // becomes 2.
        settings.setVariantIndex(settings.variantValue % value.variantCount())

        if (isLayerTypeDifferent) {
            settings.lock.unlock()
            settings.refreshLayer()
        }

        settings.dispatchEvent("ImageStickerLayerSettings.CONFIG", false)
    }
}
