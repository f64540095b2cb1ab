/*
 * Holds the adjustment tool's configuration as two lists. The tools list holds buttons, each an
 * OptionItem with an int id, a label string and an icon. The actions list holds a spacer followed
 * by undo and redo icons. The no-argument constructor fills both lists with defaults, and the
 * Parcel constructor reads them back in the order writeToParcel writes them. ConfigChange supplies
 * the single event type passed to the Settings base.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import app.editor.options.IconOption;
import app.editor.options.ListOption;
import app.editor.options.OptionItem;
import app.editor.options.RatioSpaceItem;

/**
 * Tool buttons and quick actions shown by the adjustment tool.
 */
public class UiConfigAdjustment extends Settings<UiConfigAdjustment.ConfigChange> {
  /**
   * Restores instances through the Parcel constructor, which reads the same layout that
   * writeToParcel produces.
   */
  public static final Parcelable.Creator<UiConfigAdjustment> CREATOR
    = new Parcelable.Creator<UiConfigAdjustment>() {
    @Override
    public UiConfigAdjustment createFromParcel(Parcel in) {
      return new UiConfigAdjustment(in);
    }

    public UiConfigAdjustment[] newArray(int size) {
      return new UiConfigAdjustment[size];
    }
  };
  public DataSourceArrayList<OptionItem> tools;
  public DataSourceArrayList<ListOption> actions;

  public UiConfigAdjustment(Parcel source) {
    super(source);

    // Reads tools before actions to mirror writeToParcel. Swapping the order on one side only
    // would load each list into the other field.
    tools = DataSourceArrayList.createFromParcel(source, OptionItem.class.getClassLoader());
    actions = DataSourceArrayList.createFromParcel(source, ListOption.class.getClassLoader());
  }

  public UiConfigAdjustment() {
    super(ConfigChange.class);

    // List order is insertion order, not id order: reset (id 14) comes first and brightness (id 7)
    // second.
    tools = new DataSourceArrayList<>();
    tools.add(new OptionItem(14, R.string.pesdk_adjustments_button_reset, ImageSource.create(R.drawable.imgly_icon_reset)));
    tools.add(new OptionItem(7, R.string.pesdk_adjustments_button_brightnessTool, ImageSource.create(R.drawable.imgly_icon_option_brightness)));
    tools.add(new OptionItem(5, R.string.pesdk_adjustments_button_contrastTool, ImageSource.create(R.drawable.imgly_icon_option_contrast)));
    tools.add(new OptionItem(6, R.string.pesdk_adjustments_button_saturationTool, ImageSource.create(R.drawable.imgly_icon_option_saturation)));
    tools.add(new OptionItem(4, R.string.pesdk_adjustments_button_clarityTool, ImageSource.create(R.drawable.imgly_icon_option_clarity)));
    tools.add(new OptionItem(11, R.string.pesdk_adjustments_button_shadowTool, ImageSource.create(R.drawable.imgly_icon_option_shadow)));
    tools.add(new OptionItem(9, R.string.pesdk_adjustments_button_highlightTool, ImageSource.create(R.drawable.imgly_icon_option_highlight)));
    tools.add(new OptionItem(10, R.string.pesdk_adjustments_button_exposureTool, ImageSource.create(R.drawable.imgly_icon_option_exposure)));
    tools.add(new OptionItem(3, R.string.pesdk_adjustments_button_gammaTool, ImageSource.create(R.drawable.imgly_icon_option_gamma)));
    tools.add(new OptionItem(12, R.string.pesdk_adjustments_button_blacksTool, ImageSource.create(R.drawable.imgly_icon_option_blacks)));
    tools.add(new OptionItem(13, R.string.pesdk_adjustments_button_whitesTool, ImageSource.create(R.drawable.imgly_icon_option_whites)));
    tools.add(new OptionItem(8, R.string.pesdk_adjustments_button_temperatureTool, ImageSource.create(R.drawable.imgly_icon_option_tempature)));
    tools.add(new OptionItem(15, R.string.pesdk_adjustments_button_sharpnessTool, ImageSource.create(R.drawable.imgly_icon_option_sharpness)));

    actions = new DataSourceArrayList<>();
    // The spacer comes before undo and redo in the list. Undo and redo are told apart by their
    // ids, 0 and 1.
    actions.add(new RatioSpaceItem());
    actions.add(new IconOption(0, R.drawable.imgly_icon_undo));
    actions.add(new IconOption(1, R.drawable.imgly_icon_redo));
  }

  @Override
  public boolean isTracking() {
    // Always false, whatever the lists hold.
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The base state is written first, matching the super(source) call that runs before the Parcel
    // constructor reads the lists.
    super.writeToParcel(dest, flags);

    dest.writeList(tools);
    dest.writeList(actions);
  }

  public enum ConfigChange {
    CONFIG_DIRTY
  }
}
