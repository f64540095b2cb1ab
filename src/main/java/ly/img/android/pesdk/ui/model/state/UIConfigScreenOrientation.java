/*
 * Holds the editor's screen orientation settings: a mode from the Mode enum and an optional
 * integer value, each stored through an ImglySettings delegate property. The static block builds
 * the property references that the getter passes to getValue. CREATOR rebuilds an instance from a
 * Parcel through the Parcel constructor.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.d_2;

import java.util.Objects;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.ReflectionFactory;

import kotlin.reflect.KProperty;

public class UIConfigScreenOrientation extends ImglySettings {
  public static final KProperty<Object>[] $$delegatedProperties;
  public static final Parcelable.Creator<UIConfigScreenOrientation> CREATOR;
  public final ImglySettings.DelegateProperty modeSetting;
  public final ImglySettings.DelegateProperty manifestValueSetting;

  static {
    KProperty[] properties = new KProperty[2];
    // Array order must match the getValue indices: 0 is mode and 1 is manifestValue.
    MutablePropertyReference1Impl modeProperty = new MutablePropertyReference1Impl(UIConfigScreenOrientation.class, "mode", "getMode()Lly/img/android/pesdk/ui/model/state/UIConfigScreenOrientation$Mode;", 0);
    ReflectionFactory factory = new ReflectionFactory();
    Objects.requireNonNull(factory);
    properties[0] = modeProperty;
    properties[1] = d_2.e(UIConfigScreenOrientation.class, "manifestValue", "getManifestValue$pesdk_mobile_ui_all_release()Ljava/lang/Integer;", 0, factory);
    $$delegatedProperties = properties;
    CREATOR = new Parcelable.Creator<UIConfigScreenOrientation>() {
      @Override
      public UIConfigScreenOrientation createFromParcel(Parcel source) {
        return new UIConfigScreenOrientation(source);
      }

      @Override
      public UIConfigScreenOrientation[] newArray(int size) {
        return new UIConfigScreenOrientation[size];
      }
    };
  }

  public UIConfigScreenOrientation() {
    // Passes a null Parcel to the Parcel constructor, so both delegates still get their defaults
    // there.
    this(null);
  }

  public UIConfigScreenOrientation(Parcel parcel) {
    super(parcel);
    // The mode defaults to MANIFEST. The single string in the array is handed to the delegate,
    // while manifestValue below gets an empty array.
    modeSetting = new ImglySettings.DelegateProperty<>(Mode.MANIFEST, Mode.class, RevertStrategy.NONE, true,
      new String[]{"UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE"}, null, null, null, null, null);
    // Defaults to null, so getManifestValue returns null until a value is set.
    manifestValueSetting = new ImglySettings.DelegateProperty<>(null, Integer.class, RevertStrategy.NONE, true,
      new String[0], null, null, null, null, null);
  }

  public final Integer getManifestValue() {
    return (Integer) manifestValueSetting.getValue(this, $$delegatedProperties[1]);
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public enum Mode {
    PORTRAIT(1),
    LANDSCAPE(0),
    SENSOR(4),
    LOCKED(14),
    MANIFEST(-1);
    /**
     * The int passed to each constant, read back unchanged. MANIFEST is the only constant with a
     * negative value.
     */
    public final int angle;

    private Mode(int angle) {
      this.angle = angle;
    }
  }
}
