package app.font;

/**
 * The weight a span of text asks for, on the 1 to 1000 scale (400 regular, 700 bold).
 */
public final class FontWeightValue {
   public final int weight;

   public FontWeightValue(int weight) {
      this.weight = weight;
   }
}
