/*
 * Closeable whose holder can also free its resources through release().
 */
package app.transform;

import java.io.Closeable;

public interface Releasable extends Closeable
{
    void release();
}
