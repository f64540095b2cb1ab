/*
 * Image button that acts as the editor's accept control: it shows the save icon and passes clicks
 * to the menu state. When attached to a window it finds the StateHandler from its context,
 * registers itself and keeps the UiStateMenu. When detached it unregisters and drops that
 * reference. A click therefore has an effect only while the button is attached. On the root tool
 * it reports a save; on any other tool it closes that tool.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.settings.StateHandler;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.AutoRotateImageSource;

/**
 * Accept button that forwards clicks to the {@link UiStateMenu}.
 */
public class AcceptButton extends AutoRotateImageSource implements View.OnClickListener {

    public final ImageSource confirmIcon = ImageSource.create(R.drawable.imgly_icon_confirm);
    public final ImageSource saveIcon = ImageSource.create(R.drawable.imgly_icon_save_compat);
    public UiStateMenu menuState;

    public AcceptButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setImageSource(saveIcon);
        setOnClickListener(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            if (false) {
                throw (StateHandler.StateException) null;
            }
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.register(this);
            // If the lookup throws, the exception is printed and menuState stays null, so later
            // clicks do nothing.
            menuState = stateHandler.getState(UiStateMenu.class);
        } catch (StateHandler.StateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(final View v) {
        if (menuState != null) {
            // Equal ids mean the current tool is the root tool, so the click reports save; from
            // any other tool the click calls closeTool with false.
            if (menuState.getRootToolId().equals(menuState.getCurrentTool().getId())) {
                menuState.notifySaveClicked();
            } else {
                menuState.closeTool(false);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (false) {
                throw (StateHandler.StateException) null;
            }
            StateHandler.findInViewContext(getContext()).unregister(this);
        } catch (StateHandler.StateException e) {
            e.printStackTrace();
        }
        // Cleared even when unregistering throws, so a click that arrives after detaching is
        // ignored.
        menuState = null;
    }

}
