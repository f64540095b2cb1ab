package ly.img.android.pesdk.backend.model.state;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.license.AppContextHolder;

import app.settings.EditableSettingsContainer;
import app.settings.PooledSettingsList;
import app.settings.StateHandler;

import layer.InteractiveLayer;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;

/**
 * The ${@link LayerListSettings} holdes your layers.
 * You can add, delete and change the order of the layers.
 */
public class LayerListSettings extends ImglySettings {
  public static final Parcelable.Creator<LayerListSettings> CREATOR = new Parcelable.Creator() {
    /**
     * Reads a settings state from its parcel form.
     *
     * @param source         The parcel to read the state from.
     * @return The state that was read from the parcel.
     */
    @Override
    public LayerListSettings createFromParcel(Parcel source) {
      return new LayerListSettings(source);
    }

    /**
     * Creates an array of LayerListSettings.
     *
     * @param size The size of the array.
     * @return An Array of LayerListSettings with a given size.
     */
    @Override
    public LayerListSettings[] newArray(int size) {
      return new LayerListSettings[size];
    }
  };
  /**
   * Null until onAttached or the Parcel constructor creates the list.
   */
  @Settings.RevertibleField(strategy = RevertStrategy.SETTINGS_LIST_REVERT)
  public PooledSettingsList layers = null;

  public float[] backgroundColor = null;

  public boolean backgroundColorLoaded = false;

  public AbsLayerSettings selectedLayer;

  public AbsUILayerState activeUiLayer;

  /**
   * Guards layers. The lock is reentrant, so a thread holding the write lock may take it again or
   * take the read lock, as onInit does through onAttached and addLayer.
   */
  public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
  public ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
  public ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

  public LayerListSettings() {
  }

  /**
   * This will create a new ${@link LayerListSettings} from a parcel.
   *
   * @param parcel The parcel to read from.
   * @see #writeToParcel(Parcel, int)
   */
  public LayerListSettings(Parcel parcel) {
    super(parcel);
    layers = new PooledSettingsList();
    // The read order matches writeToParcel: layer list, color array, loaded byte. Singleton layers
    // arrive as AbsStaticLayerReferance entries, which onAttached resolves.
    parcel.readList(layers, AbsLayerSettings.class.getClassLoader());
    backgroundColor = parcel.createFloatArray();
    backgroundColorLoaded = parcel.readByte() == 1;
  }

  /**
   * Add a ${@link AbsLayerSettings} to the top of this ${@link LayerListSettings}. If the layer is
   * already in the list, it is moved to the top. For a singleton layer, any layer of the same class
   * is removed first.
   *
   * @param layerSettings The ${@link AbsLayerSettings} to be added.
   * @return The ${@link LayerListSettings} this method was called on.
   */
  @SuppressWarnings("unchecked")
  public final LayerListSettings addLayer(AbsLayerSettings layerSettings) {
    writeLock.lock();
    try {
      if (layerSettings != null) {
        // Singletons match by exact class, so a subclass instance is not replaced.
        if (layerSettings.isSingleton()) {
          AbsLayerSettings currentLayer = null;
          Class layerSettingsClass = layerSettings.getClass();
          int size = layers.size();
          for (int i = 0; i < size; i++) {
            AbsLayerSettings layer = layers.get(i);
            if (layer.getClass() == layerSettingsClass) {
              currentLayer = layer;
              break;
            }
          }
          if (currentLayer != null) {
            // There is already a layer, remove it
            layers.remove(currentLayer);
          }
        } else {
          // Removing the same instance first makes re-adding move it to the top instead of
          // duplicating it.
          layers.remove(layerSettings);
        }

        layers.add(layerSettings);
        layerSettings.detached = false;

        // Attach the layer if it has no container yet
        if (layerSettings.stateHandler.get() == null) {
          layerSettings.attachTo(getStateHandler());
        }
      }
    } finally {
      writeLock.unlock();
    }
    // Notifications run after the unlock, so listeners never run under the write lock. A null
    // argument dispatches nothing.
    if (layerSettings != null) {
      layerSettings.notifyAdded();
      dispatchEvent("LayerListSettings.ADD_LAYER", false);
      dispatchEvent("LayerListSettings.LAYER_LIST", false);
    }
    return this;
  }

