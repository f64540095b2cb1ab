package app.encoding;

/**
 * The element that a PairKey pairs with a sequence number.
 */
public final class KeyElement {
}
