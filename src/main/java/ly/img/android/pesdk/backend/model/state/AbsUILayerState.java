package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

/**
 * A layer of the editor's UI rather than of the image (e.g. the color pipette): it takes no part in
 * the history, and it works only while it is the active UI layer of the layer list.
 */
public abstract class AbsUILayerState extends AbsLayerSettings {

    private boolean active = false;

    public AbsUILayerState() {
        super();
    }

    public AbsUILayerState(Parcel parcel) {
        super(parcel);
    }

    /**
     * The title the UI shows while the layer is active, null for none.
     */
    public abstract String getTitle();

    /**
     * True when touches go to this layer directly, without selecting it first.
     */
    public boolean isDirectTouch() {
        return false;
    }

    public final boolean isActive() {
        return active;
    }

    /**
     * Makes this the active UI layer of the layer list, or ends that.
     */
    public final void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        LayerListSettings layers = getState(LayerListSettings.class);
        if (active) {
            if (layers.activeUiLayer instanceof AbsUILayerState && layers.activeUiLayer != this) {
                ((AbsUILayerState) layers.activeUiLayer).active = false;
            }
            layers.activeUiLayer = this;
        } else if (layers.activeUiLayer == this) {
            layers.activeUiLayer = null;
        }
        layers.dispatchEvent("LayerListSettings.ACTIVE_LAYER", false);
    }

    /**
     * UI layers are not part of the history.
     */
    @Override
    public boolean isTracking() {
        return false;
    }
}
