package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

/**
 * The text design last chosen in the text design tool, which a new text design starts with.
 */
public class UiStateObviLix extends ImglyState {

    /** The id of the last chosen text design layout, null before the first choice. */
    public String layoutId = null;
    /** The last chosen color, null before the first choice. */
    public Integer color = null;

    public UiStateObviLix() {
        super();
    }

    /**
     * The text design configuration of this editor.
     */
    public final UiConfigObviLix getConfig() {
        return getState(UiConfigObviLix.class);
    }
}
