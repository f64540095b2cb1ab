/*
 * Defines the text tool's settings object, which stores each option list, color list and default
 * value in a DelegateProperty and reads or writes it through the matching PROPERTIES entry. The
 * constructor builds the default lists in a fixed order and registers a callback that rebuilds the
 * font preview list from the font list whenever that list changes. The default text and background
 * colors are computed on first read from their color lists and then stored, so later reads return
 * the stored value. onInit trims the option list depending on the settings mode, and CREATOR
 * rebuilds instances from a Parcel through the same constructor.
 */
package ly.img.android.pesdk.ui.model.state;

import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.CollectionsKt;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.ui.binding.ThirteenStateFilter;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.license.SettingsMode;

import app.list.KeyedList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.ReflectionFactory;

import app.editor.options.AlignmentOption;
import app.editor.options.ColorEntity;
import app.editor.options.ColorOption;
import app.editor.options.FontAsset;
import app.editor.options.IconOption;
import app.editor.options.ListOption;
import app.editor.options.PipetteColorOption;
import app.editor.options.QuickOptionEntity;
import app.editor.options.RatioSpaceItem;

import kotlin.reflect.KProperty;

import app.sticker.Color2;

/**
 * UI state model for the text tool.
 * <p>
 * Holds the option list, the quick options, the fonts with their previews,
 * the text and background color lists and the default values for new text.
 */
public class UiConfigText extends ImglySettings {
    /**
     * Ten property references, one per delegate field below, indexed in field declaration order
     * (optionList is 0, defaultTextAlignmentValue is 9); each getter and setter passes its own
     * index, so reordering fields or entries breaks every lookup that uses the old index.
     */
    public static final KProperty<Object>[] PROPERTIES;

    public final ImglySettings.DelegateProperty optionList;
    public final ImglySettings.DelegateProperty quickOptionsList;
    public final ImglySettings.DelegateProperty fontList;
    public final ImglySettings.DelegateProperty fontPreviewList;
    public final ImglySettings.DelegateProperty textColorList;
    public final ImglySettings.DelegateProperty textBackgroundColorList;
    /**
     * Starts as null so getDefaultTextColor can tell that no default was chosen yet and derive one
     * from textColorList.
     */
    public final ImglySettings.DelegateProperty defaultTextColorRaw;
    public final ImglySettings.DelegateProperty defaultTextBackgroundColor;
    public final ImglySettings.DelegateProperty defaultFontIdValue;
    public final ImglySettings.DelegateProperty defaultTextAlignmentValue;

