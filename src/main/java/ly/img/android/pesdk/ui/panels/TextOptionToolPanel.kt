/*
 * Drives the option bar for the selected text layer. It shows two horizontal lists, the text
 * config's main options and its quick options, and both adapters send clicks back to onItemClick.
 * onAttached must run first. It resolves the selected layer, writes that layer's colors and
 * alignment into the option entities, caches the entities for ids 3, 4 and 5, and assigns every
 * lateinit view and adapter. Each click is dispatched by numeric id: it either opens a sub tool
 * through the menu state or changes the layer and records history. refresh re-reads the selection,
 * and detaching deselects the layer and drops the reference.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.view.View
import androidx.annotation.Keep
import com.sSmartEdit.proviadeo.eddittor.R
import app.license.AnimatorFactory
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateText
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.AnimatorEndListener
import ly.img.android.pesdk.utils.DataSourceArrayList
import app.editor.options.AlignmentOption
import app.editor.options.ColorEntity
import app.editor.options.IconOption
import app.editor.options.ListOption
import app.editor.options.QuickOptionEntity
import ui.recycler.OptionItem
import ui.recycler.SelectionListAdapter
import app.settings.StateHandler

/**
 * Panel who control the text sprite.
 */
class TextOptionToolPanel
@Keep
constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler), SelectionListAdapter.OnItemClickListener<OptionItem> {

    // Gives the selected layer and performs bring-to-front and removal. It is also the only
    // settings class returned by getHistorySettings.
    val layerListSettings: LayerListSettings
    val uiConfigText: UiConfigText
    val uiStateText: UiStateText

    // These stay null until onAttached finds matching entities among the main options. After that,
    // refreshOptionValues and the alignment click update them in place and mark them dirty.
    var alignmentOption: AlignmentOption? = null
    var foregroundColorOption: ColorEntity? = null
    var backgroundColorOption: ColorEntity? = null

    // A local copy of the alignment that the id 5 click cycles from. onAttached resets it from the
    // layer.
    var textAlign: Paint.Align = Paint.Align.LEFT
    // Has no initializer, so the init block must assign it. onAttached then overwrites it with the
    // layer's color when a text layer is selected.
    var foregroundColor: Int
    var backgroundColor: Int
    // Null whenever the selected layer is not a text layer. Every layer action in onItemClick is
    // skipped in that case.
    var textLayerSettings: TextLayerSettings? = null
    // Assigned only in onAttached. The animators and the update methods read these, so they must
    // not run before attach.
    lateinit var quickOptionListView: HorizontalListView
    lateinit var optionsListView: HorizontalListView

    lateinit var listAdapter: SelectionListAdapter
    lateinit var quickListAdapter: SelectionListAdapter
    lateinit var quickOptionList: DataSourceArrayList<ListOption>

    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(LayerListSettings::class.java)
    }

    override fun getLayoutResource(): Int {
        return R.layout.imgly_panel_tool_text_option
    }

    // Fades the whole panel out and slides it down by the height of optionsListView, over 300 ms.
    override fun createExitAnimator(view: View): Animator =
        AnimatorFactory.create(view, "panelView")
            .apply {
                playTogether(
                    ObjectAnimator.ofFloat(view, "alpha", 1F, .0f),
                    ObjectAnimator.ofFloat(view, "translationY", .0f, optionsListView.height.toFloat()),
                )
                addListener(AnimatorEndListener(view))
                duration = 300
            }

    // Animates the two lists rather than the panel view. Each fades in and rises from its own
    // height to zero, over 300 ms.
    override fun createShowAnimator(view: View): Animator =
        AnimatorFactory.create(view, "panelView")
            .apply {
                playTogether(
                    ObjectAnimator.ofFloat(optionsListView, "alpha", 0F, 1F),
                    ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0F, 1F),
                    ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.height.toFloat(), .0f),
                    ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.height.toFloat(), .0f),
                )
                addListener(AnimatorEndListener(optionsListView, quickOptionListView))
                duration = 300
            }

    // Runs after the property initializers and gives the two color fields their config defaults.
    init {
        layerListSettings = stateHandler.getSettings(LayerListSettings::class.java)
        uiConfigText = stateHandler.getSettings(UiConfigText::class.java)
        uiStateText = stateHandler.getState(UiStateText::class.java)

        foregroundColor = uiConfigText.getDefaultTextColor()
        backgroundColor = uiConfigText.getDefaultTextBackgroundColor()
    }

    // Only quick entities with id 11 or 12 have enabled recomputed. For example, with canUndo(1)
    // true and canRedo(1) false, 11 becomes enabled and 12 disabled.
    fun updateUndoRedoOptions(historyState: HistoryState) {
        for (option in quickOptionList) {
            if (option is QuickOptionEntity) {
                // 11 is undo, 12 is redo
                if (option.id == 12 || option.id == 11) {
                    // Redo (12) is selected from historyState.canRedo(1) and undo (11) from
                    // historyState.canUndo(1).
                    option.enabled = (option.id == 12 && historyState.canRedo(1)) ||
                            option.id == 11 && historyState.canUndo(1)
                }
                // Sits outside the id check, so every QuickOptionEntity is marked dirty, not just
                // the undo and redo items.
                quickListAdapter.markDirty(option)
            }
        }
    }

    // Uses the same pass over the quick list as the undo and redo update, but recomputes only id
    // 8.
    fun updateLayerToggleOption() {
        for (option in quickOptionList) {
            if (option is QuickOptionEntity) {
                if (option.id == 8) {
                    // The toggle shows the inverse of isTopLayer for the selected layer.
                    option.enabled = !layerListSettings.isTopLayer(layerListSettings.selectedLayer)
                }
                quickListAdapter.markDirty(option)
            }
        }
    }

    fun refreshOptionValues() {
        // The local copy of the mutable property lets the null check smart-cast. With no text
        // layer the method changes nothing.
        val textLayerSettings = textLayerSettings
        val textSticker = textLayerSettings?.stickerConfig
        if (textSticker != null) {
            foregroundColorOption?.apply {
                color = textSticker.color
                listAdapter.markDirty(this)
            }
            backgroundColorOption?.apply {
                color = textSticker.backgroundColor
                listAdapter.markDirty(this)
            }
            alignmentOption?.apply {
                alignment = textSticker.align
                listAdapter.markDirty(this)
            }
        }
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        // The safe cast gives null for a non-text layer, and the fallbacks below then apply.
        textLayerSettings = layerListSettings.selectedLayer as? TextLayerSettings
        val textSticker = textLayerSettings?.stickerConfig

        // Example: with no text layer selected, the alignment becomes LEFT and both colors take
        // the config defaults.
        textAlign = textSticker?.align ?: Paint.Align.LEFT
        foregroundColor = textSticker?.color ?: uiConfigText.getDefaultTextColor()
        backgroundColor = textSticker?.backgroundColor ?: uiConfigText.getDefaultTextBackgroundColor()

        val optionList = uiConfigText.getOptionList()

        // 3 is the foreground color, 4 the background color, 5 the alignment
        for (option in optionList) {
            // Values are written into the entities before the adapter gets the list, so the first
            // bind already shows the layer's state.
            when (option.id) {
                3 -> {
                    (option as? ColorEntity)?.color = foregroundColor
                }
                4 -> {
                    (option as? ColorEntity)?.color = backgroundColor
                }
                5 -> {
                    (option as? AlignmentOption)?.alignment = textAlign
                }
            }
        }
        // An entity is cached only if it is an IconOption and also passes the ColorEntity or
        // AlignmentOption cast for its id. Otherwise its field stays null.
        for (option in optionList) {
            when (option) {
                is IconOption -> when (option.id) {
                    3 -> {
                        foregroundColorOption = option as? ColorEntity
                    }
                    4 -> {
                        backgroundColorOption = option as? ColorEntity
                    }
                    5 -> {
                        alignmentOption = option as? AlignmentOption
                    }
                }
            }
        }
        // The same panel listens to both adapters, so onItemClick handles ids from either list.
        listAdapter = SelectionListAdapter().apply {
            setItems(optionList)
            onItemClickListener = this@TextOptionToolPanel
        }
        // The cast throws if the layout's optionList view is not a HorizontalListView.
        optionsListView = (panelView.findViewById<View>(R.id.optionList) as HorizontalListView).apply {
            adapter = listAdapter
        }

        quickOptionListView = panelView.findViewById<View>(R.id.quickOptionList) as HorizontalListView
        // quick option list held by the text config
        quickOptionList = uiConfigText.getQuickOptionsList()
        quickListAdapter = SelectionListAdapter().apply {
            setItems(quickOptionList)
            onItemClickListener = this@TextOptionToolPanel
        }
        quickOptionListView.adapter = quickListAdapter
    }

    // Deselects the text layer before the base class runs its own detach and returns its value.
    override fun onBeforeDetach(panelView: View, animate: Boolean): Int {
        textLayerSettings?.setSelected(false, true)
        return super.onBeforeDetach(panelView, animate)
    }

    override fun onDetached() {
        // Drops the layer reference so that a later attach or refresh resolves the selection
        // afresh.
        textLayerSettings = null
    }

    override fun onItemClick(item: OptionItem) {
        // The cast throws ClassCastException if an item is not a ListOption.
        item as ListOption
        when (item.id) {
            // Saves and clears the selection before opening the text tool. Id 1 opens the same
            // tool with the selection unchanged and saves nothing.
            0 -> {
                saveLocalState()
                layerListSettings.setSelectedLayer(null)
                menuState.openSubTool("imgly_tool_text")
            }
            1 -> {
                menuState.openSubTool("imgly_tool_text")
            }
            2 -> {
                saveLocalState()
                menuState.openSubTool("imgly_tool_text_font")
            }
            // Id 3 saves state before opening its color tool. Id 4 opens without saving.
            3 -> {
                saveLocalState()
                menuState.openSubTool("imgly_tool_text_foreground_color")
            }
            4 -> {
                menuState.openSubTool("imgly_tool_text_background_color")
            }
            5 -> {
                // cycle the text alignment
                val newFlipDirection = when (textAlign) {
                    Paint.Align.LEFT -> Paint.Align.CENTER
                    Paint.Align.CENTER -> Paint.Align.RIGHT
                    Paint.Align.RIGHT -> Paint.Align.LEFT
                }
                textAlign = newFlipDirection
                alignmentOption?.apply {
                    alignment = newFlipDirection
                    listAdapter.markDirty(this)
                }

                // The new alignment goes to the layer, and then notifyConfigChanged is called on it.
                textLayerSettings?.also {
                    it.stickerConfig.align = textAlign
                    it.notifyConfigChanged()
                }
                // Runs even when no text layer is selected, so the UI state's alignment still
                // follows the cycle.
                uiStateText.align = textAlign
            }
            6 -> {
                flipSpriteLayer(false)
            }
            7 -> {
                flipSpriteLayer(true)
            }
            // Both the reorder and the save happen only when a text layer is selected.
            8 -> {
                textLayerSettings?.also {
                    layerListSettings.bringLayerToFront(it)
                    saveLocalState()
                }
            }
            // Removes the layer and calls saveEndState rather than saveLocalState.
            9 -> {
                textLayerSettings?.also {
                    layerListSettings.removeLayer(it)
                    saveEndState()
                }
            }
            // The layer takes the negated image rotation. Both events are dispatched after the
            // rotation is set. The save runs even when no layer is selected.
            10 -> {
                textLayerSettings?.also { textLayerSettings ->
                    val transformSettings = stateHandler.getSettings(TransformSettings::class.java)
                    // The negated value is passed, so a getRotation() of 90 gives setRotation(-90).
                    textLayerSettings.setRotation(
                        -transformSettings.getRotation()
                    )
                    textLayerSettings.dispatchPrefixedEvent("SpriteLayer.POSITION")
                    textLayerSettings.dispatchPrefixedEvent("SpriteLayer.PLACEMENT_INVALID")
                }
                saveLocalState()
            }
            11 -> {
                // Ids 11 and 12 step local history. updateUndoRedoOptions decides whether their
                // entries are enabled.
                undoLocalState()
            }
            12 -> {
                redoLocalState()
            }
            13 -> {
                // Saves state before opening the duration tool.
                saveLocalState()
                menuState.openSubTool("imgly_tool_sprite_duration")
            }
        }
    }

    // Re-resolves the selected layer, then pushes its sticker values into the cached option
    // entities.
    override fun refresh() {
        textLayerSettings = layerListSettings.selectedLayer as? TextLayerSettings
        refreshOptionValues()
    }

    // Id 6 passes false (flipVertical) and id 7 passes true (flipHorizontal). The state is saved even without a layer.
    fun flipSpriteLayer(isHorizontally: Boolean) {
        // With no text layer the flip is skipped, but the save below still runs.
        textLayerSettings?.apply {
            if (isHorizontally) {
                flipHorizontal()
            } else {
                flipVertical()
            }
        }
        saveLocalState()
    }

    // Fetched from the state handler on every access rather than stored in a field.
    val menuState: UiStateMenu
        get() = stateHandler.getState(UiStateMenu::class.java)
}
