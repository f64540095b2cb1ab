package app.font;

/**
 * The slant a span of text asks for; DEFAULT is the upright style.
 */
public enum FontStyleValue {
   DEFAULT
}