  /**
   * Moves the given ${@link AbsLayerSettings} to the top of the layer stack.
   *
   * @param layerSettings The ${@link AbsLayerSettings} to be moved.
   * @return The ${@link LayerListSettings} this method was called on.
   */
  public final LayerListSettings bringLayerToFront(AbsLayerSettings layerSettings) {
    if (layerSettings != null) {
      // BRING_TO_FRONT is sent before the move, even when nothing moves. LAYER_LIST is sent only
      // when the order changed.
      dispatchEvent("LayerListSettings.BRING_TO_FRONT", false);
      writeLock.lock();
      boolean moved;
      try {
        int lastIndex = layers.lastIndexOf(layerSettings);
        // A layer already on top, or not in the list, leaves the order unchanged.
        if (lastIndex >= 0 && lastIndex != layers.size() - 1) {
          layers.remove(layerSettings);
          layers.add(layerSettings);
          moved = true;
        } else {
          moved = false;
        }
      } finally {
        writeLock.unlock();
      }
      if (moved) {
        dispatchEvent("LayerListSettings.LAYER_LIST", false);
      }
    }
    return this;
  }

  public final void updateBackgroundColor() {
    if (backgroundColorLoaded) {
      return;
    }
    int theme = ((UiConfigTheme) getState(UiConfigTheme.class)).getTheme2();
    int[] attr = new int[] {
        R.attr.imgly_background_color
    };
    TypedArray typedArray = AppContextHolder.getContext().obtainStyledAttributes(theme, attr);
    final int color = typedArray
        .getColor(0, AppContextHolder.getResources().getColor(R.color.imgly_background_color));
    typedArray.recycle();
    // The ARGB int becomes RGBA floats in 0..1. Example: 0xFF336699 gives {0.2, 0.4, 0.6, 1.0}.
    backgroundColor = new float[4];
    backgroundColor[0] = (float) Color.red(color) / 255;
    backgroundColor[1] = (float) Color.green(color) / 255;
    backgroundColor[2] = (float) Color.blue(color) / 255;
    backgroundColor[3] = (float) Color.alpha(color) / 255;
    // The flag is true only while listeners run. Afterwards it is false again, so a later call
    // reloads the color from the theme.
    backgroundColorLoaded = true;
    dispatchEvent("LayerListSettings.BACKGROUND_COLOR", false);
    backgroundColorLoaded = false;
  }

  /**
   * Checks if given ${@link AbsLayerSettings} is at the top of the layer stack.
   *
   * @param possibleTopLayer The ${@link AbsLayerSettings} you want to checked if it is the top
   *                         layer.
   * @return A {@link Boolean} which is true if possibleTopLayer is at the top of the stack, and
   * false if not.
   */
  public final Boolean isTopLayer(AbsLayerSettings possibleTopLayer) {
    readLock.lock();
    boolean b;
    try {
      // An empty list gives false. The comparison is by identity.
      int lastIndex = this.layers.size() - 1;
      b = lastIndex >= 0 && this.layers.get(lastIndex) == possibleTopLayer;
    } finally {
      readLock.unlock();
    }
    return b;
  }

  /**
   * This deletes a ${@link AbsLayerSettings} from the current ${@link LayerListSettings}.
   *
   * @param layerSettings This is the ${@link AbsLayerSettings} to be deleted.
   * @return The ${@link LayerListSettings} the method was called on.
   */
  public final LayerListSettings removeLayer(AbsLayerSettings layerSettings) {
    // REMOVE_LAYER goes out before the removal. A selected layer is deselected before it leaves
    // the list.
    dispatchEvent("LayerListSettings.REMOVE_LAYER", false);
    if (selectedLayer == layerSettings) {
      setSelectedLayer(null);
    }
    writeLock.lock();
    layers.remove(layerSettings);
    layerSettings.detached = true;
    writeLock.unlock();
    if (layerSettings.hasLayer()) {
      layerSettings.getInteractiveLayer().onDetached();
    }
    dispatchEvent("LayerListSettings.LAYER_LIST", false);
    return this;
  }

  /**
   * Clear one instance of the reference to the given Layer. If the layer has a active ui view or
   * was the selected layers they will get cleared.
   *
   * @param layerSettings The reference value which should be deleted from the layer list.
   * @return True if there was any changes to the layer list, otherwise false.
   */
  public final boolean clearLayerReference(AbsLayerSettings layerSettings) {
    // Clears only one reference per call, and the active UI layer takes precedence over the
    // selected layer.
    if (activeUiLayer == layerSettings) {
      activeUiLayer = null;
      dispatchEvent("LayerListSettings.ACTIVE_LAYER", false);
      // Re-applies the unchanged selection. For a non-null layer this dispatches RESELECTED_LAYER
      // and resets the canvas mode.
      setSelectedLayer(this.selectedLayer);
      return true;
    }
    if (selectedLayer == layerSettings) {
      setSelectedLayer(null);
      dispatchEvent("LayerListSettings.SELECTED_LAYER", false);
      return true;
    }
    return false;
  }

