/*
 * Holds a sticker's text settings: the string, font, text and background colors, and alignment. It
 * can move them through an Android Parcel. writeToParcel and the Parcel constructor use one field
 * order: text, font, color, background color, then the alignment ordinal, with -1 marking a null
 * alignment. equals and hashCode cover all five fields and accept null text, font and alignment.
 * getTypeface falls back to the platform default typeface when no font is set.
 */
package app.sticker;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

public final class TextStickerConfig implements Parcelable {
   public static final Creator<TextStickerConfig> CREATOR = new Creator() {
      public final Object createFromParcel(Parcel parcel) {
         return new TextStickerConfig(parcel);
      }

      public final Object[] newArray(int size) {
         return new TextStickerConfig[size];
      }
   };
   /**
    * Shared blank configuration with empty text, centered alignment, the default font and both
    * colors 0, which as an ARGB int is fully transparent.
    */
   public static final TextStickerConfig EMPTY = new TextStickerConfig("", Paint.Align.CENTER, Font.DEFAULT, 0, 0);
   public String text;
   public Font font;
   public int backgroundColor;
   public Paint.Align align;
   public int color;

   public TextStickerConfig(Parcel parcel) {
      this.text = parcel.readString();
      // Reads back whatever writeToParcel stored, so a config written with a null font comes back
      // with a null font.
      this.font = (Font)parcel.readParcelable(Font.class.getClassLoader());
      this.color = parcel.readInt();
      this.backgroundColor = parcel.readInt();
      int alignOrdinal = parcel.readInt();
      Paint.Align alignment;
      // -1 is the marker writeToParcel writes for a null alignment; any other value indexes
      // Paint.Align.values() and must come from the same enum order.
      if(alignOrdinal == -1) {
         alignment = null;
      } else {
         alignment = Paint.Align.values()[alignOrdinal];
      }

      this.align = alignment;
   }

   public TextStickerConfig(String text, Paint.Align align, Font font, int color, int backgroundColor) {
      this.text = text;
      this.color = color;
      this.font = font;
      this.backgroundColor = backgroundColor;
      this.align = align;
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder("TextStickerConfig{text='");
      builder.append(this.text).append('\'').append(", font=").append(this.font).append(", color=").append(this.color).append(", backgroundColor=").append(this.backgroundColor).append(", align=").append(this.align).append('\'').append('}');
      return builder.toString();
   }

   public final int describeContents() {
      return 0;
   }

   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other != null && TextStickerConfig.class == other.getClass()) {
         TextStickerConfig config = (TextStickerConfig)other;
         // The int colors are compared first, before the nullable fields, which need null-safe
         // checks.
         if(this.color != config.color) {
            return false;
         } else if(this.backgroundColor != config.backgroundColor) {
            return false;
         } else {
            String text = this.text;
            String otherText = config.text;
            if(text != null ? !text.equals(otherText) : otherText != null) {
               return false;
            } else {
               Font font = this.font;
               Font otherFont = config.font;
               if(font != null ? !font.equals(otherFont) : otherFont != null) {
                  return false;
               } else {
                  Paint.Align align = this.align;
                  Paint.Align otherAlign = config.align;
                  // Enum constants are singletons, so identity comparison also covers two null
                  // alignments.
                  return align != otherAlign?false:true;
               }
            }
         }
      } else {
         return false;
      }
   }

   public final int hashCode() {
      String text = this.text;
      // Fields are folded in the same order equals checks them, each step multiplying by 31; a
      // null field adds 0, so a config with null text, font and alignment and both colors 0 hashes
      // to 0.
      int result = (text != null ? text.hashCode() : 0) * 31;
      Font font = this.font;
      result = ((result + (font != null ? font.hashCode() : 0)) * 31 + this.color) * 31 + this.backgroundColor;
      Paint.Align align = this.align;
      return result * 31 + (align != null?align.hashCode():0);
   }

   public final Typeface getTypeface() {
      Font font = this.font;
      Typeface typeface;
      if(font == null) {
         // A null font still yields a usable typeface, so callers never need their own null check.
         typeface = Typeface.DEFAULT;
      } else {
         typeface = font.getTypeface();
      }

      return typeface;
   }

   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.text);
      parcel.writeParcelable(this.font, flags);
      parcel.writeInt(this.color);
      parcel.writeInt(this.backgroundColor);
      Paint.Align align = this.align;
      int alignOrdinal;
      if(align == null) {
         // -1 lies outside the ordinal range, so the reader can tell a null alignment apart from
         // the first constant.
         alignOrdinal = -1;
      } else {
         alignOrdinal = align.ordinal();
      }

      parcel.writeInt(alignOrdinal);
   }
}