    // property references used to read and write the settings values
    static {
        // The array length must equal the number of delegate fields, because the getters index it
        // directly from 0 to 9.
        KProperty[] properties = new KProperty[10];
        MutablePropertyReference1Impl optionListProperty = new MutablePropertyReference1Impl(UiConfigText.class, "optionList",
                "getOptionList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0);
        ReflectionFactory factory = new ReflectionFactory();
        Objects.requireNonNull(factory);
        // This entry is stored directly, while every later entry is passed through
        // factory.mutableProperty1 before being stored.
        properties[0] = optionListProperty;
        properties[1] = factory.mutableProperty1(new MutablePropertyReference1Impl(UiConfigText.class, "quickOptionsList",
                "getQuickOptionsList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0));
        properties[2] = factory.mutableProperty1(new MutablePropertyReference1Impl(UiConfigText.class, "fontList",
                "getFontList()Lly/img/android/pesdk/ui/utils/DataSourceIdItemList;", 0));
        properties[3] = factory.mutableProperty1(new MutablePropertyReference1Impl(UiConfigText.class, "fontPreviewList",
                "getFontPreviewList()Lly/img/android/pesdk/ui/utils/DataSourceIdItemList;", 0));
        properties[4] = factory.mutableProperty1(new MutablePropertyReference1Impl(UiConfigText.class, "textColorList",
                "getTextColorList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0));
        properties[5] = factory.mutableProperty1(new MutablePropertyReference1Impl(UiConfigText.class, "textBackgroundColorList",
                "getTextBackgroundColorList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0));
        properties[6] = factory.mutableProperty1(new MutablePropertyReference1Impl(UiConfigText.class, "defaultTextColorRaw",
                "getDefaultTextColorRaw()Ljava/lang/Integer;", 0));
        properties[7] = factory.mutableProperty1(new MutablePropertyReference1Impl(UiConfigText.class, "defaultTextBackgroundColor",
                "getDefaultTextBackgroundColor()Ljava/lang/Integer;", 0));
        properties[8] = factory.mutableProperty1(new MutablePropertyReference1Impl(UiConfigText.class, "defaultFontIdValue",
                "getDefaultFontIdValue()Ljava/lang/String;", 0));
        properties[9] = factory.mutableProperty1(new MutablePropertyReference1Impl(UiConfigText.class, "defaultTextAlignmentValue",
                "getDefaultTextAlignmentValue()Landroid/graphics/Paint$Align;", 0));
        PROPERTIES = properties;
    }

    /**
     * Adds a preview item for every {@link FontAsset} of the given list to the target list.
     */
    public static final KeyedList addFontItems(UiConfigText feature, List list, KeyedList target) {
        // The feature argument is only checked here; a null throws NullPointerException before any
        // item is added.
        Objects.requireNonNull(feature);
        Iterator fontListIterator;
        for (fontListIterator = list.iterator(); fontListIterator.hasNext(); ) {
            Object asset = fontListIterator.next();
            // Entries that are not FontAsset, including null entries because instanceof is false
            // for null, are skipped rather than failing the whole copy.
            FontAsset fontAsset = asset instanceof FontAsset ? (FontAsset) asset : null;
            if (fontAsset == null) {
                continue;
            }
            // A new FontAsset with the same fontId and name is added instead of the source object,
            // so the preview list never holds the same instances as the font list; for example
            // [fontA, "x", null] adds one copy of fontA.
            target.add(new FontAsset(fontAsset.fontId, fontAsset.getName()));
        }
        // The same target is returned to allow chaining; callers here clear it first, so the
        // result mirrors the source list exactly.
        return target;
    }

    /**
     * Returns the default text background color.
     * If none is set, the color of the first entry in {@link #getTextBackgroundColorList()}
     * that is not a {@link PipetteColorOption} is used and stored.
     * If that list is empty it throws an Exception.
     */
    public final int getDefaultTextBackgroundColor() {
        // Index 7 is the defaultTextBackgroundColor property; a null value means no background
        // default has been stored yet.
        Integer value = (Integer) defaultTextBackgroundColor.getValue(this, PROPERTIES[7]);
        if (value == null) {
            // The list size is checked before scanning, so an empty list reaches the exception
            // below instead of reading a null item.
            if (getTextBackgroundColorList().size() > 0) {
                ColorOption item = null;
                Iterator<ColorOption> iterator = getTextBackgroundColorList().iterator();
                // The loop stops at the first entry that is not a PipetteColorOption; with the
                // default list it skips the pipette at index 0 and stops at ColorOption(Color2(0))
                // at index 1.
                while (iterator.hasNext()) {
                    item = iterator.next();
                    if (!(item instanceof PipetteColorOption)) {
                        break;
                    }
                }
                // With the default list this yields the color value of Color2(0); storing it on
                // the next line means the list is scanned only on the first read.
                value = item.getColor().getValue();
                defaultTextBackgroundColor.setValue(this, PROPERTIES[7], value);
            } else {
                // Reached only when no default is stored and the list has no entries; the message
                // names the setter that avoids this case.
                throw new RuntimeException("The UiConfigText.textBackgroundColorList is empty, " +
                        "please provide at minimum one item or set " +
                        "UiConfigText.setDefaultTextBackgroundColor(int color)");
            }
        }
        return value;
    }

    /**
     * Returns the default text color.
     * If none is set, the color of the first entry in {@link #getTextColorList()}
     * that is not a {@link PipetteColorOption} is used and stored.
     * If that list is empty it throws an Exception.
     */
    public final int getDefaultTextColor() {
        // Index 6 is the defaultTextColorRaw property; null means the default must still be
        // derived from textColorList.
        Integer value = (Integer) defaultTextColorRaw.getValue(this, PROPERTIES[6]);
        if (value == null) {
            if (getTextColorList().size() > 0) {
                ColorOption item = null;
                Iterator<ColorOption> iterator = getTextColorList().iterator();
                while (iterator.hasNext()) {
                    item = iterator.next();
                    if (!(item instanceof PipetteColorOption)) {
                        break;
                    }
                }
                // With the default text list the pipette at index 0 is skipped and the value comes
                // from ColorOption(Color2(-1)) at index 1; once stored, later reads return it
                // without scanning, even if textColorList changes afterwards.
                value = item.getColor().getValue();
                defaultTextColorRaw.setValue(this, PROPERTIES[6], value);
            } else {
                throw new RuntimeException("The UiConfigText.textColorList is empty, please " +
                        "provide at minimum one item or set UiConfigText.setDefaultTextColor(int color)");
            }
        }
        return value;
    }

    /**
     * Create a new UiConfigText, where you can configure the inner state
     * of the text-tool ui with less effort.
     */
    public UiConfigText() {
        // A null Parcel is passed on to the base constructor, so both constructors build the same
        // default lists below.
        this(null);
    }

    public UiConfigText(Parcel parcel) {
        // The base constructor runs before any delegate field is assigned, so none of these fields
        // can be read until the steps below finish.
        super(parcel);
        RevertStrategy strategy = RevertStrategy.PRIMITIVE;

        DataSourceArrayList optionItems = new DataSourceArrayList<>(false, 1, null);
        optionItems.add(new IconOption(13));
        optionItems.add(new IconOption(2));
        optionItems.add(new ColorEntity(3));
        optionItems.add(new ColorEntity(4));
        optionItems.add(new AlignmentOption(Paint.Align.CENTER));
        optionList = new ImglySettings.DelegateProperty<>(optionItems, DataSourceArrayList.class, strategy, true,
                new String[0], null, null, null, null, null);

        DataSourceArrayList quickOptionItems = new DataSourceArrayList<>(false, 1, null);
        quickOptionItems.add(new QuickOptionEntity(0, R.string.pesdk_text_button_add, ImageSource.create(R.drawable.imgly_icon_add)));
        quickOptionItems.add(new QuickOptionEntity(9, R.string.pesdk_text_button_delete, ImageSource.create(R.drawable.imgly_icon_delete)));
        // RatioSpaceItem entries sit between the add/delete pair, the bring-to-front entry and the
        // undo/redo pair, so the list holds seven entries in this order.
        quickOptionItems.add(new RatioSpaceItem());
        quickOptionItems.add(new QuickOptionEntity(8, R.string.pesdk_text_button_bringToFront,
                ImageSource.create(R.drawable.imgly_icon_to_front)));
        quickOptionItems.add(new RatioSpaceItem());
        quickOptionItems.add(new QuickOptionEntity(11, R.string.pesdk_common_button_undo, ImageSource.create(R.drawable.imgly_icon_undo)));
        quickOptionItems.add(new QuickOptionEntity(12, R.string.pesdk_common_button_redo, ImageSource.create(R.drawable.imgly_icon_redo)));
        quickOptionsList = new ImglySettings.DelegateProperty<>(quickOptionItems, DataSourceArrayList.class, strategy, true,
                new String[0], null, null, null, null, null);

        // keeps the font preview list in sync with the font list
        DataSourceArrayList fonts = new KeyedList<>();
        // Nothing is added to fonts before fontPreviewList is assigned further down; a change
        // event fired earlier would call getFontPreviewList while that field is still null.
        fonts.A(new DataSourceArrayList.Callback() {
            @Override
            public final void K(List<?> data, int from) {
                // Each of K, M, o, q, w and x rebuilds the whole preview list from the data it
                // receives instead of patching the changed range; for fonts [A, B] the previews
                // end as [copy of A, copy of B].
                UiConfigText feature = UiConfigText.this;
                KeyedList<FontAsset> previews = feature.getFontPreviewList();
                // Clearing first keeps previews from keeping stale or duplicated entries, because
                // addFontItems only appends.
                previews.clear();
                UiConfigText.addFontItems(feature, data, previews);
            }

            @Override
            public final void L(List<?> data, int from, int to) {
            }

            @Override
            public final void M(List<?> data, int from, int to) {
                UiConfigText feature = UiConfigText.this;
                KeyedList<FontAsset> previews = feature.getFontPreviewList();
                previews.clear();
                UiConfigText.addFontItems(feature, data, previews);
            }

            @Override
            public final void j(List<?> data, int from) {
            }

            @Override
            public final void o(List<?> data, int from) {
                UiConfigText feature = UiConfigText.this;
                KeyedList<FontAsset> previews = feature.getFontPreviewList();
                previews.clear();
                UiConfigText.addFontItems(feature, data, previews);
            }

            @Override
            public final void q(List<?> data) {
                UiConfigText feature = UiConfigText.this;
                KeyedList<FontAsset> previews = feature.getFontPreviewList();
                previews.clear();
                UiConfigText.addFontItems(feature, data, previews);
            }

            @Override
            public final void w(List<?> data, int from) {
                UiConfigText feature = UiConfigText.this;
                KeyedList<FontAsset> previews = feature.getFontPreviewList();
                previews.clear();
                UiConfigText.addFontItems(feature, data, previews);
            }

            @Override
            public final void x(List<?> data, int from, int to) {
                UiConfigText feature = UiConfigText.this;
                KeyedList<FontAsset> previews = feature.getFontPreviewList();
                previews.clear();
                UiConfigText.addFontItems(feature, data, previews);
            }
        });
        // The font list starts empty; fonts supplied later trigger the callback above, which fills
        // the preview list.
        fontList = new ImglySettings.DelegateProperty<>(fonts, KeyedList.class, strategy, true,
                new String[0], null, null, null, null, null);

        // The preview list is a separate KeyedList that only the callback fills, through
        // addFontItems.
        KeyedList fontPreviews = new KeyedList<>();
        fontPreviewList = new ImglySettings.DelegateProperty<>(fontPreviews, KeyedList.class, strategy, true,
                new String[0], null, null, null, null, null);

        // The pipette entry is placed first, and getDefaultTextColor skips it when choosing a
        // default, so the first ColorOption after it decides the derived default.
        DataSourceArrayList textColors = new DataSourceArrayList<>(false, 1, null);
        textColors.add(new PipetteColorOption());
        textColors.add(new ColorOption(R.string.pesdk_common_title_whiteColor, new Color2(-1)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_grayColor, new Color2(-8553091)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_blackColor, new Color2(-16777216)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_lightBlueColor, new Color2(-10040065)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_blueColor, new Color2(-10057985)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_purpleColor, new Color2(-7969025)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_orchidColor, new Color2(-4364317)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_pinkColor, new Color2(-39477)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_redColor, new Color2(-1617840)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_orangeColor, new Color2(-882603)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_goldColor, new Color2(-78746)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_yellowColor, new Color2(-2205)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_oliveColor, new Color2(-3408027)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_greenColor, new Color2(-6492266)));
        textColors.add(new ColorOption(R.string.pesdk_common_title_aquamarinColor, new Color2(-11206678)));
        textColorList = new ImglySettings.DelegateProperty<>(textColors, DataSourceArrayList.class, strategy, true,
                new String[0], null, null, null, null, null);

        DataSourceArrayList backgroundColors = new DataSourceArrayList<>(false, 1, null);
        backgroundColors.add(new PipetteColorOption());
        // The background list repeats the text color entries with this one extra
        // ColorOption(Color2(0)) placed right after the pipette, which makes it the derived
        // default background color.
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_transparentColor, new Color2(0)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_whiteColor, new Color2(-1)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_grayColor, new Color2(-8553091)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_blackColor, new Color2(-16777216)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_lightBlueColor, new Color2(-10040065)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_blueColor, new Color2(-10057985)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_purpleColor, new Color2(-7969025)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_orchidColor, new Color2(-4364317)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_pinkColor, new Color2(-39477)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_redColor, new Color2(-1617840)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_orangeColor, new Color2(-882603)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_goldColor, new Color2(-78746)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_yellowColor, new Color2(-2205)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_oliveColor, new Color2(-3408027)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_greenColor, new Color2(-6492266)));
        backgroundColors.add(new ColorOption(R.string.pesdk_common_title_aquamarinColor, new Color2(-11206678)));
        textBackgroundColorList = new ImglySettings.DelegateProperty<>(backgroundColors, DataSourceArrayList.class, strategy,
                true, new String[0], null, null, null, null, null);

        // Both default colors start as null and are filled lazily by their getters on first read.
        defaultTextColorRaw = new ImglySettings.DelegateProperty<>(null, Integer.class, strategy, true,
                new String[0], null, null, null, null, null);
        defaultTextBackgroundColor = new ImglySettings.DelegateProperty<>(null, Integer.class, strategy, true,
                new String[0], null, null, null, null, null);
        // No default font id is set initially; the value stays null until something stores one.
        defaultFontIdValue = new ImglySettings.DelegateProperty<>(null, String.class, strategy, true,
                new String[0], null, null, null, null, null);
        // CENTER here matches the AlignmentOption(Paint.Align.CENTER) entry added to the option
        // list above.
        defaultTextAlignmentValue = new ImglySettings.DelegateProperty<>(Paint.Align.CENTER, Paint.Align.class, strategy, true,
                new String[0], null, null, null, null, null);
    }

    @Override
    public final boolean isTracking() {
        // Always returns false for every instance, whatever the settings values hold.
        return false;
    }

    /**
     * This list represents the fonts.
     */
    public final KeyedList<FontAsset> getFontList() {
        // Returns the list object held by the delegate, so adding or removing fonts on it fires
        // the callback that rebuilds the previews.
        return (KeyedList) fontList.getValue(this, PROPERTIES[2]);
    }

    /**
     * This list represents the font previews of the {@link #getFontList()} font list.
     */
    public final KeyedList<FontAsset> getFontPreviewList() {
        // Callers should change the font list instead of this list, because any font list change
        // clears and refills it.
        return (KeyedList) fontPreviewList.getValue(this, PROPERTIES[3]);
    }

    /**
     * This list represents the options.
     */
    public final DataSourceArrayList<ListOption> getOptionList() {
        return (DataSourceArrayList) optionList.getValue(this, PROPERTIES[0]);
    }

    /**
     * This list represents the quick options.
     */
    public final DataSourceArrayList<ListOption> getQuickOptionsList() {
        // PROPERTIES[1] must stay the property of quickOptionsList.
        return (DataSourceArrayList) quickOptionsList.getValue(this, PROPERTIES[1]);
    }

    /**
     * This list represents the colors you can choose as text background color.
     */
    public final DataSourceArrayList<ColorOption> getTextBackgroundColorList() {
        return (DataSourceArrayList) textBackgroundColorList.getValue(this, PROPERTIES[5]);
    }

    /**
     * This list represents the colors you can choose as text color.
     */
    public final DataSourceArrayList<ColorOption> getTextColorList() {
        return (DataSourceArrayList) textColorList.getValue(this, PROPERTIES[4]);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Only delegates to the base clone; no field of this class is copied here on its own.
        return super.clone();
    }

    @Override
    public final void onInit() {
        // The base initialization runs first, and getMode2 is read only after it returns.
        super.onInit();

        // In every mode other than VESDK, option entries matching ThirteenStateFilter
        // (id 13, sprite duration) are removed.
        if (getMode2() != SettingsMode.VESDK) {
            // Kotlin's CollectionsKt.removeAll removes every element the predicate accepts, in
            // place, from the list the delegate holds, so later getOptionList calls see the
            // trimmed list.
            CollectionsKt.removeAll(getOptionList(), ThirteenStateFilter.INSTANCE);
        }
    }

    /**
     * Android finds this static CREATOR field to rebuild instances from a Parcel, so it must stay
     * public and static.
     */
    public static final Parcelable.Creator<UiConfigText> CREATOR = new Parcelable.Creator<UiConfigText>() {
        @Override
        public UiConfigText createFromParcel(Parcel source) {
            // The Parcel goes through the same constructor as a new instance, so the default lists
            // and the font callback are set up the same way.
            return new UiConfigText(source);
        }

        @Override
        public UiConfigText[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null, as the
            // Parcelable.Creator contract requires.
            return new UiConfigText[size];
        }
    };
}
