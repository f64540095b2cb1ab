/*
 * Sends a list option click to one of three tool panels, chosen by optionType: 0 is the audio
 * overlay options panel, 1 the overlay blend-mode list, and any other value the video trim panel.
 * The panel is cast to that type, so the optionType given at construction must match the panel or
 * the cast throws. Inside each branch, the item's ListOption id or its type picks the action. Ids
 * or types without a case do nothing.
 */
package ly.img.android.pesdk.ui.panels

import ui.recycler.OptionItem
import ui.recycler.SelectionListAdapter
import app.editor.options.ListOption
import app.editor.options.BlendModeItem

class PanelItemClickListener(val panel: AbstractToolPanel, val optionType: Int) : SelectionListAdapter.OnItemClickListener<OptionItem> {
    override fun onItemClick(item: OptionItem) {

        when (optionType) {
            0 -> {
                val audioOptionsToolPanel = panel as AudioOverlayOptionsToolPanel
                // Items that are not ListOption give a null id and fall into the empty else
                // branch.
                when ((item as? ListOption)?.id) {
                    0 -> {
                        // Id 0 toggles playback: a playing video stops and a stopped one starts.
                        if (audioOptionsToolPanel.videoState.isPlaying) {
                            audioOptionsToolPanel.videoState.stopPlayback()
                        } else {
                            audioOptionsToolPanel.videoState.startPlayback()
                        }
                    }

                    1 -> {
                        // Option 1 deletes the track, rewinds the overlay to position 0 and stops
                        // playback.
                        audioOptionsToolPanel.audioOverlaySettings.audioOverlay = null
                        audioOptionsToolPanel.audioOverlaySettings.startTime = 0.toLong()
                        audioOptionsToolPanel.videoState.stopPlayback()
                    }

                    else -> {
                    }
                }
            }

            1 -> {
                val overlayToolPanel = panel as OverlayToolPanel
                // Items that are not BlendModeItem are ignored.
                when (item) {
                    is BlendModeItem -> {
                        overlayToolPanel.overlaySettings.setBlendMode(item.blendMode)
                        // If modesList is null the scroll is skipped, but the mode is still set
                        // and pushed to history.
                        overlayToolPanel.modesList?.scrollItemToVisibleArea(item)
                        // The new blend mode is recorded in the history.
                        overlayToolPanel.overlaySettings.pushHistory()
                    }
                }
            }
            else -> {
                val toolPanel = panel as VideoCompositionTrimToolPanel
                // This branch only acts on ids 2 and 3, so ids 0 and 1 do nothing in the trim
                // panel.
                when ((item as? ListOption)?.id) {
                    // Id 2 toggles playback the same way as id 0 in the audio branch.
                    2 -> {
                        if (toolPanel.videoState.isPlaying) {
                            toolPanel.videoState.stopPlayback()
                        } else {
                            toolPanel.videoState.startPlayback()
                        }
                    }

                    3 -> {
                        val settings = toolPanel.compositionSettings
                        val source = toolPanel.videoState.playbackSource
                        // Removes whichever source videoState is currently playing back.
                        settings.removeVideo(source)
                        // Labels are refreshed after the removal so they show the composition
                        // without that clip.
                        toolPanel.updateTimeLabels()
                    }

                    else -> {

                    }
                }
            }
        }

    }
}
