package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.settings.EditableSettingsContainer;
import layer.InteractiveLayer;

/**
 * Stands in the saved layer list for a singleton layer: it keeps only the class of the settings,
 * and the layer list replaces it with the container's instance of that class when it is attached.
 */
public class AbsStaticLayerReferance extends AbsLayerSettings {

    public final Class<? extends AbsLayerSettings> settingsClass;

    public AbsStaticLayerReferance(AbsLayerSettings layerSettings) {
        super();
        settingsClass = layerSettings.getClass();
    }

    @SuppressWarnings("unchecked")
    public AbsStaticLayerReferance(Parcel parcel) {
        super(parcel);
        settingsClass = (Class<? extends AbsLayerSettings>) parcel.readSerializable();
    }

    /**
     * The container's instance of the referenced settings class.
     */
    public final AbsLayerSettings resolve(EditableSettingsContainer container) {
        return container.getSettings(settingsClass);
    }

    /**
     * A reference is always replaced before its layer is needed, so it has none of its own.
     */
    @Override
    protected InteractiveLayer createLayer() {
        throw new IllegalStateException("AbsStaticLayerReferance to " + settingsClass.getName() + " was not resolved");
    }

    @Override
    public boolean isTracking() {
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(settingsClass);
    }

    public static final Parcelable.Creator<AbsStaticLayerReferance> CREATOR = new Parcelable.Creator<AbsStaticLayerReferance>() {
        @Override
        public AbsStaticLayerReferance createFromParcel(Parcel source) {
            return new AbsStaticLayerReferance(source);
        }

        @Override
        public AbsStaticLayerReferance[] newArray(int size) {
            return new AbsStaticLayerReferance[size];
        }
    };
}
