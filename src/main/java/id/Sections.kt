package id

import app.editor.EditorResultHandler
import app.editor3.SkaterDemoHandler
import app.editor3.VideoPickerResultHandler
import app.skater.SkaterEditorLauncher
import examples.ExampleItem

/**
 * The two lists of the catalog: the photo editor's (pesdk) and the video editor's (vesdk) examples,
 * each a list of groups of a header and its entries.
 */
object Sections {
    class Group(val header: String, val entries: List<ExampleItem>)

    @JvmField
    val pesdkSections = listOf(
        Group("Photo editor", listOf(
            ExampleItem("Photo editor", "Opens the photo editor on a picture", EditorResultHandler::class)
        ))
    )

    @JvmField
    val vesdkSections = listOf(
        Group("Video editor", listOf(
            ExampleItem("Video editor", "Opens the video editor on a clip", SkaterEditorLauncher::class),
            ExampleItem("Video composition", "Opens the video editor on a composition of clips", SkaterDemoHandler::class),
            ExampleItem("Video from the gallery", "Picks a video and opens the video editor on it", VideoPickerResultHandler::class)
        ))
    )
}
