/*
 * Lets callers set the seed of any random source through one method.
 */
package app.random;

public interface Seedable {
    void setSeed(long seed);
}
