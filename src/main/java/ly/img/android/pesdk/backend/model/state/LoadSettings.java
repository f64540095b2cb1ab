/*
 * Keeps the Uri to load in a delegate-backed settings field. getSource and setSource pass that
 * delegate the reflected source property from delegatedProperties; the parcel constructor and
 * clone leave the work to the base class.
 */
package ly.img.android.pesdk.backend.model.state;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * Holds the source {@link Uri} to load.
 */
public class LoadSettings extends ImglySettings {

  public static final LoadSettingsCompanion Companion = new LoadSettingsCompanion();

  public static final Parcelable.Creator<LoadSettings> CREATOR = new Parcelable.Creator<LoadSettings>() {
    @Override
    public LoadSettings createFromParcel(Parcel source) {
      Intrinsics.checkNotNullParameter(source, "source");
      return new LoadSettings(source);
    }

    @Override
    public LoadSettings[] newArray(int size) {
      return new LoadSettings[size];
    }
  };

  /**
   * Starts as null and is typed to Uri; getSource casts what this delegate returns back to Uri.
   */
  public final ImglySettings.DelegateProperty sourceField =
      new ImglySettings.DelegateProperty<>(null, Uri.class, RevertStrategy.PRIMITIVE, false,
          new String[] {"LoadSettings.SOURCE"}, null, null, null, null, null);

  /**
   * Filled once by the static block when the class loads, so it is set before any getter or setter
   * runs.
   */
  public static final KProperty<Object>[] delegatedProperties;

  public LoadSettings() {
  }

  public LoadSettings(Parcel parcel) {
    super(parcel);
    // The null check comes only after super(parcel) has run, because a Java constructor must call
    // super first.
    Intrinsics.checkNotNullParameter(parcel, "parcel");
  }

  @Override
  public final boolean isTracking() {
    // Always false, whatever the current source.
    return false;
  }

  public final Uri getSource() {
    return (Uri) sourceField.getValue(this, delegatedProperties[0]);
  }

  public final void setSource(Uri uri) {
    sourceField.setValue(this, delegatedProperties[0], uri);
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public static final class LoadSettingsCompanion {
  }

  static {
    KProperty[] properties = new KProperty[1];

    // Names the property source, with the JVM signature of getSource returning Uri, so index 0
    // matches the getter and setter.
    MutablePropertyReference1Impl propertyReference = new MutablePropertyReference1Impl(LoadSettings.class, "source", "getSource()Landroid/net/Uri;", 0);

    properties[0] = Reflection.mutableProperty1(propertyReference);
    delegatedProperties = properties;
  }
}
