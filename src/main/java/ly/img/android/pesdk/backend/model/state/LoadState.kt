package ly.img.android.pesdk.backend.model.state

import app.license.SettingsMode
import app.state.ImageSize
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class LoadState : ImglyState() {
    private var imageSource: ImageSource? = null
    private var videoSource: VideoSource? = null
    val settings by lazy { getState(LoadSettings::class.java) }
    var loading = false
    /**
     * Set by loadSource: 2 means no source or no recognized format, 3 a supported image, 4 a video
     * whose format info could be read.
     */
    @JvmField
    var sourceState = 1

    /**
     * This method starts the [ImageSource] creation.
     */
    fun requestLoad(editorShowState: EditorShowState) {
        // The loading flag stops a second loader from starting while one is running. loadSource
        // clears it after probing a source.
        if (editorShowState.sizeChanged && !loading) {
            loading = true
            SourceInfoLoader("ImageSourcePathLoad${System.identityHashCode(null)}", this).start()
        }
    }

    fun loadSource() {
        val source = settings.source
        if (source == null) {
            sourceState = 2
            loading = false
            dispatchEvent("LoadState.IS_READY", false)
            dispatchEvent("LoadState.SOURCE_IS_BROKEN", false)
            if (isSourceUnsupported) {
                dispatchEvent("LoadState.SOURCE_IS_UNSUPPORTED", false)
            }
            return
        }

        val imageSource = ImageSource.create(source)
        if (imageSource.isSupportedImage()) {
            this.imageSource = imageSource
            sourceState = 3
        }

        // In VESDK mode activeImageSource is always null, so the video probe runs there even when
        // the image probe succeeded.
        if (activeImageSource == null) {
            val videoSource = VideoSource.create(source)
            if (videoSource.fetchFormatInfo() != null) {
                this.videoSource = videoSource
                sourceState = 4
            }
            this.videoSource = videoSource
        }

        loading = false

        // Nothing was recognized, so the source counts as broken.
        if (sourceState == 1) {
            sourceState = 2
        }
        // IS_READY is sent before the broken and unsupported events.
        dispatchEvent("LoadState.IS_READY", false)

        if (sourceState == 2) {
            dispatchEvent("LoadState.SOURCE_IS_BROKEN", false)
        }

        // The mode must match the recognized kind. For example, PESDK with a video source (state
        // 4) is unsupported.
        if (isSourceUnsupported) {
            dispatchEvent("LoadState.SOURCE_IS_UNSUPPORTED", false)
        }
    }
    /**
     * Returns the size of the source image.
     *
     * @return the [ImageSize] of the source image
     * @see activeImageSource
     */
    val sourceSize: ImageSize
        get() = (activeImageSource?.size ?: activeVideoSource?.fetchFormatInfo()?.rotatedSize)
            ?: ImageSize.ZERO

    /**
     * The loaded [ImageSource] if the [SettingsMode] is [SettingsMode.PESDK], `null` otherwise.
     *
     * @return `this.source` value or `null`
     */
    val activeImageSource: ImageSource?
        get() = if (getMode2() == SettingsMode.PESDK) imageSource else null

    /**
     * The loaded [VideoSource] if the [SettingsMode] is [SettingsMode.VESDK], `null` otherwise.
     *
     * @return `this.source` value or `null`
     */
    val activeVideoSource: VideoSource?
        get() = if (getMode2() == SettingsMode.VESDK) videoSource else null
    /**
     * This method returns if the loaded source is unsupported by the editor or not.
     *
     * @return `true` if the source is unsupported, `false` otherwise.
     */
    val isSourceUnsupported: Boolean
        get() = getMode2() == SettingsMode.PESDK && sourceState != 3 || getMode2() == SettingsMode.VESDK && sourceState != 4

}
