/*
 * Holds the video library's clip lists in one delegate property that starts as an empty KeyedList
 * and is read back through getVideoClipLists with PROPERTIES[0]. Whether the settings can be
 * edited depends on isActionAllowed for Feature.VIDEO_LIBRARY. The no-argument constructor passes
 * a null Parcel, so both creation paths build the delegate in the Parcel constructor.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.license.Feature;

import app.list.KeyedList;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import app.editor.options.IdentifiedItem;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

public class UiConfigVideoLibrary extends ImglySettings
{
    public static final Parcelable.Creator<UiConfigVideoLibrary> CREATOR = new Parcelable.Creator<UiConfigVideoLibrary>() {
        public final UiConfigVideoLibrary createFromParcel( Parcel source) {
            return new UiConfigVideoLibrary(source);
        }

        public final UiConfigVideoLibrary[] newArray(int size) {
            return new UiConfigVideoLibrary[size];
        }
    };
    public static final KProperty<Object>[] PROPERTIES = new KProperty[]{new MutablePropertyReference1Impl(UiConfigVideoLibrary.class, "videoClipListsValue", "getVideoClipListsValue()Lly/img/android/pesdk/ui/utils/DataSourceIdItemList;", 0)};
    public final ImglySettings.DelegateProperty videoClipLists;

    public final KeyedList<IdentifiedItem> getVideoClipLists() {
        // The cast is unchecked, so it holds only while the delegate keeps the KeyedList it was
        // created with.
        return (KeyedList<IdentifiedItem>) videoClipLists.getValue(this, PROPERTIES[0]);
    }

    public UiConfigVideoLibrary() {
        this(null);
    }

    @Override
    public final boolean isEditable() {
        // Returns whatever isActionAllowed gives for Feature.VIDEO_LIBRARY; no other state of this
        // object is consulted.
        return isActionAllowed(Feature.VIDEO_LIBRARY);
    }
    public UiConfigVideoLibrary( Parcel parcel) {
        super(parcel);
        videoClipLists = new ImglySettings.DelegateProperty<>(
                new KeyedList(),
                KeyedList.class,
                RevertStrategy.PRIMITIVE,
                true,
                new String[0],
                null,
                null,
                null,
                null,
                null
        );
    }
    @Override
    public final boolean isTracking() {
        return false;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
