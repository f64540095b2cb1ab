/*
 * A SueEllenObviLix variant that turns each input line into its own TextLayer, giving each line a
 * font from the defaultFont picker and fixed attributes. layoutLines walks the lines in order,
 * builds a layer with createLine, lays it out once with relayout and collects it, so the output
 * has the same size and order as the input.
 */
package app.text2;

import android.os.Parcel;
import android.os.Parcelable;

import app.sticker.LayoutConfig;

import app.text.layout.TextLayer;

import textline.TextLine;

import app.text3.ObviLixAttributes;

import app.sticker.Font;

import app.obvilix.SueEllenObviLix;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class TextLinesLayout extends SueEllenObviLix {
   @NotNull
   public static final Parcelable.Creator<TextLinesLayout> CREATOR = (Parcelable.Creator)(new Parcelable.Creator() {
      @NotNull
      public TextLinesLayout createFromParcel(@NotNull Parcel source) {
         Intrinsics.checkNotNullParameter(source, "source");
         return new TextLinesLayout(source);
      }

      @NotNull
      public TextLinesLayout[] newArray(int size) {
         return new TextLinesLayout[size];
      }
   });
   /**
    * Because this is set in the field initializer, both constructors get the config, the parcel
    * one included.
    */
   @NotNull
   public final LayoutConfig lineMetrics = new LayoutConfig(3, 5, 0);

   public TextLinesLayout() {
   }

   public TextLinesLayout(@NotNull Parcel parcel) {
      super(parcel);
      Intrinsics.checkNotNullParameter(parcel, "parcel");
   }

   @NotNull
   public LayoutConfig getLayoutConfig() {
      return this.lineMetrics;
   }

   @Override
   @NotNull
   public List<TextLayer> layoutLines(@NotNull ArrayList<TextLine> lines, float maxWidth) {
      Intrinsics.checkNotNullParameter(lines, "lines");
      int lineCount = lines.size();
      // The list is pre-sized to the line count, and empty input returns an empty list.
      ArrayList textLines = new ArrayList(lineCount);

      for(int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
         TextLine textLine = lines.get(lineIndex);
         Object defaults = ObviLixAttributes.DEFAULT;
         Object currentLine = lines.get(lineIndex);
         Intrinsics.checkNotNullExpressionValue(currentLine, "lines[lineIndex]");
         TextLine line = (TextLine)currentLine;
         // pick is called once per line, so the picker moves forward once for every line.
         Font font = this.defaultFont.pick();
         // Each line gets its own attribute object, built from its picked font, null and 30.
         // Because a font is picked per line, reordering the lines changes which line gets which
         // font.
         ObviLixAttributes attr = new ObviLixAttributes(font, null, 30);

         Intrinsics.checkNotNullExpressionValue(textLine, "lines[lineIndex]");
         // The line's index and the shared maxWidth go to createLine along with that line's
         // attributes.
         TextLayer layer = this.createLine(textLine, lineIndex, maxWidth, attr);
         // relayout runs before the layer is collected, so each returned layer has already been
         // laid out once.
         layer.relayout();
         textLines.add(layer);
      }

      return (List)textLines;
   }
}
