/*
 * Objects that can return their fields to a starting state through reset().
 */
package app.transform;

public interface Resettable
{
    void reset();
}
