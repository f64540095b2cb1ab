package app.font;

/**
 * Which styles may be synthesized when the family lacks them, as a flag value.
 */
public final class FontSynthesisValue {
   public final int value;

   public FontSynthesisValue(int value) {
      this.value = value;
   }
}
