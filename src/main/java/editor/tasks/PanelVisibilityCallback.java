/*
 * StateManager callback shared as three static instances, each picking its reaction by type code.
 * Type 0 posts a ShowStateRestoreTask for the EditorShowState it receives. Type 1 and any other
 * value read the current panel from UiStateMenu and show a panel's quick option list only while
 * that panel is the current one. The object passed to run must match the instance's type, since
 * each branch casts it.
 */
package editor.tasks;

import android.view.View;

import java.util.HashMap;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.StickerOptionToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixOptionToolPanel;
import ly.img.android.pesdk.ui.panels.h0_2;
import ly.img.android.pesdk.ui.panels.ObviLixEventRegistry;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.operation.OptionPanelHandler;
import app.state.ActionRegistry;
import app.state.StateManager;

public final class PanelVisibilityCallback implements StateManager.Callback {
    public static final PanelVisibilityCallback mainThreadAction = new PanelVisibilityCallback(0);
    public static final PanelVisibilityCallback stickerPanelAction = new PanelVisibilityCallback(1);
    public static final PanelVisibilityCallback textPanelAction = new PanelVisibilityCallback(2);
    // Selects the reaction: 0 show state, 1 sticker panel, anything else text design panel
    public final int type;

    public PanelVisibilityCallback(int i) {
        this.type = i;
    }

    @Override // app.state.StateManager.Callback
    public final void run(StateManager source, Object obj) {
        switch (this.type) {
            case 0:
                HashMap<String, ActionRegistry.Action> showStateCalls = StateCallRegistry.synchronyCalls;
                // The restore is posted to the main thread rather than done inside this callback.
                ThreadUtils.runOnMainThread(new ShowStateRestoreTask((EditorShowState) obj));
                break;
            case 1:
                PanelVisibilityCallback stickerDefault = h0_2.a;
                StickerOptionToolPanel stickerPanel = (StickerOptionToolPanel) obj;
                UiStateMenu menu = source.getState(UiStateMenu.class);
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(menu, "menuState");
                View quickOptionListView = stickerPanel.quickOptionListView;
                // If the list view was never set, this branch fails with an uninitialized-property
                // exception, whereas the text branch below simply does nothing.
                if (quickOptionListView == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("quickOptionListView");
                    throw null;
                }
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden list keeps its layout
                // space; for example, switching to another panel hides this panel's list.
                quickOptionListView.setVisibility((menu.getCurrentPanel() == stickerPanel) ? 0 : 4);
                break;
            default:
                OptionPanelHandler obviLixDefault = ObviLixEventRegistry.defaultLayerKey;
                ObviLixOptionToolPanel tp = (ObviLixOptionToolPanel) obj;
                UiStateMenu menu2 = source.getState(UiStateMenu.class);
                View view = tp.quickOptionList;
                if (view != null) {
                    // Same visibility rule as the sticker branch, applied to the text design
                    // panel's list.
                    view.setVisibility((menu2.getCurrentPanel() == tp) ? 0 : 4);
                    break;
                }
                break;
        }
    }
}
