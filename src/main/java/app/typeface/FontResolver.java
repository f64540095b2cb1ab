package app.typeface;

import android.graphics.Typeface;

import app.font.FontFamilyRef;
import app.font.FontStyleValue;

/**
 * Finds the Typeface for a family, style, weight and synthesis flags.
 */
public interface FontResolver {
   Typeface resolve(FontFamilyRef fontFamily, FontStyleValue fontStyle, int weight, int synthesis);
}
