/*
 * Base class for state models that hold a weak link to a settings container and carry a
 * SettingsMode. A model gets its mode from a Parcel or from attaching. The parcel constructor
 * reads back the class and mode that writeToParcel wrote, in the same order. attachStateHandler or
 * attachSettings stores the container, checks that modes are not mixed and calls onAttached. After
 * that, getState and isSettingEnabled resolve other models through the container. dispatchEvent
 * sends a property change to the container's dispatcher channels, to its listener registry and
 * then to this model's own weak callbacks.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.util.Log

import app.settings.EditableSettingsContainer
import app.settings.SettingsList
import app.settings.StateChangeListener
import app.settings.StateHandler

import java.lang.ref.WeakReference

import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.WeakCallSet

import app.license.Feature
import app.license.SettingsMode
import parcelseries.ParcelSeries

abstract class ModelState<EventEnum : Enum<*>> {
    @JvmField
    var stateHandler: WeakReference<EditableSettingsContainer> = WeakReference(null)
    @JvmField
    var attached = false
    @JvmField
    var attachedDirect = false

    @JvmField
    var callbacks = StateCallbackSet()
    /**
     * Stays UNKNOWN until a parcel or an attach supplies a mode; once known, a later attach with a
     * different mode throws.
     */
    @JvmField
    var settingsMode = SettingsMode.UNKNOWN

    constructor()

    @Deprecated("")
    constructor(staticClass: Class<out Enum<*>>?) {
    }

    /**
     * A null parcel leaves every field at its default. Otherwise the class is read first and the
     * mode second, mirroring writeToParcel.
     */
    constructor(parcel: Parcel?) {
        parcel?.let {
            val expectedClass = javaClass
            // The class written first into the parcel has to match the class that reads it.
            val parcelClass = parcel.readSerializable() as Class<*>
            if (parcelClass != expectedClass) {
                // The lock guards readersByThread while the error message reads this thread's last
                // recorded class.
                ParcelSeries.lock.lock()
                try {
                    throw RuntimeException("Parcel Series is broken $parcelClass != $expectedClass, maybe an issue in " + ParcelSeries.readersByThread[Thread.currentThread()])
                } finally {
                    ParcelSeries.lock.unlock()
                }
            }
            // Remember the last class read on this thread to help locating a broken series.
            ParcelSeries.lock.lock()
            try {
                ParcelSeries.readersByThread[Thread.currentThread()] = expectedClass
            } finally {
                ParcelSeries.lock.unlock()
            }
            settingsMode = parcel.readSerializable() as SettingsMode
        }
    }

    open fun onAttached() {}

    /**
     * While frozen, adding a callback only logs a warning and is ignored, whereas removeCallback
     * throws.
     */
    @Synchronized
    fun addCallback(callback: StateChangeListener) {
        if (isFrozen()) {
            Log.w("Settings", javaClass.name + " Object is frozen and can not have an callback")
        } else {
            callbacks.addWeak(callback)
        }
    }

    @Synchronized
    fun removeCallback(callback: StateChangeListener) {
        if (isFrozen()) {
            throw RuntimeException(javaClass.name + " is frozen and can not have an callback")
        }
        callbacks.remove(callback)
    }

    fun getSettings2(): StateHandler? = getStateHandler() as? StateHandler
    fun getStateHandler(): EditableSettingsContainer? = stateHandler.get()

    /**
     * The mode is assigned before the check, so after a throw settingsMode already holds the new
     * mode. onAttached runs after the container is stored, so a subclass can call getState there.
     */
    fun attachStateHandler(settings: EditableSettingsContainer) {
        val oldMode = settingsMode
        val newMode = settings.getSource()
        settingsMode = newMode

        // Example: with an old mode A that is not UNKNOWN and a new mode B, this throws, and the
        // message prints A then B because settingsMode was already reassigned.
        if (oldMode != SettingsMode.UNKNOWN && newMode != oldMode) {
            throw IllegalArgumentException("Mixed Settings, found $oldMode Settings in $settingsMode config")
        }

        attachedDirect = true
        stateHandler = WeakReference(settings)
        attached = true

        onAttached()
    }

    open fun attachSettings(settings: StateHandler) {
        val oldMode = settingsMode
        val newMode = settings.settingsMode
        settingsMode = newMode

        if (oldMode != SettingsMode.UNKNOWN && newMode != oldMode) {
            throw IllegalArgumentException("Mixed Settings, found $oldMode Settings in $settingsMode config")
        }

        stateHandler = WeakReference(settings)
        attached = true

        // onAttached runs before the container is told about this model through
        // onSettingsStateAttached.
        onAttached()

        settings.onSettingsStateAttached(this)
    }

    /**
     * Subclasses overriding this must keep the class-then-mode order that the parcel constructor
     * reads.
     */
    open fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(javaClass)
        parcel.writeSerializable(settingsMode)
    }

    open fun isFrozen(): Boolean {
        return false
    }

    /**
     * Resolution order: a StateHandler container answers directly; otherwise Settings subclasses
     * go through getSettings, a SettingsList finds or creates the model, and any other case builds
     * a fresh instance through the no-arg constructor that is never attached.
     */
    fun <StateClass : ModelState<*>> getState(stateClass: Class<StateClass>): StateClass {
        val container = stateHandler.get()

        if (container == null && !attached) {
            throw StateNotAttachedException()
        }
        return if (container is StateHandler) {
            container.getStateModel(stateClass)
        } else {
            if (Settings::class.java.isAssignableFrom(stateClass)) {
                @Suppress("UNCHECKED_CAST")
                (container!!.getSettings(stateClass as Class<Settings<*>>) as StateClass)
            } else					if (container is SettingsList) {
                container.findOrCreate(stateClass)
            } else {
                // Reflection failures from the no-arg constructor are rethrown unchecked.
                try {
                    stateClass.newInstance()
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(e)
                } catch (e: InstantiationException) {
                    throw RuntimeException(e)
                }
            }
        }
    }

    fun isInSettings(): Boolean {
        return getStateHandler() is StateHandler
    }

    fun isActionAllowed(feature: Feature): Boolean {
        return getMode2().hasFeature(feature)
    }

    /**
     * Uses the container's source only while this model's own mode is UNKNOWN, which then requires
     * a live container or the !! throws.
     */
    fun getMode2(): SettingsMode {
        return if (settingsMode != SettingsMode.UNKNOWN) {
            settingsMode
        } else getStateHandler()!!.getSource()
    }

    /**
     * Returns true only when the container is a StateHandler and the model found under the key is
     * a Settings with isTracking true.
     */
    fun isSettingEnabled(key: String): Boolean {
        val tracker = stateHandler.get()

        if (tracker == null && !attached) {
            throw StateNotAttachedException()
        }
        return if (tracker is StateHandler) {
            val model = tracker.findStateModel(key, ModelState::class.java)
            model is Settings<*> && model.isTracking()
        } else {
            false
        }
    }

    /**
     * Frozen models dispatch nothing. Without a StateHandler container, not even local callbacks
     * run.
     */
    open fun dispatchEvent(propertyName: String?, checkValidity: Boolean) {
        if (isFrozen()) {
            return
        }
        val settings = getSettings2()
        if (settings != null) {
            if (propertyName != null) {
                val dispatcher = settings.eventDispatcher
                // The name is recorded in dispatchedEvents before any listener runs.
                dispatcher.dispatchedEvents.add(propertyName)
                val channel = dispatcher.handlerFor(propertyName)
                if (channel.listeners.c()) {
                    // Targets are fetched by increasing index from 0 until b returns null. The
                    // finally step calls d even when an event call throws.
                    var index = 0
                    try {
                        // Walk the targets until the list runs out; targets without a call for this event are skipped.
                        while (true) {
                            val target = channel.listeners.b(index++) ?: break
                            val eventCall = target.callbacks[channel.event]
                            if (eventCall != null) {
                                val receiver = target.getObject()
                                if (receiver != null) {
                                    eventCall.execute(target, receiver, checkValidity)
                                }
                            }
                        }
                    } finally {
                        channel.listeners.d()
                    }
                }
                if (checkValidity) {
                    // checkValidity selects the main task and mainRerun flag, otherwise the worker
                    // task and workerScheduled. compareAndSet lets only the caller that flips the
                    // flag from false schedule the task. Off the main thread the task runs inline
                    // via run(); on it, start() is used.
                    if (channel.workerRerun.compareAndSet(false, true)) {
                        if (!ThreadUtils.isMainThread()) {
                            channel.mainTask.run()
                        } else {
                            channel.mainTask.start()
                        }
                    }
                } else if (channel.workerScheduled.compareAndSet(false, true)) {
                    if (!ThreadUtils.isMainThread()) {
                        channel.workerTask.run()
                    } else {
                        channel.workerTask.start()
                    }
                }
                if (checkValidity) {
                    // The same flag pattern limits posting to the main thread to the caller that
                    // flips the flag.
                    if (channel.mainRerun.compareAndSet(false, true)) {
                        ThreadUtils.postToMainThread(channel.mainRunnable)
                    }
                } else if (channel.mainScheduled.compareAndSet(false, true)) {
                    ThreadUtils.postToMainThread(channel.workerRunnable)
                }
                // Listeners registered for all events are stored under the null key.
                val registry = settings.eventListeners
                val readLock = registry.lock.readLock()
                readLock.lock()
                try {
                    // Catch-all listeners are called before those registered for this property
                    // name. The read lock lets concurrent dispatches read the registry together.
                    registry.listenersByEvent[null]?.forEach { it.onEvent(propertyName, checkValidity) }
                    registry.listenersByEvent[propertyName]?.forEach { it.onEvent(propertyName, checkValidity) }
                } finally {
                    readLock.unlock()
                }
            }
            // Local callbacks run even when propertyName is null, after all container-side
            // listeners.
            for (callback in callbacks) {
                callback.onStateChangeEvent(propertyName)
            }
        }
    }

    /**
     * Weak set, so registering a listener here does not keep it alive.
     */
    class StateCallbackSet : WeakCallSet<StateChangeListener>() {
    }

    @Deprecated("")
    open class NotAttachedBaseException : RuntimeException("This stateClass model must be attached to a StateHandler before you can call this action")
    /**
     * Thrown by getState and isSettingEnabled when the model was never attached and has no
     * container.
     */
    class StateNotAttachedException : NotAttachedBaseException()
}
