/*
 * A text design preset built on AssetObviLix with a fixed layout config, left and right bounds of
 * 0.3, top and bottom bounds of 0 and spacing of 0.025. Both constructors apply the same values.
 * The parcel constructor sets them after super(parcel), so any bounds or spacing that
 * super(parcel) set are replaced.
 */
package app.text2;

import android.os.Parcel;
import android.os.Parcelable;

import app.sticker.LayoutConfig;

import app.obvilix.AssetObviLix;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SunshineObviLix extends AssetObviLix {
   @NotNull
   public static final Parcelable.Creator<SunshineObviLix> CREATOR = (Parcelable.Creator)(new Parcelable.Creator() {
      @NotNull
      public SunshineObviLix createFromParcel(@NotNull Parcel source) {
         Intrinsics.checkNotNullParameter(source, "source");
         return new SunshineObviLix(source);
      }

      @NotNull
      public SunshineObviLix[] newArray(int size) {
         return new SunshineObviLix[size];
      }
   });
   @NotNull
   public final LayoutConfig lineStyle;

   @NotNull
   public LayoutConfig getLayoutConfig() {
      return this.lineStyle;
   }

   public SunshineObviLix() {
      // The design id and the assetFontsMultiple font list are handed to the base class.
      super("imgly_text_design_sunshine", AssetObviLix.assetFontsMultiple);
      this.lineStyle = new LayoutConfig(3, 5, 0);
      this.bounds.setTopClamped(0.0F);
      this.bounds.setLeftClamped(0.3F);
      this.bounds.setBottomClamped(0.0F);
      this.bounds.setRightClamped(0.3F);
      this.spacing = 0.025F;
   }

   /**
    * These values must stay identical to the no-argument constructor, so that a design that is
    * parceled and rebuilt keeps the same layout.
    */
   public SunshineObviLix(@NotNull Parcel parcel) {
      super(parcel);
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      this.lineStyle = new LayoutConfig(3, 5, 0);
      this.bounds.setTopClamped(0.0F);
      this.bounds.setLeftClamped(0.3F);
      this.bounds.setBottomClamped(0.0F);
      this.bounds.setRightClamped(0.3F);
      this.spacing = 0.025F;
   }
}
