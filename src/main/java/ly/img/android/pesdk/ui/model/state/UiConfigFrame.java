/*
 * Configures the frame tool's UI with three delegated settings: a keyed frame list that starts
 * empty, an option list of replace, width and opacity, and a quick-option bar built around a
 * bring-to-front entry. The static block sets both delegatedProperties and CREATOR, so both exist
 * before the first instance is made. Getters read each setting by its slot index, from 0 to 2.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.Objects;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import app.editor.options.RatioSpaceItem;
import app.editor.options.QuickOptionEntity;
import app.editor.options.ListOption;
import options.FrameItem;
import app.editor.options.OptionItem;
import app.list.KeyedList;

import kotlin.reflect.KProperty;

public class UiConfigFrame extends ImglySettings {
    /**
     * Assigned in the static block below, after delegatedProperties.
     */
    public static final Parcelable.Creator<UiConfigFrame> CREATOR;
    public static final KProperty<Object>[] delegatedProperties;
    public final ImglySettings.DelegateProperty frameListValue;
    public final ImglySettings.DelegateProperty optionList;
    public final ImglySettings.DelegateProperty quickOptionsList;

    static {
        // Property references through which the delegated settings are read.
        KProperty[] kPropertyArr = new KProperty[3];
        // frameListValue gets a read-only reference wrapped by Reflection.property1, while slots 1
        // and 2 hold mutable references stored directly. The getters rely only on the slot order.
        PropertyReference1Impl frameListValueProperty = new PropertyReference1Impl(UiConfigFrame.class, "frameListValue",
                "getFrameListValue()Lly/img/android/pesdk/ui/utils/DataSourceIdItemList;", 0);
        kPropertyArr[0] = Reflection.property1(frameListValueProperty);
        kPropertyArr[1] = new MutablePropertyReference1Impl(UiConfigFrame.class, "optionList",
                "getOptionList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0);
        kPropertyArr[2] = new MutablePropertyReference1Impl(UiConfigFrame.class, "quickOptionsList",
                "getQuickOptionsList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0);
        delegatedProperties = kPropertyArr;
        // Rejects a null source, then builds the instance through the parcel constructor.
        Parcelable.Creator<UiConfigFrame> creator = new Parcelable.Creator<UiConfigFrame>() {
            @Override
            public final UiConfigFrame createFromParcel(Parcel source) {
                Intrinsics.checkNotNullParameter(source, "source");
                return new UiConfigFrame(source);
            }

            @Override
            public final UiConfigFrame[] newArray(int size) {
                return new UiConfigFrame[size];
            }
        };
        CREATOR = creator;
    }

    public UiConfigFrame() {
        // Passes a null parcel, so a fresh instance gets the same defaults as a restored one.
        this(null);
    }

    public UiConfigFrame(Parcel source) {
        // super(source) runs before the defaults are built, both when restoring and when creating
        // a fresh instance.
        super(source);
        // The frame list starts as a new, empty KeyedList.
        this.frameListValue = new ImglySettings.DelegateProperty(new KeyedList<>(), KeyedList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);

        DataSourceArrayList<ListOption> sourceList = new DataSourceArrayList<>(false, 1, null);
        // The option entries, in order, are replace (id 5), width (id 3) and opacity (id 4). The
        // create variable is reassigned for each icon, and each OptionItem receives the value that
        // create holds when it is added.
        ImageSource create = ImageSource.create(R.drawable.imgly_icon_replace);
        sourceList.add(new OptionItem(5, R.string.pesdk_frame_button_replace, create));
        create = ImageSource.create(R.drawable.imgly_icon_option_align_resize);
        sourceList.add(new OptionItem(3, R.string.pesdk_frame_button_width, create));
        create = ImageSource.create(R.drawable.imgly_icon_option_opacity);
        sourceList.add(new OptionItem(4, R.string.pesdk_frame_button_opacity, create));
        this.optionList = new ImglySettings.DelegateProperty(sourceList, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        DataSourceArrayList<ListOption> sourceList2 = new DataSourceArrayList<>(false, 1, null);
        // The quick bar holds a RatioSpaceItem, the bring-to-front entity (id 0), then another
        // RatioSpaceItem.
        sourceList2.add(new RatioSpaceItem());
        ImageSource create2 = ImageSource.create(R.drawable.imgly_icon_to_front);
        Intrinsics.checkNotNullExpressionValue(create2, "create(ly.img.android.pe…able.imgly_icon_to_front)");
        sourceList2.add(new QuickOptionEntity(0, R.string.pesdk_frame_button_bringToFront, create2));
        sourceList2.add(new RatioSpaceItem());
        this.quickOptionsList = new ImglySettings.DelegateProperty(sourceList2, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    }

    public final KeyedList<FrameItem> getFrameListValue() {
        // Casts the stored value to KeyedList<FrameItem>. The default is an untyped empty
        // KeyedList, so the element types depend on what callers insert.
        return (KeyedList) this.frameListValue.getValue(this, delegatedProperties[0]);
    }

    public final DataSourceArrayList<ListOption> getOptionList() {
        // Reads slot 1, which holds the optionList reference.
        return (DataSourceArrayList) this.optionList.getValue(this, delegatedProperties[1]);
    }

    public final DataSourceArrayList<ListOption> getQuickOptionsList() {
        // Reads slot 2, which holds the quickOptionsList reference.
        return (DataSourceArrayList) this.quickOptionsList.getValue(this, delegatedProperties[2]);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Delegates copying to the base class.
        return super.clone();
    }
}
