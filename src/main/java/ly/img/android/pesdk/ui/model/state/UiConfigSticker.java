/*
 * Holds the sticker tool's UI settings as four delegate-backed properties: a keyed list of sticker
 * categories, the tool options, the quick options and the color palette. The constructor fills
 * each property with its default, whether the object is built fresh or from a Parcel through the
 * base class. The getters read the values back through the matching entry of the properties array.
 * addCustomSticker rebuilds the personal category with each new sticker and writes it back into
 * the keyed list. onInit filters the option list after base initialization unless the mode is
 * VESDK.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.binding.SixteenStateFilter;

import kotlin.collections.CollectionsKt;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.license.SettingsMode;

import app.list.KeyedList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import app.editor.options.ColorOption;
import app.editor.options.DialogItemBase;
import app.editor.options.IdentifiedItem;
import app.editor.options.ListOption;
import app.editor.options.PipetteColorOption;
import app.editor.options.QuickOptionEntity;
import app.editor.options.QuickOptionItem;
import app.editor.options.RatioSpaceItem;
import app.editor.options.RemoveBackgroundItem;
import app.editor.options.StickerCategoryItem;
import app.editor.options.StickerColorOption;
import app.editor.options.StickerOption;
import app.editor.options.StickerUploadItem;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.ReflectionFactory;

import app.sticker.Color2;

/**
 * UI configuration of the sticker tool: the sticker lists, the option lists and the sticker colors.
 */
public class UiConfigSticker extends ImglySettings {

