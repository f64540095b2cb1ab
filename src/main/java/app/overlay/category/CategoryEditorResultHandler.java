/*
 * Starts the photo editor with a custom overlay tool and reports its outcome. start() builds
 * PesdkSettings, sets the source image and registers the custom overlay panel. It then swaps the
 * panel into the main-menu tool list and launches the editor with request code 66. handleResult()
 * accepts only that request code and shows a message for the cancel and saved statuses.
 */
package app.overlay.category;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import id.Section;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor2.ResourceUriHelper;
import app.event.PhotoEditorBuilder;
import editor.settings.PesdkSettings;

import results.EditorResult;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

import app.list.KeyedList;
import app.toolitem.ToolPanelItem;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.catalog.examples.user_interface.custom_tool.CustomOverlayToolPanel;
import options.ToolItem;

public final class CategoryEditorResultHandler extends Section {
    public CategoryEditorResultHandler(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final void handleResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // The value 66 is the one start() passes to startActivityForResult, so results from other
        // launches are ignored.
        if (requestCode != 66) {
            return;
        }
        EditorResult result = new EditorResult(data);
        int ordinal = result.getStatus().ordinal();
        // Unlike the sibling handlers there is no early return, but the two branches are
        // exclusive, so the effect is the same.
        if (ordinal == 0) {
            showMessage("Editor cancelled");
        } else if (ordinal == 4) {
            showMessage("Result saved at " + result.getResultUri());
        }
    }

    @Override
    public final void start() {
        // The photo editor opens on R.drawable.la.
        PesdkSettings settingsList = new PesdkSettings(false);
        settingsList.getSettings(LoadSettings.class).setSource(ResourceUriHelper.resourceUri(activity, R.drawable.la));
        // The example's own overlay tool takes the stock overlay tool's place in the main menu.
        UiState.Companion.registerItem(new ToolPanelItem(CustomOverlayToolPanel.TOOL_ID, CustomOverlayToolPanel.class));
        KeyedList<ToolItem> tools = settingsList.getSettings(UiConfigMainMenu.class).getToolList();
        // The custom ToolItem is written at the index of "imgly_tool_overlay", so it keeps that
        // entry's position in the menu and reuses the overlay title and icon.
        tools.set(tools.indexOf(tools.findByName("imgly_tool_overlay")), new ToolItem(CustomOverlayToolPanel.TOOL_ID, R.string.pesdk_overlay_title_name, ImageSource.create(R.drawable.imgly_icon_tool_overlay)));
        new PhotoEditorBuilder(activity).withSettings(settingsList).startActivityForResult(activity, 66);
    }
}
