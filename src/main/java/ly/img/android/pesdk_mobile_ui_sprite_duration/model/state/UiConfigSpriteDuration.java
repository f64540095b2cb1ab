/*
 * Holds the UI settings for the sprite duration tool, chiefly one delegated list of quick options
 * built in the constructor. The list is laid out in three rows: an empty row, a play/pause entry
 * with id 0, and undo and redo icons with ids 1 and 2. The tool panel reads it back through
 * getQuickOptionList() and acts on each entry by its id. Parceling goes through the parcel
 * constructor and CREATOR, and cloning goes through ImglySettings.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import app.editor.options.ListOption;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

import app.editor.options.IconOption;
import app.editor.options.QuickOptionEntity;
import app.editor.options.SpaceFillItem;

import kotlin.reflect.KProperty;

import kotlin.collections.CollectionsKt;

public class UiConfigSpriteDuration extends ImglySettings {
    /**
     * Holds the single property reference that getQuickOptionList() hands to the delegate's
     * getValue. Its name and getter signature strings are kept as they stand, and index 0 is the
     * only slot.
     */
    public static final KProperty<Object>[] delegatedProperties = new KProperty[]{new MutablePropertyReference1Impl(UiConfigSpriteDuration.class,
            "quickOptionListTrimView", "getQuickOptionListTrimView()Lly/img/android/pesdk/utils/DataSourceArrayList;",
            0)};

    /**
     * Delegate that stores the list built in the constructor. Every read goes through getValue
     * with delegatedProperties[0].
     */
    public final ImglySettings.DelegateProperty quickOptionListProperty;

    public UiConfigSpriteDuration() {
        // The no-argument form passes a null parcel to the parcel constructor, so both paths build
        // the same default option rows.
        this(null);
    }

    public UiConfigSpriteDuration(Parcel parcel) {
        super(parcel);
        DataSourceArrayList sourceList = new DataSourceArrayList<>(false, 1, null);
        ImageSource playPauseIcon = ImageSource.create(R.drawable.imgly_icon_play_pause_option);
        Intrinsics.checkNotNullExpressionValue(playPauseIcon, "create(ly.img.android.pe\u2026y_icon_play_pause_option)");
        // Row contents must stay in step with the panel, whose click handler and onMenuChanged
        // compare against the literal ids 0, 1 and 2 given here.
        SpaceFillItem.RowLayout.layoutRows(sourceList, (List) CollectionsKt.listOf(new List[]{EmptyList.INSTANCE,
                CollectionsKt.listOf(new QuickOptionEntity(0, R.string.pesdk_editor_title_name, playPauseIcon)),
                CollectionsKt.listOf(new IconOption[]{new IconOption(1, R.drawable.imgly_icon_undo), new IconOption(
                        2, R.drawable.imgly_icon_redo)})}));
        this.quickOptionListProperty = new ImglySettings.DelegateProperty(sourceList, DataSourceArrayList.class,
                RevertStrategy.PRIMITIVE, true, new String[0], null, null,
                null, null, null);
    }

    @Override
    public final boolean isTracking() {
        return false;
    }

    public final DataSourceArrayList<ListOption> getQuickOptionList() {
        return (DataSourceArrayList<ListOption>) quickOptionListProperty.getValue(this, delegatedProperties[0]);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static final Parcelable.Creator<UiConfigSpriteDuration> CREATOR =
            new Parcelable.Creator<UiConfigSpriteDuration>() {
                // Rebuilds the settings through the parcel constructor. A null parcel fails the
                // Kotlin non-null check and throws before any settings are created.
                public UiConfigSpriteDuration createFromParcel(Parcel parcel) {
                    Intrinsics.checkNotNullParameter(parcel, "source");
                    return new UiConfigSpriteDuration(parcel);
                }

                public UiConfigSpriteDuration[] newArray(int size) {
                    return new UiConfigSpriteDuration[size];
                }
            };
}
