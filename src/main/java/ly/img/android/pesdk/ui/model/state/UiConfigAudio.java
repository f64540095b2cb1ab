/*
 * Holds the audio tool's settings: a quick option list built from row groups and a keyed list of
 * audio track entries, each kept in an ImglySettings delegate property. The getters fetch values
 * by passing the matching entry of $$delegatedProperties, which the static block fills. isEditable
 * returns whatever isActionAllowed gives for Feature.AUDIO, and isTracking is always false.
 * CREATOR and the no-argument constructor both go through the Parcel constructor, the latter with
 * a null Parcel.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.d_2;

import kotlin.jvm.internal.Intrinsics;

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

import app.editor.options.IdentifiedItem;
import app.editor.options.QuickOptionEntity;
import app.editor.options.QuickOptionItem;
import app.editor.options.SpaceFillItem;

import app.license.Feature;
import app.list.KeyedList;
import app.editor2.CommonUtils;

import kotlin.reflect.KProperty;

/**
 * Quick options and audio track lists of the audio tool.
 */
public class UiConfigAudio extends ImglySettings {
  /**
   * Array order must match the getValue indices: 0 is quickOptionList and 1 is
   * audioTrackListsValue.
   */
  public static final KProperty<Object>[] $$delegatedProperties;
  public static final Parcelable.Creator<UiConfigAudio> CREATOR;
  public final ImglySettings.DelegateProperty quickOptionList;
  public final ImglySettings.DelegateProperty audioTrackLists;

  static {
    KProperty[] kPropertyArr = new KProperty[2];
    MutablePropertyReference1Impl quickOptionListProperty = new MutablePropertyReference1Impl(UiConfigAudio.class, "quickOptionList", "getQuickOptionList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0);
    ReflectionFactory factory = new ReflectionFactory();
    Objects.requireNonNull(factory);
    kPropertyArr[0] = quickOptionListProperty;
    kPropertyArr[1] = d_2.e(UiConfigAudio.class, "audioTrackListsValue", "getAudioTrackListsValue()Lly/img/android/pesdk/ui/utils/DataSourceIdItemList;", 0, factory);
    $$delegatedProperties = kPropertyArr;
    CREATOR = new Parcelable.Creator<UiConfigAudio>() {
      @Override
      public UiConfigAudio createFromParcel(Parcel source) {
        return new UiConfigAudio(source);
      }

      @Override
      public UiConfigAudio[] newArray(int size) {
        return new UiConfigAudio[size];
      }
    };
  }

  public UiConfigAudio() {
    this(null);
  }

  @Override
  public boolean isTracking() {
    return false;
  }

  @Override
  public boolean isEditable() {
    return isActionAllowed(Feature.AUDIO);
  }

  public UiConfigAudio(Parcel parcel) {
    super(parcel);

    // The starting list that layoutRows fills from the row groups built below.
    DataSourceArrayList quickOptions = new DataSourceArrayList(false, 1, null);
    // Three groups: a delete quick option, a play/pause entry and an empty group. The empty group
    // still takes a slot in the list passed to layoutRows.
    List[] listArr = new List[3];
    ImageSource deleteSource = ImageSource.create(R.drawable.imgly_icon_delete);
    Intrinsics.checkNotNullExpressionValue(deleteSource,"create(\n                \u2026awable.imgly_icon_delete)");
    // Both labelled entries reuse the same title string. They differ by class and by id: 1 for
    // delete and 0 for play/pause.
    listArr[0] = CommonUtils.listOfOne(new QuickOptionItem(1, R.string.pesdk_editor_title_name, deleteSource));
    ImageSource playPauseSource = ImageSource.create(R.drawable.imgly_icon_play_pause_option);
    Intrinsics.checkNotNullExpressionValue(playPauseSource,"create(\n                \u2026y_icon_play_pause_option)");
    listArr[1] = CommonUtils.listOfOne(new QuickOptionEntity(0, R.string.pesdk_editor_title_name, playPauseSource));
    listArr[2] = EmptyList.INSTANCE;
    SpaceFillItem.RowLayout.layoutRows(quickOptions, CommonUtils.listOf(listArr));
    // quickOptions becomes the default value, so whatever layoutRows added to it is what
    // getQuickOptionList returns until the value is changed.
    this.quickOptionList = new ImglySettings.DelegateProperty<>(quickOptions, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
    // Starts as an empty KeyedList, so getAudioTrackLists returns no entries until some are added.
    this.audioTrackLists = new ImglySettings.DelegateProperty<>(new KeyedList(), KeyedList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
  }

  public final DataSourceArrayList<ListOption> getQuickOptionList() {
    // Uses index 0 for the quick option list, while getAudioTrackLists uses index 1. The cast to
    // the generic list type is unchecked.
    return (DataSourceArrayList<ListOption>) this.quickOptionList.getValue(this, $$delegatedProperties[0]);
  }

  public final KeyedList<IdentifiedItem> getAudioTrackLists() {
    return (KeyedList) this.audioTrackLists.getValue(this, $$delegatedProperties[1]);
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
