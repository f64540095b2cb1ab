package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.d_2;

import app.sticker.FrameAsset;
import app.sticker.NamedColor;

import kotlin.collections.CollectionsKt;

import app.license.Feature;

import app.settings.StateHandler;

import assets.AssetCollection;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.ReflectionFactory;

import kotlin.reflect.KProperty;

import app.layer.render.FrameOverlay;

import layer.InteractiveLayer;

/**
 * Stores all of a frame properties.
 */
public class FrameSettings extends AbsLayerSettings {
    /**
     * Slots are 0 for the frame asset, 1 for the group id, 2 for the scale and 3 for the opacity.
     * Accessors index by these positions, so the order must not change.
     */
    public static final KProperty<Object>[] PROPERTIES;
    /**
     * This field is not final, so assigning it changes getDefaultScale for every instance. The
     * static block sets it to 1.1.
     */
    public static float DEFAULT_SCALE;

    static {
        KProperty[] properties = new KProperty[4];
        PropertyReference1Impl frameConfigProperty = new PropertyReference1Impl(FrameSettings.class, "frameConfigValue",
                "getFrameConfigValue()Lly/img/android/pesdk/backend/model/config/FrameAsset;", 0);
        ReflectionFactory factory = new ReflectionFactory();
        properties[0] = frameConfigProperty;
        properties[1] = d_2.e(FrameSettings.class, "groupId", "getGroupId()I", 0, factory);
        properties[2] = d_2.e(FrameSettings.class, "frameScale", "getFrameScale()F", 0, factory);
        properties[3] = d_2.e(FrameSettings.class, "frameOpacity", "getFrameOpacity()F", 0, factory);
        PROPERTIES = properties;
        DEFAULT_SCALE = 1.1F;
    }

