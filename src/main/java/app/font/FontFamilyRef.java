package app.font;

/**
 * Names the font family a span of text asks for; a FontResolver turns it into a Typeface.
 */
public final class FontFamilyRef {
   public final String name;

   public FontFamilyRef(String name) {
      this.name = name;
   }
}
