package ly.img.android.pesdk.utils

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * One shared instance for all who retain it: value creates it on first use, and when the last
 * retain is matched by recycle(), release gets it and the next value creates a new one.
 */
class SingletonReference<T : Any>(
    private val release: (T) -> Unit,
    private val create: () -> T
) {
    private val lock = ReentrantLock()
    private var instance: T? = null
    private var retainCount = 0

    val value: T
        get() = lock.withLock {
            instance ?: create().also { instance = it }
        }

    /** Counts one more user. */
    fun retain() {
        lock.withLock { retainCount++ }
    }

    /** Counts one user less; the last one releases the instance. */
    fun recycle() {
        lock.withLock {
            if (retainCount > 0) retainCount--
            if (retainCount == 0) {
                instance?.let {
                    instance = null
                    release(it)
                }
            }
        }
    }
}