    public final ImglySettings.DelegateProperty frameConfigSetting = new ImglySettings.DelegateProperty<>(FrameAsset.NONE, FrameAsset.class,
            RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    /**
     * Stays -1 until setFrameConfig copies a frame's group id. updateFrameConfig matches
     * candidates against this value.
     */
    public final ImglySettings.DelegateProperty groupIdSetting = new ImglySettings.DelegateProperty<>(-1, Integer.class,
            RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    /**
     * The stored scale starts at 0, separate from DEFAULT_SCALE. setFrameConfig replaces it with
     * the asset's own default scale.
     */
    public final ImglySettings.DelegateProperty frameScaleSetting = new ImglySettings.DelegateProperty<>(0.0F, Float.class,
            RevertStrategy.PRIMITIVE, true, new String[]{"FrameSettings.FRAME_SCALE"}, null, null, null, null, null);
    public final ImglySettings.DelegateProperty frameOpacitySetting = new ImglySettings.DelegateProperty<>(1.0F, Float.class,
            RevertStrategy.PRIMITIVE, true, new String[]{"FrameSettings.FRAME_OPACITY"}, null, null, null, null, null);

    /**
     * Creates a new FrameSettings empty Instance
     */
    public FrameSettings() {
        super();
    }

    /**
     * Creates a new FrameSettings from a Parcel
     *
     * @param parcel The Parcel to extract the FrameSettings from
     */
    public FrameSettings(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<FrameSettings> CREATOR =
            new Parcelable.Creator<FrameSettings>() {
                /**
                 * create {@link FrameSettings} instance from parcel.
                 *
                 * @param source the input parcel, what create the object from.
                 * @return instance of {@link FrameSettings}
                 */
                public final FrameSettings createFromParcel(final Parcel source) {
                    return new FrameSettings(source);
                }

                /**
                 * An array of {@link FrameSettings} instance.
                 *
                 * @param size size of array as integer
                 * @return return an array of {@link FrameSettings}
                 */
                public final FrameSettings[] newArray(final int size) {
                    return new FrameSettings[size];
                }
            };


    /**
     * This method will try to find a new frame from the config
     * that matches the stored group id and the transform settings.
     * <p>
     * If no matching frame is found, it will take the first frame in the config.
     *
     * @param transformSettings the transformed settings
     * @param config            a config to select a new frame from.
     */
    public final void updateFrameConfig(TransformSettings transformSettings, AssetConfig config) {
        NamedColor transformRect = transformSettings.getAspectConfig();

        // only search, if a frame is set and it doesn't match the inputted transform settings.
        if (!getFrameConfigValue().isNone() && !getFrameConfigValue().matches(transformSettings.getAspectConfig())) {
            AssetCollection frames = config.getAssetCollection(FrameAsset.class);
            FrameAsset newFrame = null;

            // try to find a frame, that matches the user group and the transform rect.
            Iterator iterator = frames.iterator();
            // The first asset in collection order that has the same group id and fits the
            // rectangle wins.
            while (iterator.hasNext()) {
                FrameAsset candidate = (FrameAsset) iterator.next();
                int userGroupId = ((Number) groupIdSetting.getValue(this, PROPERTIES[1])).intValue();
                if (candidate.groupId == userGroupId && candidate.matches(transformRect)) {
                    newFrame = candidate;
                    break;
                }
            }
            // take the first frame in the list, if none other was found.
            if (newFrame == null) {
                Object first;
                if ((Object) frames instanceof List) {
                    first = CollectionsKt.first((List) (Object) frames);
                } else {
                    Iterator allFrames = frames.iterator();
                    if (!allFrames.hasNext()) {
                        throw new NoSuchElementException("Collection is empty.");
                    }
                    first = allFrames.next();
                }
                newFrame = (FrameAsset) first;
            }
            // Only the asset is replaced. Scale and group id stay as they are, so later searches
            // keep looking in the same group.
            setFrameConfigValue(newFrame);
            dispatchEvent("FrameSettings.FRAME_CONFIG", false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void applyDefaults() {
        // Skipped when the frame feature is disabled. Opacity and scale return to their field
        // defaults and the frame to NONE, while the group id is kept.
        if (isEditable()) {
            setFrameOpacity(1f);
            setFrameScale(0f);
            setFrameConfigValue(FrameAsset.NONE);
        }
    }

    @Override
    public final boolean isEditable() {
        return isActionAllowed(Feature.FRAME);
    }

    @Override
    public final InteractiveLayer createLayer() {
        Object delegatedProperties = FrameOverlay.$$delegatedProperties;
        StateHandler stateHandler = getSettings2();
        return new FrameOverlay(stateHandler, this);
    }

    @Override
    public final String getToolId() {
        return "imgly_tool_frame";
    }

    @Override
    public final Integer getDefaultPriority() {
        return 0;
    }

    @Override
    public final float getDefaultScale() {
        return DEFAULT_SCALE;
    }

    @Override
    public final boolean isAlwaysVisible() {
        return true;
    }

    public final FrameAsset getFrameConfigValue() {
        return (FrameAsset) frameConfigSetting.getValue(this, PROPERTIES[0]);
    }

    public final float getFrameOpacity() {
        float v = ((Number) frameOpacitySetting.getValue(this, PROPERTIES[3])).floatValue();
        return v;
    }

    public final float getFrameScale() {
        float v = ((Number) frameScaleSetting.getValue(this, PROPERTIES[2])).floatValue();
        return v;
    }

    public final void setFrameOpacity(float opacity) {
        frameOpacitySetting.setValue(this, PROPERTIES[3], opacity);
    }

    public final void setFrameConfigValue(FrameAsset value) {
        frameConfigSetting.setValue(this, PROPERTIES[0], value);
    }

    /**
     * Sets a new {@link FrameAsset} together with its default scale and group id.
     *
     * @param value The frame that should be forwarded to the transform system
     */
    public final void setFrameConfig(FrameAsset value) {
        // value must be non-null, since its defaultScale and groupId are read. The event is
        // dispatched after the asset, scale and group id are all stored.
        setFrameConfigValue(value);
        setFrameScale(value.defaultScale);
        int groupId = value.groupId;
        groupIdSetting.setValue(this, PROPERTIES[1], groupId);
        dispatchEvent("FrameSettings.FRAME_CONFIG", false);
    }

    public final void setFrameScale(float scale) {
        frameScaleSetting.setValue(this, PROPERTIES[2], scale);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * This attach this instance to a {@link StateHandler}
     * <p>This will push the state on the history <strong>Stack</strong></p>
     *
     * @param stateHandler the handler that should be inserted to this state
     */
    @Override
    public final void attachSettings(StateHandler stateHandler) {
        super.attachSettings(stateHandler);
        // As in the other settings, the history push happens only after the handler is attached.
        pushHistory();
    }

    /**
     * Two {@link FrameSettings} objects are equal if they are of the same class.
     *
     * @param o The object to compare with
     */
    @Override
    public final boolean equals(Object o) {
        // Any two FrameSettings compare equal regardless of their values. Null or another class
        // yields false.
        if (this == o) return true;

        if (!getClass().equals(o == null ? null : o.getClass())) {
            return false;
        }

        return true;
    }

    /**
     * Returns a hash code based on the class only, consistent with {@link #equals(Object)}.
     */
    @Override
    public final int hashCode() {
        return getClass().hashCode();
    }
}
