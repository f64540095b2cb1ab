package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;

import java.util.concurrent.locks.ReentrantLock;

import app.settings.EditableSettingsContainer;
import layer.InteractiveLayer;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * Base of the settings that own a layer of the editor: the layer list holds them, and each one
 * creates the {@link InteractiveLayer} that draws it and answers its touches.
 */
public abstract class AbsLayerSettings extends ImglySettings {

    /**
     * The layer of these settings, created on first use by {@link #getInteractiveLayer()}. The layer
     * list sets it back to null when it detaches all layers.
     */
    public InteractiveLayer interactiveLayer;
    /**
     * Guards {@link #interactiveLayer}.
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * True only while the preview lets this layer handle the touch event that picked it.
     */
    public boolean isInTouch = false;
    private boolean selected = false;
    /**
     * True once the layer list removed these settings; history keeps no state of a detached layer.
     */
    public boolean detached = false;

    public AbsLayerSettings() {
        super();
    }

    public AbsLayerSettings(Parcel parcel) {
        super(parcel);
    }

    /**
     * Creates the layer of these settings; called once, when the layer is first needed.
     */
    protected abstract InteractiveLayer createLayer();

    /**
     * The layer of these settings, created on the first call.
     */
    public final InteractiveLayer getInteractiveLayer() {
        lock.lock();
        try {
            if (interactiveLayer == null) {
                interactiveLayer = createLayer();
            }
            return interactiveLayer;
        } finally {
            lock.unlock();
        }
    }

    /**
     * True when the layer was created and not dropped since.
     */
    public final boolean hasLayer() {
        return interactiveLayer != null;
    }

    /**
     * Creates the layer anew after the old one was detached and dropped, and attaches it.
     */
    public final void refreshLayer() {
        getInteractiveLayer().onAttached();
    }

    /**
     * Attaches these settings to the container of the layer list that holds them.
     */
    public final void attachTo(EditableSettingsContainer container) {
        attachStateHandler(container);
    }

    /**
     * Called by the layer list after it added these settings. The layer is created here, so that it
     * exists before the first frame draws it.
     */
    public void notifyAdded() {
        // A settings list without an editor (a parcelled copy) has no layer to draw.
        if (getSettings2() != null) {
            getInteractiveLayer();
        }
    }

    /**
     * A singleton layer stands once in the layer list, and is saved as a reference to its settings
     * class. Layers of which there may be many (stickers, texts) answer false.
     */
    public boolean isSingleton() {
        return true;
    }

    /**
     * A transient layer is not saved with the layer list.
     */
    public boolean isTransient() {
        return false;
    }

    /**
     * The id of the tool that edits this layer, null when selecting it opens no tool.
     */
    public String getToolId() {
        return null;
    }

    /**
     * The canvas mode of the editor while this layer is selected, null for the default mode.
     */
    public Integer getCanvasMode() {
        return null;
    }

    /**
     * The priority of this layer in the layer list; higher ones stay above.
     */
    public Integer getDefaultPriority() {
        return 0;
    }

    /**
     * True when the layer is drawn even while it is not selected.
     */
    public boolean isAlwaysVisible() {
        return false;
    }

    /**
     * The scale the layer starts with.
     */
    public float getDefaultScale() {
        return 1f;
    }

    public final boolean isDetached() {
        return detached;
    }

    public final boolean isSelected() {
        return selected;
    }

    /**
     * Marks the layer as selected or not; unless {@code soft}, its layer is activated or deactivated.
     */
    public void setSelected(boolean selected, boolean soft) {
        if (this.selected != selected) {
            this.selected = selected;
            dispatchEvent(stateName + ".EDIT_MODE", false);
            InteractiveLayer layer = interactiveLayer;
            if (!soft && layer != null) {
                if (selected) {
                    layer.onActivated();
                } else {
                    layer.onDeactivated();
                }
            }
        }
    }
}
