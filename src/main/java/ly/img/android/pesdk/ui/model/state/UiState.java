package ly.img.android.pesdk.ui.model.state;

import assets.AssetCollection;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

import app.toolitem.TextResourceItem;
import app.toolitem.ToolPanelItem;

/**
 * Used to store information for the UI.
 */
public final class UiState extends ImglyState
{
    public String stateId;

    /**
     * Holds static values for the UI.
     */
    public static final class Companion {
        /**
         * Adds the item to the static registry shared by all UiState instances and returns that
         * registry.
         */
        public final AssetCollection<ToolPanelItem> registerItem(ToolPanelItem toolPanelItem) {
            UiState.uiItemRegistry.add(toolPanelItem);
            return UiState.uiItemRegistry;
        }

        public final AssetCollection<TextResourceItem> registerBlock(TextResourceItem textResourceItem) {
            UiState.uiBlockRegistry.add(textResourceItem);
            return UiState.uiBlockRegistry;
        }

        /**
         * Looks up an item that was added through registerItem.
         */
        public final ToolPanelItem getItemById( String str) {
            return UiState.uiItemRegistry.getById(str);
        }
    }
    public static final Companion Companion = new Companion();
    /**
     * This is used to register all {@link ToolPanelItem}'s.
     */
    public static AssetCollection<ToolPanelItem> uiItemRegistry = new AssetCollection<>(ToolPanelItem.class);
    /**
     * This is used to register all {@link TextResourceItem}'s.
     */
    public static AssetCollection<TextResourceItem> uiBlockRegistry = new AssetCollection<>(TextResourceItem.class);
}
