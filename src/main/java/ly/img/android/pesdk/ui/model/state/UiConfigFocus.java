/*
 * Configures the focus tool's option list: five TextDesignWithShapes entries built with the
 * arguments 0 to 4, held in one delegated setting. The getter reads the setting through the single
 * slot of delegatedProperties. The static block fills that slot during class initialization,
 * before any instance can exist.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import options.TextDesignWithShapes;

import kotlin.reflect.KProperty;

public class UiConfigFocus extends ImglySettings {
    public static final Parcelable.Creator<UiConfigFocus> CREATOR = new Parcelable.Creator() {
        @Override
        public final UiConfigFocus createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "source");
            // Rejects a null parcel, then restores the instance through the parcel constructor.
            return new UiConfigFocus(parcel);
        }

        @Override
        public final UiConfigFocus[] newArray(int size) {
            return new UiConfigFocus[size];
        }
    };
    public static final KProperty<Object>[] delegatedProperties;
    public final ImglySettings.DelegateProperty optionList;

    public UiConfigFocus() {
        // Passes a null parcel, so a fresh instance gets the same default list as a restored one.
        this(null);
    }

    public UiConfigFocus(Parcel parcel) {
        super(parcel);
        // The list order follows the argument order 0, 1, 2, 3, 4.
        DataSourceArrayList<TextDesignWithShapes> sourceList = new DataSourceArrayList<>(false, 1, null);
        sourceList.add(new TextDesignWithShapes(0));
        sourceList.add(new TextDesignWithShapes(1));
        sourceList.add(new TextDesignWithShapes(2));
        sourceList.add(new TextDesignWithShapes(3));
        sourceList.add(new TextDesignWithShapes(4));
        // Has the same delegate shape as the other list settings: the default list, the
        // DataSourceArrayList class and the PRIMITIVE revert strategy.
        this.optionList = new ImglySettings.DelegateProperty(sourceList, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    }

    public final DataSourceArrayList<TextDesignWithShapes> getOptionList() {
        // Reads slot 0, the only slot in the array.
        return (DataSourceArrayList) this.optionList.getValue(this, delegatedProperties[0]);
    }

    static {
        // Property reference through which the delegated setting is read.
        KProperty[] kPropertyArr = new KProperty[1];
        MutablePropertyReference1Impl optionListProperty = new MutablePropertyReference1Impl(UiConfigFocus.class, "optionList",
                "getOptionList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0);
        // Passed through the reflection factory, as compiled Kotlin does for a delegated property.
        kPropertyArr[0] = Reflection.mutableProperty1(optionListProperty);
        delegatedProperties = kPropertyArr;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Delegates copying to the base class.
        return super.clone();
    }
}
