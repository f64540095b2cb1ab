package pool

/** Makes the values that an object computes once, on first use, and may be handed one ahead. */
object PoolRegistry {
  @JvmStatic
  fun <T> createLazyValue(initializer: () -> T): LazyValue<T> = LazyValue(initializer)

  /**
   * A value computed by initializer on the first get(), once, also when several threads ask at
   * the same time. Setting value first (e.g. from a parcel) makes get() return it without
   * computing.
   */
  class LazyValue<T>(private val initializer: () -> T) {
    private val lock = Any()
    @Volatile private var computed = false
    private var stored: T? = null

    val isInitialized: Boolean get() = computed

    @Suppress("UNCHECKED_CAST")
    var value: T
      get() = get()
      set(value) = synchronized(lock) {
        stored = value
        computed = true
      }

    @Suppress("UNCHECKED_CAST")
    fun get(): T {
      if (!computed) {
        synchronized(lock) {
          if (!computed) {
            stored = initializer()
            computed = true
          }
        }
      }
      return stored as T
    }
  }
}
