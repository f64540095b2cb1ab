/*
 * Holds twenty-four nullable properties, each with its own separate type, so any one of them can
 * be null on its own. Because this is a data class, equality, hashing, copy and toString cover
 * every property.
 */
package ly.img.android.pesdk.giphy.data

import androidx.annotation.Keep

@Keep
data class Images(
    val downsized: Downsized?,
    val downsizedLarge: DownsizedLarge?,
    val downsizedMedium: DownsizedMedium?,
    val downsizedSmall: DownsizedSmall?,
    val downsizedStill: DownsizedStill?,
    val fixedHeight: FixedHeight?,
    val fixedHeightDownsampled: FixedHeightDownsampled?,
    val fixedHeightSmall: FixedHeightSmall?,
    val fixedHeightSmallStill: FixedHeightSmallStill?,
    val fixedHeightStill: FixedHeightStill?,
    val fixedWidth: FixedWidth?,
    val fixedWidthDownsampled: FixedWidthDownsampled?,
    val fixedWidthSmall: FixedWidthSmall?,
    val fixedWidthSmallStill: FixedWidthSmallStill?,
    val fixedWidthStill: FixedWidthStill?,
    val hd: Hd?,
    val looping: Looping?,
    val original: Original?,
    val originalMp4: OriginalMp4?,
    val originalStill: OriginalStill?,
    val preview: Preview?,
    val previewGif: PreviewGif?,
    val previewWebp: PreviewWebp?,
    val wStill: WStill?
)
