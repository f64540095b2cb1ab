/*
 * Holds the brush tool's UI configuration as delegated settings: a colour palette, a slot for a
 * default colour, hardness and size bounds, a quick-option bar and an option list. The constructor
 * creates each DelegateProperty with its default value. Each getter reads its property by passing
 * this instance and one entry of the static delegatedProperties array. A getter's index must
 * therefore equal the slot where the static block stores that property's reference. Restoring from
 * a parcel and calling the no-argument constructor both run the same default setup.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.sticker.Color2;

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

import app.editor.options.BrushColorOption;
import app.editor.options.BrushOption;
import app.editor.options.ColorOption;
import app.editor.options.IconOption;
import app.editor.options.PipetteColorOption;
import app.editor.options.QuickOptionEntity;
import app.editor.options.QuickOptionItem;
import app.editor.options.RatioSpaceItem;
import app.editor.options.SpaceFillItem;

import kotlin.reflect.KProperty;

public class UiConfigBrush extends ImglySettings {
    /**
     * Rebuilds an instance through the parcel constructor. checkNotNullParameter rejects a null
     * source with an exception before any state is read.
     */
    public static final Parcelable.Creator<UiConfigBrush> CREATOR = new Parcelable.Creator() {
        @Override
        public final UiConfigBrush createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "source");
            return new UiConfigBrush(parcel);
        }

        @Override
        public final UiConfigBrush[] newArray(int size) {
            return new UiConfigBrush[size];
        }
    };
    /**
     * Holds references in slots 0 to 7, in this order: colorList, defaultBrushColor,
     * maximumHardness, minimumHardness, maximumSize, minimumSize, quickOptionList, optionList.
     * Each getter reads a fixed slot, so reordering the array without changing the getters would
     * give a getter the wrong property.
     */
    public static final KProperty<Object>[] delegatedProperties;
    public final ImglySettings.DelegateProperty colorList;
    public final ImglySettings.DelegateProperty defaultBrushColor;
    public final ImglySettings.DelegateProperty maximumHardness;
    public final ImglySettings.DelegateProperty minimumHardness;
    public final ImglySettings.DelegateProperty maximumSize;
    public final ImglySettings.DelegateProperty minimumSize;
    public final ImglySettings.DelegateProperty quickOptionList;
    public final ImglySettings.DelegateProperty optionList;

    /**
     * Passes a null parcel, so a fresh configuration goes through the same default setup as one
     * restored from a parcel.
     */
    public UiConfigBrush() {
        this(null);
    }

    /**
     * super(parcel) runs before the defaults below are built, both when restoring and when
     * creating a fresh instance.
     */
    public UiConfigBrush(Parcel parcel) {
        super(parcel);
        // The palette holds a pipette entry first, then fifteen named colours. Each colour pairs a
        // title string resource with a Color2 built from a packed colour int.
        DataSourceArrayList<ColorOption> sourceList = new DataSourceArrayList<>(false, 1, null);
        sourceList.add(new PipetteColorOption());
        Color2 color2 = new Color2(-1);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_whiteColor, color2));
        Color2 color22 = new Color2(-8553091);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_grayColor, color22));
        Color2 color23 = new Color2(-16777216);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_blackColor, color23));
        Color2 color24 = new Color2(-10040065);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_lightBlueColor, color24));
        Color2 color25 = new Color2(-10057985);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_blueColor, color25));
        Color2 color26 = new Color2(-7969025);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_purpleColor, color26));
        Color2 color27 = new Color2(-4364317);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_orchidColor, color27));
        Color2 color28 = new Color2(-39477);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_pinkColor, color28));
        Color2 color29 = new Color2(-1617840);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_redColor, color29));
        Color2 color210 = new Color2(-882603);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_orangeColor, color210));
        Color2 color211 = new Color2(-78746);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_goldColor, color211));
        Color2 color212 = new Color2(-2205);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_yellowColor, color212));
        Color2 color213 = new Color2(-3408027);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_oliveColor, color213));
        Color2 color214 = new Color2(-6492266);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_greenColor, color214));
        Color2 color215 = new Color2(-11206678);
        sourceList.add(new ColorOption(R.string.pesdk_common_title_aquamarinColor, color215));
        // Uses the whole palette as the default value and DataSourceArrayList as the value class,
        // the same shape as the other list settings here.
        this.colorList = new ImglySettings.DelegateProperty(sourceList, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        // Starts as null, so getDefaultBrushColor returns null until setDefaultBrushColor stores a
        // value. Because the type is Integer, callers can store null again.
        this.defaultBrushColor = new ImglySettings.DelegateProperty(null, Integer.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        // Hardness bounds default to 0.01 as the minimum and 1.0 as the maximum.
        // getMinimumHardness and getMaximumHardness unbox these Floats, so neither stored value
        // may be null.
        this.maximumHardness = new ImglySettings.DelegateProperty(Float.valueOf(1.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        this.minimumHardness = new ImglySettings.DelegateProperty(Float.valueOf(0.01f), Float.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        // Size bounds default to 0.0 as the minimum and 0.125 as the maximum. As with hardness,
        // both getters unbox the stored Float, so each value must stay non-null.
        this.maximumSize = new ImglySettings.DelegateProperty(Float.valueOf(0.125f), Float.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        this.minimumSize = new ImglySettings.DelegateProperty(Float.valueOf(0.0f), Float.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        // The quick-option bar, in insertion order: a delete item (id 7), a SpaceFillItem(48), a
        // RatioSpaceItem, a bring-to-front entity (id 6), another RatioSpaceItem, then undo (id 3)
        // and redo (id 2) icons.
        DataSourceArrayList sourceList2 = new DataSourceArrayList<>(false, 1, null);
        ImageSource create = ImageSource.create(R.drawable.imgly_icon_delete);
        // checkNotNullExpressionValue throws, with this text in its message, if ImageSource.create
        // returned null.
        Intrinsics.checkNotNullExpressionValue(create, "create(ly.img.android.pe…awable.imgly_icon_delete)");
        sourceList2.add(new QuickOptionItem(7, R.string.pesdk_brush_button_delete, create));
        sourceList2.add(new SpaceFillItem(48));
        sourceList2.add(new RatioSpaceItem());
        ImageSource create2 = ImageSource.create(R.drawable.imgly_icon_to_front);
        Intrinsics.checkNotNullExpressionValue(create2, "create(ly.img.android.pe…able.imgly_icon_to_front)");
        sourceList2.add(new QuickOptionEntity(6, R.string.pesdk_brush_button_bringToFront, create2));
        sourceList2.add(new RatioSpaceItem());
        sourceList2.add(new IconOption(3, R.drawable.imgly_icon_undo));
        sourceList2.add(new IconOption(2, R.drawable.imgly_icon_redo));
        this.quickOptionList = new ImglySettings.DelegateProperty(sourceList2, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
        // The option list holds the brush colour entry, then size (id 1) and hardness (id 5). Each
        // of the last two gets an icon from ImageSource.create, and these icons are not
        // null-checked the way the quick-option icons are.
        DataSourceArrayList<BrushOption> sourceList3 = new DataSourceArrayList<>(false, 1, null);
        sourceList3.add(new BrushColorOption());
        ImageSource create3 = ImageSource.create(R.drawable.imgly_icon_option_align_resize);
        sourceList3.add(new BrushOption(1, R.string.pesdk_brush_button_size, create3));
        ImageSource create4 = ImageSource.create(R.drawable.imgly_icon_option_hardness);
        sourceList3.add(new BrushOption(5, R.string.pesdk_brush_button_hardness, create4));
        this.optionList = new ImglySettings.DelegateProperty(sourceList3, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    }

    public final DataSourceArrayList<ColorOption> getColorList() {
        // Reads slot 0 of delegatedProperties, which holds the colorList reference.
        return (DataSourceArrayList) this.colorList.getValue(this, delegatedProperties[0]);
    }

    /** The colour a new brush starts with; null picks the first colour of the list. */
    public final Integer getDefaultBrushColor() {
        // Reads slot 1; the value may be null because the default is null.
        return (Integer) this.defaultBrushColor.getValue(this, delegatedProperties[1]);
    }

    public final void setDefaultBrushColor(Integer color) {
        // Writes through slot 1, the same reference getDefaultBrushColor reads.
        this.defaultBrushColor.setValue(this, delegatedProperties[1], color);
    }

    public final float getMaximumHardness() {
        // Reads slot 2 and unboxes the Float, so a null stored value would throw
        // NullPointerException.
        return (Float) this.maximumHardness.getValue(this, delegatedProperties[2]);
    }

    public final float getMinimumHardness() {
        return (Float) this.minimumHardness.getValue(this, delegatedProperties[3]);
    }

    public final float getMaximumSize() {
        return (Float) this.maximumSize.getValue(this, delegatedProperties[4]);
    }

    public final float getMinimumSize() {
        return (Float) this.minimumSize.getValue(this, delegatedProperties[5]);
    }

    /**
     * Returned as a raw list because its entries are of several item types: QuickOptionItem,
     * SpaceFillItem, RatioSpaceItem, QuickOptionEntity and IconOption. Callers must check each
     * element's type before casting it.
     */
    public final DataSourceArrayList getQuickOptionList() {
        return (DataSourceArrayList) this.quickOptionList.getValue(this, delegatedProperties[6]);
    }

    public final DataSourceArrayList<BrushOption> getOptionList() {
        return (DataSourceArrayList) this.optionList.getValue(this, delegatedProperties[7]);
    }

    static {
        // Property references through which the delegated settings are read.
        KProperty[] kPropertyArr = new KProperty[8];
        MutablePropertyReference1Impl colorListProperty = new MutablePropertyReference1Impl(UiConfigBrush.class, "colorList",
                "getColorList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0);
        // Passed through the reflection factory, as compiled Kotlin does for a delegated property.
        kPropertyArr[0] = Reflection.mutableProperty1(colorListProperty);
        // Slots 1 to 5 hold mutable references stored directly, while slot 0 is wrapped by
        // Reflection.mutableProperty1. The getters depend only on each slot's position.
        kPropertyArr[1] = new MutablePropertyReference1Impl(UiConfigBrush.class, "defaultBrushColor", "getDefaultBrushColor()Ljava/lang/Integer;", 0);
        kPropertyArr[2] = new MutablePropertyReference1Impl(UiConfigBrush.class, "maximumHardness", "getMaximumHardness()F", 0);
        kPropertyArr[3] = new MutablePropertyReference1Impl(UiConfigBrush.class, "minimumHardness", "getMinimumHardness()F", 0);
        kPropertyArr[4] = new MutablePropertyReference1Impl(UiConfigBrush.class, "maximumSize", "getMaximumSize()F", 0);
        kPropertyArr[5] = new MutablePropertyReference1Impl(UiConfigBrush.class, "minimumSize", "getMinimumSize()F", 0);
        // quickOptionList and optionList get read-only PropertyReference1Impl references, which
        // matches that this class declares no setter for either of them.
        kPropertyArr[6] = new PropertyReference1Impl(UiConfigBrush.class, "quickOptionList",
                "getQuickOptionList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0);
        kPropertyArr[7] = new PropertyReference1Impl(UiConfigBrush.class, "optionList",
                "getOptionList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0);
        // Published only after all eight slots are filled, and class initialization finishes
        // before any instance exists, so getters always see the complete array.
        delegatedProperties = kPropertyArr;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Delegates to the base clone, which decides whether the copy shares the delegated lists.
        return super.clone();
    }
}
