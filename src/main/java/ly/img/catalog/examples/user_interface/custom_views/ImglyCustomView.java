package ly.img.catalog.examples.user_interface.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.settings.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

/**
 * Example of an own view in the editor's layout: it listens to the editor's events and is shown
 * only while the main menu is the current tool.
 */
public class ImglyCustomView extends FrameLayout {
    public UiStateMenu menuState;

    public ImglyCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.register(this);
            menuState = stateHandler.getState(UiStateMenu.class);
            updateVisibility();
        } catch (StateHandler.StateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            StateHandler.findInViewContext(getContext()).unregister(this);
        } catch (StateHandler.StateException e) {
            e.printStackTrace();
        }
        menuState = null;
    }

    /**
     * Called when the tool stack changes.
     */
    public void updateVisibility() {
        if (menuState != null) {
            setVisibility(UiStateMenu.MAIN_MENU_TOOL_ID.equals(menuState.getCurrentTool().getId()) ? VISIBLE : INVISIBLE);
        }
    }
}
