/*
 * Decides which tool key a lazy should yield by reading the UiConfigMainMenu tool list from the
 * activity's state handler. With the COMPOSITION feature, it returns the identifier of the tool
 * named "imgly_tool_composition", or else the identifier of "imgly_tool_trim". If neither tool is
 * listed, it keeps the literal composition key. Without the feature, it returns the literal trim
 * key and searches nothing. The tool list is fetched first in both cases.
 */
package ly.img.android.pesdk.ui.activity;

import kotlin.jvm.functions.Function0;

import app.license.Feature;

import app.list.KeyedList;

import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import options.ToolItem;

// Picks the composition tool's key when that feature is allowed, else falls back to the trim tool's key
public final class CompositionToolKeyProvider extends Lambda implements Function0 {
    public final EditorActivity activity;

    @Override
    public final String invoke() {
        // Starts as the fallback when the feature is on but neither tool is found in the list.
        String object = "imgly_tool_composition";
        KeyedList<ToolItem> tools = ((UiConfigMainMenu) this.activity.getStateHandler().get(Reflection.getOrCreateKotlinClass(UiConfigMainMenu.class))).getToolList();
        if (this.activity.getStateHandler().isFeatureAvailable(Feature.COMPOSITION)) {
            ToolItem toolItem = tools.findByName("imgly_tool_composition");
            String identifier;
            if (toolItem == null) {
                identifier = null;
            } else {
                identifier = toolItem.identifier;
            }

            // No composition tool with an identifier was found, so the trim tool's identifier is
            // tried next.
            if (identifier == null) {
                toolItem = tools.findByName("imgly_tool_trim");
                identifier = null;
                if (toolItem != null) {
                    identifier = toolItem.identifier;
                }

                if (identifier != null) {
                    object = identifier;
                }
            } else {
                object = identifier;
            }
        } else {
            // Unlike the feature branch, this returns the literal key rather than a looked-up
            // identifier.
            object = "imgly_tool_trim";
        }

        return object;
    }

    public CompositionToolKeyProvider(final EditorActivity activity) {
        super(0);
        this.activity = activity;
    }
}
