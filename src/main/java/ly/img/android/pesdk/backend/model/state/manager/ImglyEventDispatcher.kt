/*
 * Keeps one StateEventDispatcher per event name and fills its listeners, mainQueue and workerQueue
 * with StateBinding objects built from registered objects. register looks up, or builds once per
 * class in a shared static cache, an EventCallRegistry that merges the accessor tables of the
 * class and its superclasses, then adds one binding to the dispatcher of each event name it lists.
 * unregister takes that binding out of every dispatcher again. The fair instance lock keeps
 * weakListeners and the dispatcher lists changing together, handlersLock guards the name map, and
 * staticLock guards the class cache shared by all instances.
 */
package ly.img.android.pesdk.backend.model.state.manager

import androidx.annotation.Keep
import app.settings.StateBinding
import app.settings.StateEventDispatcher
import app.settings.StateHandler
import app.state.ActionRegistry
import app.state.StateManager
import editor.AssetRegistry
import java.util.HashMap
import java.util.HashSet
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.concurrent.write

/**
 * Main Event System dispatcher. Manages connections between event dispatching and stateHandler
 */
class ImglyEventDispatcher @Keep constructor(val stateHandler: StateHandler) {

    /**
     * Tries the read lock first for the usual hit; on a miss the read block has already ended,
     * since a read lock cannot be upgraded, and getOrPut under the write lock makes two threads
     * that miss together still share one dispatcher per name.
     */
    fun handlerFor(name: String): StateEventDispatcher {
        var handler = handlersLock.read { handlers[name] }
        if (handler == null) handlersLock.write { handler = handlers.getOrPut(name) { StateEventDispatcher(name) } }
        return handler!!
    }

    /** The names of the events dispatched so far; a newly bound object's init call sees them. */
    val dispatchedEvents: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Plain HashMap, so every access goes through handlersLock; entries stay once created, even
     * after unregister has emptied them.
     */
    private val handlers = HashMap<String, StateEventDispatcher>()
    private val handlersLock = ReentrantReadWriteLock()
    /**
     * Serialises register and unregister so that checking, adding and removing a binding happen as
     * one step per object.
     */
    private var lock = ReentrantLock(true)

    /**
     * Keys are held weakly, and the map is also the test register uses to bind an object at most
     * once.
     */
    private val weakListeners: WeakHashMap<Any, StateBinding> = WeakHashMap()

    /**
     * Binds the generated event calls of the object's class: for each event name the binding is
     * a direct target, and it is queued for main-thread and worker-thread calls where it has them.
     * An object already bound stays bound once.
     */
    fun register(obj: Any) {
        lock.withLock {
            if (weakListeners.containsKey(obj)) return
            // The registry depends only on the class, so every instance of one class shares it;
            // the write path uses getOrPut so a race builds it only once.
            val registry = staticLock.read { accessorCache[obj.javaClass] }
                ?: staticLock.write { accessorCache.getOrPut(obj.javaClass) { EventCallRegistry(obj.javaClass) } }
            // The HashSet copy fixes the dispatched names as they are at bind time; later
            // dispatches do not change this binding's set.
            val binding = StateBinding(obj, registry, HashSet(dispatchedEvents), stateHandler)
            weakListeners[obj] = binding
            // The same binding can land in listeners, mainQueue and workerQueue of one name when
            // the class has calls of several kinds for it.
            registry.synchronyCalls.keys.forEach { handlerFor(it).listeners.add(binding) }
            registry.mainThreadCalls.keys.forEach { handlerFor(it).mainQueue.add(binding) }
            registry.workerThreadCalls.keys.forEach { handlerFor(it).workerQueue.add(binding) }
        }
    }

    /** Removes the object's binding from every event; an unbound object is ignored. */
    fun unregister(obj: Any) {
        lock.withLock {
            // An object never bound returns here; the early return still releases the lock, as
            // withLock unlocks in a finally block.
            val binding = weakListeners.remove(obj) ?: return
            handlersLock.read {
                handlers.values.forEach {
                    it.listeners.remove(binding)
                    it.mainQueue.remove(binding)
                    it.workerQueue.remove(binding)
                }
            }
        }
    }

