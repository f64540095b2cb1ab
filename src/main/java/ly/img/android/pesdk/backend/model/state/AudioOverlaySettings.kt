package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import app.sticker.AudioOverlay
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The audio track laid over a video: which track, from which time in the track it starts, and at
 * which volume it is mixed in.
 */
class AudioOverlaySettings : ImglySettings {

    constructor() : super()
    constructor(parcel: Parcel?) : super(parcel)

    /** The track, null for none. */
    var audioOverlay: AudioOverlay? by DelegateProperty(null, AudioOverlay::class.java, RevertStrategy.PRIMITIVE, true,
            arrayOf("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED"), null, null, null, null, null)
    /** Time in the track, in nanoseconds, that plays at the start of the video. */
    var startTime: Long by DelegateProperty(0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
            arrayOf("AudioOverlaySettings.START_TIME"), null, null, null, null, null)
    /** Mix volume of the track, from 0 to 1. */
    var volume: Float by DelegateProperty(1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
            arrayOf(), null, null, null, null, null)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioOverlaySettings> = object : Parcelable.Creator<AudioOverlaySettings> {
            override fun createFromParcel(source: Parcel) = AudioOverlaySettings(source)
            override fun newArray(size: Int) = arrayOfNulls<AudioOverlaySettings>(size)
        }
    }
}