  public final void updateLayerRects(EditorShowState editorShowState) {
    readLock.lock();
    try {
      Rect imageRect = editorShowState.getImageRect();
      for (AbsLayerSettings layer : layers) {
        Rect viewRect = editorShowState.viewRect;
        InteractiveLayer interactiveLayer = layer.getInteractiveLayer();
        interactiveLayer.onSizeChanged(viewRect.width(), viewRect.height());
        interactiveLayer.setImageRect(imageRect);
      }
    } finally {
      readLock.unlock();
    }
  }

  @Override
  public final void onAttached() {
    super.onAttached();
    final EditableSettingsContainer container = this.getStateHandler();
    if (layers == null) {
      layers = new PooledSettingsList();
    }
    StateHandler stateHandler = getSettings2();
    if (stateHandler != null) {
      // Filter layer by priority
      AbsLayerSettings[] highPriorityLayer = new AbsLayerSettings[4];
      // The array sizes above and below must equal the lengths of these name lists.
      String[] highPriorityLayerStates = new String[] {
          "ly.img.android.pesdk.backend.model.state.ColorPipetteState",
          "ly.img.android.pesdk.backend.model.state.FocusSettings",
          "ly.img.android.pesdk.backend.model.state.OverlaySettings",
          "ly.img.android.pesdk.backend.model.state.TransformSettings",

      };
      AbsLayerSettings[] lowPriorityLayer = new AbsLayerSettings[2];
      String[] lowPriorityLayerStates = new String[] {
          "ly.img.android.pesdk.backend.model.state.FrameSettings",
          "ly.img.android.pesdk.backend.model.state.BrushSettings"
      };

      // findSettings may return null. That slot is then skipped everywhere below.
      for (int i = 0; i < highPriorityLayerStates.length; i++) {
        highPriorityLayer[i] = stateHandler.findStateModel(highPriorityLayerStates[i],
            AbsLayerSettings.class);
      }
      for (int i = 0; i < lowPriorityLayerStates.length; i++) {
        lowPriorityLayer[i] = stateHandler.findStateModel(lowPriorityLayerStates[i],
            AbsLayerSettings.class);
      }

      boolean[] hasLowPriorityLayer =
          new boolean[lowPriorityLayer.length];

      // High-priority layers are inserted at the bottom in the listed order, each with its own add
      // events.
      int insertIndex = 0;
      for (AbsLayerSettings layerSettings : highPriorityLayer) {
        if (layerSettings != null) {

          writeLock.lock();
          layers.add(insertIndex, layerSettings);
          layerSettings.attachTo(this.getStateHandler());
          writeLock.unlock();
          layerSettings.notifyAdded();
          dispatchEvent("LayerListSettings.ADD_LAYER", false);
          dispatchEvent("LayerListSettings.LAYER_LIST", false);

          insertIndex++;
        }
      }

      int r;
      // Scanning starts after the layers inserted above.
      for (r = insertIndex; r < layers.size(); r++) {
        AbsLayerSettings layerSettings = layers.get(r);
        // A static reference is replaced by the handler's instance of that settings class.
        if (layerSettings instanceof AbsStaticLayerReferance) {
          layerSettings = (AbsLayerSettings) stateHandler
              .getSettings(((AbsStaticLayerReferance) layerSettings).settingsClass);
          layers.set(r, layerSettings);
        }
        layerSettings.attachTo(container);

        for (int j = 0; j < lowPriorityLayer.length; j++) {
          if (lowPriorityLayer[j] == layerSettings) {
            hasLowPriorityLayer[j] = true;
            break;
          }
        }
        // A stored copy of a high-priority layer is dropped because it already sits at the front.
        // r-- keeps the next element from being skipped.
        for (AbsLayerSettings absLayerSettings : highPriorityLayer) {
          if (absLayerSettings == layerSettings) {
            layers.remove(r);
            r--;
            break;
          }
        }
      }

      // Low-priority layers not found in the list are added on top through addLayer.
      for (int i = 0; i < hasLowPriorityLayer.length; i++) {
        boolean b = hasLowPriorityLayer[i];
        if (!b && lowPriorityLayer[i] != null) {
          this.addLayer(lowPriorityLayer[i]);
        }
      }

      if (backgroundColor == null || !backgroundColorLoaded) {
        updateBackgroundColor();
      }
      this.setSelectedLayer(this.selectedLayer);
    } else {
      // Without a state handler, references resolve through the container. The lock is taken per
      // layer, and notifyAdded runs outside it.
      int l = layers.size();
      for (int r = 0; r < l; r++) {
        writeLock.lock();
        EditableSettingsContainer container1;
        AbsLayerSettings layerSettings;
        try {
          container1 = getStateHandler();
          layerSettings = layers.get(r);
          if (layerSettings instanceof AbsStaticLayerReferance) {
            layerSettings = ((AbsStaticLayerReferance) layerSettings).resolve(container1);
            layers.set(r, layerSettings);
          }
          layerSettings.attachTo(container1);
        } finally {
          writeLock.unlock();
        }
        layerSettings.notifyAdded();
      }
    }
  }

