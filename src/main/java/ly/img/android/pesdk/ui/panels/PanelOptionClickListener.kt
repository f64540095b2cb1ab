/*
 * Handles option clicks for two panels, chosen by optionType: 0 is the overlay picker, and any
 * other value is the video composition panel with play, undo and redo. An overlay click looks up
 * the asset and picks a blend mode. It writes asset, intensity and one history entry to the
 * overlay settings, then syncs the option list, the blend-mode selection, the intensity slider and
 * the bar visibility to those settings. The settings must be written before that sync, because the
 * mode selection and the slider read their values back from them.
 */
package ly.img.android.pesdk.ui.panels

import android.widget.Toast
import ui.recycler.OptionItem
import ui.recycler.SelectionListAdapter
import app.editor.options.BlendModeItem
import app.editor.options.OverlayItem
import app.editor.options.ListOption
import app.sticker.OverlaySticker
import app.license.AppContextHolder

class PanelOptionClickListener(val panel: AbstractToolPanel, val optionType: Int) : SelectionListAdapter.OnItemClickListener<OptionItem> {
    override fun onItemClick(item: OptionItem) {
        when (optionType) {
            0 -> {
                val overlayToolPanel = panel as OverlayToolPanel
                if (item is OverlayItem) {

                    // Searches the panel's OverlaySticker asset collection for this item; null
                    // means no asset matches.
                    val overlay = item.lookup(overlayToolPanel.assetConfig.getAssetCollection(OverlaySticker::class.java))
                    if (overlay == null) {
                        // A missing asset only shows a long toast and leaves the settings and UI
                        // unchanged.
                        Toast.makeText(AppContextHolder.getContext(), "Missing asset data for " + item.getIdentifier(), Toast.LENGTH_LONG).show()
                    } else {


                        // For the "imgly_overlay_none" item the blend mode is left as it is.
                        if ("imgly_overlay_none" != item.getIdentifier()) {
                            // Clicking the overlay that is already active cycles the blend mode to
                            // the adapter item after the selected one, wrapping to 0. With 5 items
                            // and index 4 selected, index becomes 5, which is at least itemCount,
                            // so item 0 is used. If that item is not a BlendModeItem, the mode
                            // stays.
                            if (overlay.getId() == overlayToolPanel.overlaySettings.getOverlayAsset().getId()) {
                                val a = overlayToolPanel.overlayAdapter
                                if (a != null) {
                                    val index = a.selectedIndex() + 1
                                    val option = a.getItemAt(if (index >= a.itemCount) 0 else index)
                                    if (option is BlendModeItem) {
                                        overlayToolPanel.overlaySettings.setBlendMode(option.blendMode)
                                    }
                                }
                            } else {
                                // A newly chosen overlay takes its own default blend mode.
                                overlayToolPanel.overlaySettings.setBlendMode(overlay.blendMode)
                            }
                        }
                        overlayToolPanel.overlaySettings.setOverlayAsset(overlay)
                        // Intensity is reset to the overlay's alpha on every click, including a
                        // re-click that only cycles the mode.
                        overlayToolPanel.overlaySettings.setOverlayIntensity(overlay.alpha)
                        // One history entry covers asset, blend mode and intensity together.
                        overlayToolPanel.overlaySettings.pushHistory()

                        val optionList = overlayToolPanel.optionList
                        if (optionList != null) {
                            optionList.scrollItemToVisibleArea(item)
                        }

                        val m = overlayToolPanel.modesList
                        val a = overlayToolPanel.overlayAdapter
                        if (m != null && a != null) {
                            val itemList = overlayToolPanel.uiConfigOverlay.blendModeOptions
                            // Finds the blend-mode option that matches the mode now in settings;
                            // if none matches, null is passed to setSelectedItem.
                            var select = itemList.filterIsInstance<BlendModeItem>().find { it -> it.blendMode == overlayToolPanel.overlaySettings.getBlendMode() }
                            a.setSelectedItem(select)
                            // Scrolls to the index the adapter reports after the new selection.
                            m.smoothScrollToPosition(a.selectedIndex(), true)
                        }

                        val seekSlider = overlayToolPanel.seekSlider
                        // The slider is updated only when the panel has one.
                        seekSlider?.setValue(overlayToolPanel.overlaySettings.getOverlayIntensity())

                        // The "none" overlay hides the seek and mode bars. Any other overlay shows
                        // them; animateSeekBar starts seekBarAnimator.
                        if ("imgly_overlay_none" == item.getIdentifier()) {
                            overlayToolPanel.animateSeekBar(false)
                            overlayToolPanel.animateModeBar(false, false)
                        } else {
                            overlayToolPanel.animateSeekBar(true)
                            overlayToolPanel.animateModeBar(true, false)
                        }
                    }
                }
            }

            else -> {
                val compositionToolPanel = panel as VideoCompositionToolPanel
                // Non-ListOption items give a null id and do nothing.
                when ((item as? ListOption)?.id) {
                    0 -> {
                        if (compositionToolPanel.videoState.isPlaying) {
                            compositionToolPanel.videoState.stopPlayback()
                        } else {
                            compositionToolPanel.videoState.startPlayback()
                        }
                    }

                    1 -> {
                        // Ids 1 and 2 step the panel's local undo and redo.
                        compositionToolPanel.undoLocalState()
                    }

                    2 -> {
                        compositionToolPanel.redoLocalState()
                    }

                    else -> {
                    }
                }
            }
        }
    }
}