    /** Removes the bindings of all objects still bound. */
    fun unregisterAll() {
        // Keys are copied under the lock so the loop does not walk weakListeners while unregister
        // removes from it; each unregister then takes the lock again for its object.
        lock.withLock { weakListeners.keys.toList() }.forEach { unregister(it) }
    }

    /**
     * Merges the accessor tables of a class and its superclasses into three name-to-action maps
     * plus one init call.
     */
    class EventCallRegistry(c: Class<*>) : ActionRegistry {
        @JvmField val synchronyCalls = HashMap<String, ActionRegistry.Action>()
        @JvmField val mainThreadCalls = HashMap<String, ActionRegistry.Action>()
        @JvmField val workerThreadCalls = HashMap<String, ActionRegistry.Action>()
        private lateinit var firstInitCall: ActionRegistry.Action

        override fun getSynchronyCalls(): Map<String, ActionRegistry.Action> = synchronyCalls
        override fun getMainThreadCalls(): Map<String, ActionRegistry.Action> = mainThreadCalls
        override fun getWorkerThreadCalls(): Map<String, ActionRegistry.Action> = workerThreadCalls
        override fun getInitCall(): ActionRegistry.Action = firstInitCall

        init {
            var t: Boolean = false
            var cls = c

            // Walks from the class upward; because a name is only added when absent, for C extends
            // B the action C gives for a name hides B's, and the init call comes from the nearest
            // class that has an accessor.
            while (cls.simpleName != "Object" && cls.simpleName != "Any") {
                accessors[cls]?.let { eventAccessor ->
                    if (!t) {
                        t = true
                        firstInitCall = eventAccessor.initCall
                    }

                    eventAccessor.synchronyCalls
                        .filterNot { synchronyCalls.containsKey(it.key) }
                        .let { synchronyCalls.putAll(it) }

                    eventAccessor.mainThreadCalls
                        .filterNot { mainThreadCalls.containsKey(it.key) }
                        .let { mainThreadCalls.putAll(it) }


                    eventAccessor.workerThreadCalls
                        .filterNot { workerThreadCalls.containsKey(it.key) }
                        .let { workerThreadCalls.putAll(it) }
                }

                cls = cls.superclass!!

            }

            // Keeps the lateinit firstInitCall always set, even when no class in the chain has
            // accessors.
            if (!t) {
                firstInitCall = NoOpCall()
            }

        }


        /**
         * Fallback init call that does nothing.
         */
        class NoOpCall : ActionRegistry.Action {
            override fun execute(caller: StateManager, rawObject: Any, isManuel: Boolean) {

            }
        }
    }

    companion object {
        internal val staticLock = ReentrantReadWriteLock()
        internal var accessorCache = HashMap<Class<*>, EventCallRegistry>()
        /**
         * Filled once in the companion init from AssetRegistry.handlers.
         */
        internal lateinit var accessors: HashMap<Class<*>, ActionRegistry>

        init {
            // A missing generated class shows up as NoClassDefFoundError here and is rethrown as a
            // RuntimeException carrying the boxed setup message.
            try {
                val h = AssetRegistry.handlers
                @Suppress("UNCHECKED_CAST")
                accessors = h as HashMap<Class<*>, ActionRegistry>
            } catch (e: java.lang.NoClassDefFoundError) {
                throw RuntimeException(
                    "┌" + "──────────" + "──────────" + "──────────" + "──────────" + "──────────" + "──────────" + "──────────" + "─" + "┐\n" +
                        "│ Unable to find autogenerated SDK classes!                             │ \n" +
                        "│ This might be due to some Gradle mis-configuration.                   │\n" +
                        "│ Please follow our Getting Started guide to properly setup the SDK.    │\n" +
                        "│ If this issue persists,                                               │\n" +
                        "│ please contact Support with information about your project structure. │\n" +
                        "└" + "──────────" + "──────────" + "──────────" + "──────────" + "──────────" + "──────────" + "──────────" + "─" + "┘"
                )
            }
        }
    }

}