  @Override
  public final boolean isTracking() {
    for (AbsLayerSettings layerSettings : layers) {
      if (layerSettings.isTracking()) {
        return true;
      }
    }

    return false;
  }

  @Override
  public final void onInit() {
    // onAttached runs while the write lock is held, so the events it dispatches reach listeners
    // under that lock.
    writeLock.lock();
    try {
      // This will result in a empty layers when the state was deserialized
      if (layers != null) {
        layers.clear();
      }
      onAttached();
    } finally {
      writeLock.unlock();
    }
  }

  /**
   * Must be paired with unlockRead on the same thread. Unlocking a read lock the thread does not
   * hold throws IllegalMonitorStateException.
   */
  public final void lockRead() {
    readLock.lock();
  }

  /**
   * This will select a ${@link AbsLayerSettings} and add it to the layer list.
   *
   * @param layerSettings The ${@link AbsLayerSettings} to select(and add).
   */
  public final LayerListSettings selectLayer(AbsLayerSettings layerSettings) {
    addLayer(layerSettings);
    setSelectedLayer(layerSettings);

    return this;
  }

  public final void detachAllLayers() {
    // Lock order is the list write lock first, then each layer's own lock.
    writeLock.lock();
    try {
      for (AbsLayerSettings layerSetting : layers) {
        layerSetting.lock.lock();
        try {
          if (layerSetting.interactiveLayer != null) {
            layerSetting.interactiveLayer.onDetached();
          }
          layerSetting.interactiveLayer = null;
        } finally {
          layerSetting.lock.unlock();
        }
      }
    } finally {
      writeLock.unlock();
    }
  }

  public final void unlockRead() {
    readLock.unlock();
  }

  public final LayerListSettings setSelectedLayer(AbsLayerSettings newSelectedLayer) {
    AbsLayerSettings lastSelectedLayer = this.selectedLayer;
    String event;
    if (lastSelectedLayer != newSelectedLayer) {
      if (lastSelectedLayer != null) {
        lastSelectedLayer.setSelected(false, false);
      }
      this.selectedLayer = newSelectedLayer;
      if (newSelectedLayer != null) {
        newSelectedLayer.setSelected(true, false);
        Integer canvasMode = newSelectedLayer.getCanvasMode();
        ((EditorShowState) getState(EditorShowState.class)).setCanvasMode(canvasMode == null ? 15 : canvasMode);
      } else {
        ((EditorShowState) getState(EditorShowState.class)).setCanvasMode(15);
      }
      event = "LayerListSettings.SELECTED_LAYER";
    } else if (newSelectedLayer != null) {
      Integer canvasMode = newSelectedLayer.getCanvasMode();
      ((EditorShowState) getState(EditorShowState.class))
          .setCanvasMode(
              canvasMode == null ? 15 : canvasMode);
      event = "LayerListSettings.RESELECTED_LAYER";
    } else {
      // Both old and new are null: no state change and no event.
      return this;
    }
    dispatchEvent(event, false);
    return this;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    LayerListSettings that = (LayerListSettings) o;

    // Only this object's read lock is held while comparing.
    try {
      readLock.lock();

      return layers.equals(that.layers);
    } finally {
      readLock.unlock();
    }
  }

  @Override
  public final int hashCode() {
    int result = super.hashCode();
    result = 31 * result + layers.hashCode();
    return result;
  }

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    readLock.lock();
    try {
      // Transient layers are not saved. Singletons are saved as references to their settings
      // class.
      ArrayList<Parcelable> savingList = new ArrayList<>(layers.size());
      for (int r = 0; r < layers.size(); r++) {
        AbsLayerSettings layerSettings = layers.get(r);
        if (!layerSettings.isTransient()) {
          if (layerSettings.isSingleton()) {
            savingList.add(new AbsStaticLayerReferance(layerSettings));
          } else {
            savingList.add(layerSettings);
          }
        }
      }

      dest.writeList(savingList);
      dest.writeFloatArray(backgroundColor);
      dest.writeByte((byte) (backgroundColorLoaded ? 1 : 0));
    } finally {
      readLock.unlock();
    }
  }
}