  /**
   * Internal list of properties.
   */
  public static final KProperty<Object>[] properties = new KProperty[] {
      new PropertyReference1Impl(UiConfigSticker.class, "stickerListsValue", "getStickerListsValue()Lly/img/android/pesdk/ui/utils/DataSourceIdItemList;", 0),
      new ReflectionFactory().mutableProperty1(new MutablePropertyReference1Impl(UiConfigSticker.class, "optionList", "getOptionList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0)),
      new ReflectionFactory().mutableProperty1(new MutablePropertyReference1Impl(UiConfigSticker.class, "quickOptionList", "getQuickOptionList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0)),
      new ReflectionFactory().mutableProperty1(new MutablePropertyReference1Impl(UiConfigSticker.class, "stickerColorList", "getStickerColorList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0))};

  /**
   * Constant responsible for creating new elements from parcels.
   */
  public static final Parcelable.Creator<UiConfigSticker> CREATOR = new Parcelable.Creator<UiConfigSticker>() {

    // Used by the Android Parcelable machinery to rebuild settings objects; both methods work only
    // with this class.
    @Override
    public final UiConfigSticker createFromParcel(Parcel in) {
      // Goes through the parcel constructor, which hands the parcel to ImglySettings before any
      // delegate property is built.
      return new UiConfigSticker(in);
    }

    @Override
    public final UiConfigSticker[] newArray(int size) {
      // The array slots start as null for the caller to fill.
      return new UiConfigSticker[size];
    }

  };

  /**
   * Holds the {@link KeyedList} of sticker categories and stickers.
   */
  public final ImglySettings.DelegateProperty stickerListsValue;

  /**
   * Holds the {@link DataSourceArrayList} of options of the sticker tool.
   */
  public final ImglySettings.DelegateProperty optionList;

  /**
   * Holds the {@link DataSourceArrayList} of quick options of the sticker tool.
   */
  public final ImglySettings.DelegateProperty quickOptionList;

  /**
   * Holds the {@link DataSourceArrayList} of sticker colors.
   */
  public final ImglySettings.DelegateProperty stickerColorList;

  /**
   * Adds a custom sticker to the personal sticker category, creating the category if it does not exist yet.
   *
   * @param stickerItem The sticker to add. Its thumbnail becomes the thumbnail of the category.
   */
  public final void addCustomSticker(DialogItemBase stickerItem) {
    // Looks up the personal category by name; an item under that name that is not a
    // StickerCategoryItem is treated as if no category existed.
    KeyedList<IdentifiedItem> list = getStickerLists();
    Parcelable.Creator creator = KeyedList.CREATOR;
    StickerCategoryItem parentCategoryItm;
    IdentifiedItem item = list.findByName("imgly_sticker_category_personal", false);
    if (item instanceof StickerCategoryItem) {
      parentCategoryItm = (StickerCategoryItem)item;
    } else {
      parentCategoryItm = null;
    }
    // Finds the index for the personal category. If it exists, the loop stops at it; if not, the
    // loop stops at the first item that is not a StickerUploadItem. For example, [Upload, CatA,
    // CatB] with no personal category stops at index 1.
    Iterator<IdentifiedItem> items = getStickerLists().iterator();
    int stickerCounter = 0;
    boolean isStickerIndexFound = false;
    while (items.hasNext()) {
      item = items.next();
      if (!(item instanceof StickerUploadItem) && (Objects.equals(item.getIdentifier(), "imgly_sticker_category_personal")||parentCategoryItm == null)) {
        isStickerIndexFound = true;
        break;
      }
      stickerCounter++;
    }
    // Copies the stickers into a new list, so the existing category's own list is left untouched;
    // the new sticker always goes at the end.
    List stickerList;
    if (parentCategoryItm == null) {
      stickerList = (List)(new ArrayList(1));
    } else {
      stickerList = (List)(new ArrayList<>(parentCategoryItm.stickers));
    }
    stickerList.add(stickerItem);
    // Builds a fresh category on every call, so the category thumbnail always follows the most
    // recently added sticker.
    StickerCategoryItem categoryItem = new StickerCategoryItem("imgly_sticker_category_personal", R.string.pesdk_sticker_category_name_custom, stickerItem.getThumbnailSource(), stickerList);
    KeyedList<IdentifiedItem> stickerList2 = getStickerLists();
    // An existing category is replaced in place at its index. A missing one is inserted before the
    // first non-upload item, so the example above becomes [Upload, Personal, CatA, CatB].
    if (isStickerIndexFound) {
      if (parentCategoryItm == null) {
        stickerList2.add(stickerCounter, categoryItem);
      } else {
        stickerList2.set(stickerCounter, categoryItem);
      }
    } else {
      // Reached when the loop runs off the end, for example with an empty list or one holding only
      // upload items; the category is then appended last.
      stickerList2.add(categoryItem);
    }
  }

  /**
   * The default Constructor
   */
  public UiConfigSticker() {
    // Passes a null parcel, so fresh and restored settings share one constructor path.
    this(null);
  }

  /**
   * @param parcel The parcel source to create this settings object from a {@link Parcel}
   */
  public UiConfigSticker(Parcel parcel) {
    // The base class is constructed first. Each delegate below is then created with its default
    // value and the same RevertStrategy.PRIMITIVE setting.
    super(parcel);
    // Starts as an empty keyed list; addCustomSticker is the only shown method that adds to it.
    stickerListsValue = new ImglySettings.DelegateProperty<>(new KeyedList<>(), KeyedList.class, RevertStrategy.PRIMITIVE, true, new String[] {}, null, null, null, null, null);

    // Insertion order is the list order; onInit may later remove some of these entries.
    DataSourceArrayList optionItems = new DataSourceArrayList<>(false, 1, null);
    optionItems.add(new StickerOption(16));
    optionItems.add(new StickerOption(14));
    optionItems.add(new StickerOption(13));
    optionItems.add(new RemoveBackgroundItem());
    optionItems.add(new StickerColorOption(2));
    optionItems.add(new StickerColorOption(1));
    optionItems.add(new StickerOption(12));
    optionItems.add(new StickerOption(10));
    optionItems.add(new StickerOption(11));
    optionList = new ImglySettings.DelegateProperty<>(optionItems, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[] {}, null, null, null, null, null);

    // The two RatioSpaceItem entries split the quick options into three groups: add and delete,
    // flip and bring-to-front, undo and redo.
    DataSourceArrayList quickOptionItems = new DataSourceArrayList<>(false, 1, null);
    quickOptionItems.add(new QuickOptionItem(0, R.string.pesdk_sticker_button_add, ImageSource.create(R.drawable.imgly_icon_add)));

    quickOptionItems.add(new QuickOptionItem(7, R.string.pesdk_sticker_button_delete, ImageSource.create(R.drawable.imgly_icon_delete)));

    quickOptionItems.add(new RatioSpaceItem());

    quickOptionItems.add(new QuickOptionItem(3, R.string.pesdk_sticker_button_flipH, ImageSource.create(R.drawable
      .imgly_icon_horizontal_flip)));
    quickOptionItems.add(new QuickOptionEntity(6, R.string.pesdk_sticker_button_bringToFront, ImageSource.create(R.drawable.imgly_icon_to_front)));

    quickOptionItems.add(new RatioSpaceItem());
    quickOptionItems.add(new QuickOptionEntity(9, R.string.pesdk_common_button_undo, ImageSource.create(R.drawable.imgly_icon_undo)));
    quickOptionItems.add(new QuickOptionEntity(8, R.string.pesdk_common_button_redo, ImageSource.create(R.drawable.imgly_icon_redo)));
    quickOptionList = new ImglySettings.DelegateProperty<>(quickOptionItems, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[] {}, null, null, null, null, null);

    // The pipette entry comes first and is followed by sixteen fixed colors, each titled by a
    // string resource.
    DataSourceArrayList colorItems = new DataSourceArrayList<>(false, 1, null);
    colorItems.add(new PipetteColorOption());
    colorItems.add(new ColorOption(R.string.pesdk_common_title_transparentColor, new Color2(0x00000000)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_whiteColor, new Color2(0xffffffff)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_grayColor, new Color2(0xff7d7d7d)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_blackColor, new Color2(0xff000000)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_lightBlueColor, new Color2(0xff66ccff)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_blueColor, new Color2(0xff6686ff)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_purpleColor, new Color2(0xff8666ff)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_orchidColor, new Color2(0xffbd67e3)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_pinkColor, new Color2(0xffff65cb)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_redColor, new Color2(0xffe75050)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_orangeColor, new Color2(0xfff28855)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_goldColor, new Color2(0xfffecc66)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_yellowColor, new Color2(0xfffff763)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_oliveColor, new Color2(0xffcbff65)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_greenColor, new Color2(0xff9cef96)));
    colorItems.add(new ColorOption(R.string.pesdk_common_title_aquamarinColor, new Color2(0xff54ffea)));
    stickerColorList = new ImglySettings.DelegateProperty<>(colorItems, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[] {}, null, null, null, null, null);
  }

  /**
   * @return The options of the sticker tool.
   */
  public final DataSourceArrayList<ListOption> getOptionList() {
    // Each getter must pass the properties entry that names its own field. properties[1] is
    // "optionList", so reordering the array would pair a delegate with the wrong property.
    return (DataSourceArrayList<ListOption>) optionList.getValue(this, properties[1]);
  }

  /**
   * @return The quick options of the sticker tool.
   */
  public final DataSourceArrayList<ListOption> getQuickOptionList() {
    // Index 2 pairs with quickOptionList in the properties array.
    return (DataSourceArrayList<ListOption>) quickOptionList.getValue(this, properties[2]);
  }

  /**
   * @return The colors offered for tint and ink of a sticker.
   */
  public final DataSourceArrayList<ColorOption> getStickerColorList() {
    // Index 3 pairs with stickerColorList in the properties array.
    return (DataSourceArrayList<ColorOption>) stickerColorList.getValue(this, properties[3]);
  }

  /**
   * @return The {@link KeyedList} of sticker categories and stickers to edit.
   */
  public final KeyedList<IdentifiedItem> getStickerLists() {
    // Index 0 pairs with stickerListsValue. It is declared as a read-only property reference,
    // unlike the other three entries.
    return (KeyedList<IdentifiedItem>) stickerListsValue.getValue(this, properties[0]);
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    // Copying is left entirely to ImglySettings.
    return super.clone();
  }

  @Override
  public final void onInit() {
    // The base step runs before any filtering. When getMode2() is VESDK, the option list keeps all nine
    // entries added in the constructor.
    super.onInit();
    // Outside of VESDK the option list is filtered.
    if (getMode2() != SettingsMode.VESDK) {
      // Entries matching SixteenStateFilter are removed from the list that getOptionList returns.
      // The remaining entries keep their constructor order.
      CollectionsKt.removeAll(getOptionList(), SixteenStateFilter.INSTANCE);
    }
  }

}
