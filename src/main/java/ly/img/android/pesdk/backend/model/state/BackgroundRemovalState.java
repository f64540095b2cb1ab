/*
 * Holds an int status for background removal and, through setState, announces when it becomes
 * supported or unsupported.
 */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

public class BackgroundRemovalState
extends ImglyState {
    /**
     * Starts at 1, a value setState stores without any event.
     */
    public int state = 1;

    public final void setState(int n) {
        this.state = n;
        // only the supported (2) and unsupported (3) states are announced
        if (n == 2) {
            dispatchEvent("BackgroundRemovalState.IS_SUPPORTED", false);
            return;
        }
        if (n != 3) {
            return;
        }
        dispatchEvent("BackgroundRemovalState.IS_UNSUPPORTED", false);
    }

}
