/*
 * Describes an overlay image filter made of an image source, an opacity and a blend mode, which
 * can be written to and rebuilt from an Android Parcel. writeToParcel appends the image source,
 * alpha and blend-mode ordinal after the base filter's fields, and the Parcel constructor reads
 * them back in that same order. Equality and hashing use the image source alone, so two overlays
 * that differ only in alpha or blend mode compare equal.
 */
package app.sticker;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;

import blend.BlendMode;

import kotlin.jvm.internal.Intrinsics;

public final class OverlaySticker extends BaseFilter {
   /**
    * Built through the resource constructor, so this fallback overlay starts with alpha 1 and the
    * normal blend mode.
    */
   public static final OverlaySticker NONE = new OverlaySticker("imgly_overlay_none", R.drawable.imgly_broken_or_missing_file, BlendMode.NORMAL);
   public static final Parcelable.Creator<OverlaySticker> CREATOR = new Parcelable.Creator() {
      public final Object createFromParcel(Parcel source) {
         return new OverlaySticker(source);
      }

      public final Object[] newArray(int size) {
         return new OverlaySticker[size];
      }
   };
   public final ImageSource imageSource;
   public float alpha;
   public BlendMode blendMode;

   public OverlaySticker(Parcel parcel) {
      super(parcel);
      this.alpha = 0.5F;
      this.blendMode = BlendMode.NORMAL;
      Parcelable source = parcel.readParcelable(ImageSource.class.getClassLoader());
      // A null here fails at once instead of leaving imageSource null for equals and hashCode to
      // trip over later.
      Intrinsics.checkNotNull(source);
      this.imageSource = (ImageSource)source;
      this.alpha = parcel.readFloat();
      // The stored int indexes BlendMode.values(), so it must be an ordinal written from the same
      // enum order; an out-of-range value throws.
      this.blendMode = BlendMode.values()[parcel.readInt()];
   }

   public OverlaySticker(String id, int overlayResId, BlendMode blendMode) {
      super(id);
      this.alpha = 0.5F;
      this.blendMode = BlendMode.NORMAL;
      ImageSource source = ImageSource.create(overlayResId);
      this.imageSource = source;
      this.blendMode = blendMode;
      // Resource-built overlays start fully opaque; the 0.5 set above is overwritten here.
      this.alpha = 1.0F;
   }

   @Override
   public final Class<? extends BaseFilter> getConfigType() {
      return OverlaySticker.class;
   }

   public final int describeContents() {
      return 0;
   }

   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other != null && Intrinsics.areEqual(OverlaySticker.class, other.getClass())) {
         OverlaySticker sticker = (OverlaySticker)other;
         return Intrinsics.areEqual(this.imageSource, sticker.imageSource);
      } else {
         return false;
      }
   }

   public final int hashCode() {
      return this.imageSource.hashCode();
   }

   public final void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeParcelable(this.imageSource, flags);
      dest.writeFloat(this.alpha);
      // Stored as an ordinal, so reordering the BlendMode constants changes how parcels written
      // earlier are read back.
      dest.writeInt(this.blendMode.ordinal());
   }
}
