/*
 * Holds the catalog's example lists as plain data. Each Group pairs a header with its
 * ExampleItems, and each item is built from two strings and a Kotlin class reference. Both lists
 * are built once, when the object is first used. Because they are read-only lists, callers can
 * walk them but cannot change them.
 */
package id

import app.editor.EditorResultHandler
import app.editor3.SkaterDemoHandler
import app.editor3.VideoPickerResultHandler
import app.skater.SkaterEditorLauncher
import examples.ExampleItem
import app.editor.ArcEditorLauncher
import app.editor.ComposeEditorLauncher
import app.overlay.category.CategoryEditorResultHandler
import ly.img.catalog.examples.events.EventTrackerExample
import ly.img.catalog.examples.user_interface.pesdk.CustomEditorExample

/**
 * The two lists of the catalog: the photo editor's (pesdk) and the video editor's (vesdk) examples,
 * each a list of groups of a header and its entries.
 */
object Sections {
    /**
     * The group itself cannot be changed: both properties are vals, and entries is a read-only
     * List.
     */
    class Group(val header: String, val entries: List<ExampleItem>)

    @JvmField
    val pesdkSections = listOf(
        Group("Photo editor", listOf(
            ExampleItem("Photo editor", "Opens the photo editor on a picture", EditorResultHandler::class)
        )),
        Group("Getting started", listOf(
            ExampleItem("Activity result API", "Opens the photo editor through an activity result contract", ArcEditorLauncher::class),
            ExampleItem("Compose", "Opens the photo editor from a Compose screen's button", ComposeEditorLauncher::class)
        )),
        Group("User interface", listOf(
            ExampleItem("Custom editor layout", "The photo editor with a banner and a view of its own", CustomEditorExample::class),
            ExampleItem("Custom overlay tool", "An overlay tool with categories of its own", CategoryEditorResultHandler::class)
        )),
        Group("Events", listOf(
            ExampleItem("Event tracker", "Logs what the user does in the photo editor", EventTrackerExample::class)
        ))
    )

    /**
     * This list has a single group with three entries, in the order written.
     */
    @JvmField
    val vesdkSections = listOf(
        Group("Video editor", listOf(
            ExampleItem("Video editor", "Opens the video editor on a clip", SkaterEditorLauncher::class),
            ExampleItem("Video composition", "Opens the video editor on a composition of clips", SkaterDemoHandler::class),
            ExampleItem("Video from the gallery", "Picks a video and opens the video editor on it", VideoPickerResultHandler::class)
        ))
    )
}
