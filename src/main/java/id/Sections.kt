package id

import examples.ExampleItem

/**
 * The two lists of the catalog: the photo editor's (pesdk) and the video editor's (vesdk) examples,
 * each a list of groups of a header and its entries. An example joins its group once its class is
 * in the build.
 */
object Sections {
    class Group(val header: String, val entries: List<ExampleItem>)

    @JvmField
    val pesdkSections = listOf(
        Group("Photo editor", listOf())
    )

    @JvmField
    val vesdkSections = listOf(
        Group("Video editor", listOf())
    )
}
