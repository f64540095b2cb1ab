/*
 * Image button showing a cancel icon that passes clicks to the editor's UiStateMenu, with the same
 * attach and detach lifecycle as the accept button. Attaching to a window registers the button
 * with the StateHandler found in its context and fetches the menu state; detaching unregisters it
 * and clears that state. On the root tool a click reports cancel; on any other tool it calls
 * closeTool with true.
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

public class CancelButton extends AutoRotateImageSource implements View.OnClickListener {

    public UiStateMenu menuState;

    public CancelButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setImageSource(ImageSource.create(R.drawable.imgly_icon_cancel));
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
            // Stays null if the StateHandler lookup throws, which makes every click a no-op.
            menuState = stateHandler.getState(UiStateMenu.class);
        } catch (StateHandler.StateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(final View v) {
        if (menuState != null) {
            if (menuState.getRootToolId().equals(menuState.getCurrentTool().getId())) {
                menuState.notifyCancelClicked();
            } else {
                menuState.closeTool(true);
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
        // Cleared even when unregistering throws, so clicks after detaching do nothing.
        menuState = null;

    }

}
