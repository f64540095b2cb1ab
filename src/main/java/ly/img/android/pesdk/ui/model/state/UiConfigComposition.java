/*
 * Configures the composition editor's UI as three delegated settings: whether video clips may be
 * added, the main quick-option bar, and the bar shown in the trim view. The constructor builds
 * each bar as three groups of items and passes them to SpaceFillItem.RowLayout.layoutRows together
 * with an empty target list. Getters read each setting through the static delegatedProperties
 * array by a fixed index. isTracking is overridden to report false.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.EmptyList;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.List;
import java.util.Objects;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import app.editor.options.ListOption;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.ReflectionFactory;

import app.editor.options.QuickOptionItem;
import app.editor.options.QuickOptionEntity;
import app.editor.options.SpaceFillItem;

import app.editor2.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.KProperty;

public class UiConfigComposition extends ImglySettings {
    /**
     * Rejects a null parcel, then restores the instance through the parcel constructor.
     */
    public static final Parcelable.Creator<UiConfigComposition> CREATOR = new Parcelable.Creator() {
        @Override
        public final UiConfigComposition createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "source");
            return new UiConfigComposition(parcel);
        }

        @Override
        public final UiConfigComposition[] newArray(int size) {
            return new UiConfigComposition[size];
        }
    };
    public static final KProperty<Object>[] delegatedProperties;
    public final ImglySettings.DelegateProperty allowAddVideoClips;
    public final ImglySettings.DelegateProperty quickOptionList;
    public final ImglySettings.DelegateProperty quickOptionListTrimView;

    public UiConfigComposition() {
        // Passes a null parcel, so fresh and restored instances get the same defaults.
        this(null);
    }

    public UiConfigComposition(Parcel parcel) {
        super(parcel);
        // Adding clips defaults to TRUE. getAllowAddVideoClips unboxes the stored Boolean, so the
        // value must stay non-null.
        this.allowAddVideoClips = new ImglySettings.DelegateProperty(Boolean.TRUE, Boolean.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        DataSourceArrayList sourceList = new DataSourceArrayList<>(false, 1, null);
        // The shared EmptyList.INSTANCE fills the first and third row groups around a single
        // play/pause entry (id 0). layoutRows then writes the groups into sourceList.
        EmptyList operation = EmptyList.INSTANCE;
        List[] listArr = new List[3];
        listArr[0] = operation;
        ImageSource create = ImageSource.create(R.drawable.imgly_icon_play_pause_option);
        Intrinsics.checkNotNullExpressionValue(create, "create(\n                …y_icon_play_pause_option)");
        // listOfOne wraps the single entity so that every slot of listArr is a List, as layoutRows
        // expects a list of groups.
        listArr[1] = CommonUtils.listOfOne(new QuickOptionEntity(0, R.string.pesdk_editor_title_name, create));
        listArr[2] = operation;
        // listOf combines the groups into one list in slot order 0, 1, 2 before layoutRows
        // receives them.
        SpaceFillItem.RowLayout.layoutRows(sourceList, CommonUtils.listOf(listArr));
        this.quickOptionList = new ImglySettings.DelegateProperty(sourceList, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        // Trim view groups: delete (id 3), play/pause (id 2), then EmptyList.INSTANCE last. All
        // entries share the editor title string.
        DataSourceArrayList sourceList2 = new DataSourceArrayList<>(false, 1, null);
        List[] listArr2 = new List[3];
        ImageSource create2 = ImageSource.create(R.drawable.imgly_icon_delete);
        Intrinsics.checkNotNullExpressionValue(create2, "create(\n                …awable.imgly_icon_delete)");
        // The delete entry is a QuickOptionItem, while the play/pause entry that follows is a
        // QuickOptionEntity.
        listArr2[0] = CommonUtils.listOfOne(new QuickOptionItem(3, R.string.pesdk_editor_title_name, create2));
        ImageSource create3 = ImageSource.create(R.drawable.imgly_icon_play_pause_option);
        Intrinsics.checkNotNullExpressionValue(create3, "create(\n                …y_icon_play_pause_option)");
        listArr2[1] = CommonUtils.listOfOne(new QuickOptionEntity(2, R.string.pesdk_editor_title_name, create3));
        // The same empty instance used for the main bar is reused here; it holds no elements that
        // could change.
        listArr2[2] = operation;
        SpaceFillItem.RowLayout.layoutRows(sourceList2, CommonUtils.listOf(listArr2));
        this.quickOptionListTrimView = new ImglySettings.DelegateProperty(sourceList2, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    }

    public final boolean getAllowAddVideoClips() {
        // Reads slot 0 and unboxes the Boolean.
        return (Boolean) allowAddVideoClips.getValue(this, delegatedProperties[0]);
    }

    public final DataSourceArrayList<ListOption> getQuickOptionList() {
        // Reads slot 1. The unchecked generic cast assumes layoutRows wrote only ListOption
        // entries into the list.
        return (DataSourceArrayList<ListOption>) quickOptionList.getValue(this, delegatedProperties[1]);
    }

    public final DataSourceArrayList<ListOption> getQuickOptionListTrimView() {
        // Reads slot 2, with the same unchecked cast as the main bar.
        return (DataSourceArrayList<ListOption>) quickOptionListTrimView.getValue(this, delegatedProperties[2]);
    }

    @Override
    public final boolean isTracking() {
        // Always reports false, whatever this object's values are.
        return false;
    }

    static {
        // Property references through which the delegated settings are read.
        KProperty[] kPropertyArr = new KProperty[3];
        // Getters rely on slots 0, 1 and 2 holding allowAddVideoClips, quickOptionList and
        // quickOptionListTrimView. Slot 0 is stored as constructed, while slots 1 and 2 pass
        // through ReflectionFactory.mutableProperty1.
        MutablePropertyReference1Impl allowAddVideoClipsProperty = new MutablePropertyReference1Impl(UiConfigComposition.class, "allowAddVideoClips", "getAllowAddVideoClips()Z", 0);
        ReflectionFactory factory = new ReflectionFactory();
        Objects.requireNonNull(factory);
        kPropertyArr[0] = allowAddVideoClipsProperty;
        kPropertyArr[1] = factory.mutableProperty1(new MutablePropertyReference1Impl(UiConfigComposition.class, "quickOptionList",
                "getQuickOptionList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0));
        kPropertyArr[2] = factory.mutableProperty1(new MutablePropertyReference1Impl(UiConfigComposition.class, "quickOptionListTrimView",
                "getQuickOptionListTrimView()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0));
        delegatedProperties = kPropertyArr;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Delegates copying to the base class.
        return super.clone();
    }
}
