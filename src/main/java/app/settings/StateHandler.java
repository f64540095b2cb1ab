package app.settings;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcel;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.license.AppContextHolder;
import app.license.Feature;
import app.license.SettingsMode;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.ModelState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/**
 * The state of one editor: its settings list, the lookup of each state by class, the feature
 * checks of its product mode and the dispatch of the states' events to the registered objects.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class StateHandler implements EditableSettingsContainer {

  /** Thrown when no StateHandler can be found for a context. */
  public static class StateException extends RuntimeException {
    public StateException() {
      super("No StateHandler found");
    }

    public StateException(String message) {
      super(message);
    }
  }

  /** Receives every event of a name, or of all names when registered for null. */
  public interface OnEventListener {
    void onEvent(String event, boolean checkValidity);
  }

  /** The listeners by event name; the null key holds those for all events. */
  public static final class EventListeners {
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final HashMap<String, List<OnEventListener>> listenersByEvent = new HashMap<>();
  }

  /** The handlers by id, so that a service started with the id finds the editor's handler. */
  public static final ConcurrentHashMap<Integer, WeakReference<StateHandler>> handlersById = new ConcurrentHashMap<>();
  private static final AtomicInteger lastId = new AtomicInteger();

  public final Integer id = lastId.incrementAndGet();
  /** Users of this handler; release() frees it when the last one is done. */
  public final AtomicInteger refCount = new AtomicInteger(1);
  public final SettingsMode settingsMode;
  public final SettingsList settingsList;
  public final ImglyEventDispatcher eventDispatcher = new ImglyEventDispatcher(this);
  public final EventListeners eventListeners = new EventListeners();
  /**
   * The context of the editor (its activity), held weakly so that the handler, which outlives a
   * configuration change, keeps no activity alive.
   */
  public WeakReference<Context> contextRef;

  /** A handler with an empty photo settings list, for views shown in a layout editor. */
  public StateHandler(Context context) {
    this(context, SettingsMode.PESDK, new SettingsList(SettingsMode.PESDK));
  }

  /**
   * Takes over the states of the given list, which the caller may release afterwards, and
   * attaches them to this handler.
   */
  public StateHandler(Context context, SettingsMode settingsMode, SettingsList settingsList) {
    this.contextRef = new WeakReference<>(context);
    this.settingsMode = settingsMode;
    handlersById.put(id, new WeakReference<>(this));
    this.settingsList = new SettingsList(settingsMode, new ConcurrentHashMap<>(settingsList.getSettingsMap()));
    for (ModelState<?> state : this.settingsList.getSettingsMap().values()) {
      // In an editor the states are no longer directly attached, so their history is kept.
      state.attachedDirect = false;
      state.attachSettings(this);
    }
  }

  /** A handler in the mode of the given list, which it takes over as the constructor above. */
  public StateHandler(Context context, SettingsList settingsList) {
    this(context, settingsList.getSource(), settingsList);
  }

  /** The editor's context, or the application's once the editor's is gone. */
  public Context getContext() {
    Context context = contextRef.get();
    return context != null ? context : AppContextHolder.getAppContext();
  }

  /**
   * The StateHandler of the editor that the context (or a context it wraps) belongs to.
   *
   * @throws StateException when the context is no editor's
   */
  public static StateHandler findInViewContext(Context context) {
    while (context != null) {
      if (context instanceof StateHandlerProvider) {
        return ((StateHandlerProvider) context).getStateHandler();
      }
      context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
    }
    throw new StateException("StateHandler not found, the view is not inside an editor");
  }

  /** The class a state is stored under: the topmost concrete class of its own hierarchy. */
  public static Class<?> getKeyClass(Class<?> stateClass) {
    Class<?> key = stateClass;
    Class<?> parent = key.getSuperclass();
    while (parent != null && ModelState.class.isAssignableFrom(parent)
        && (!Modifier.isAbstract(parent.getModifiers()) || key.getSimpleName().endsWith("Editor" + parent.getSimpleName()))
        && !parent.getName().startsWith(ModelState.class.getPackage().getName())) {
      key = parent;
      parent = key.getSuperclass();
    }
    return key;
  }

  /**
   * The class that is created for a state class in a mode. An abstract state class is made by its
   * mode's editor: SaveSettings by PhotoEditorSaveSettings in PESDK, VideoEditorSaveSettings in
   * VESDK, and stored under the abstract class (getKeyClass).
   */
  public static Class<?> getImplementationClass(SettingsMode mode, Class<?> stateClass) {
    if (Modifier.isAbstract(stateClass.getModifiers())) {
      String editor = mode == SettingsMode.VESDK ? "VideoEditor" : "PhotoEditor";
      try {
        return Class.forName(stateClass.getPackage().getName() + "." + editor + stateClass.getSimpleName());
      } catch (ClassNotFoundException e) {
        throw new IllegalArgumentException(stateClass + " is abstract and has no implementation in " + mode);
      }
    }
    return stateClass;
  }

  /** The state of the given class, created and attached to this handler on first use. */
  public <StateClass extends ModelState<?>> StateClass getStateModel(Class<StateClass> stateClass) {
    StateClass state = getStateOrNull(stateClass);
    if (state == null) {
      synchronized (this) {
        state = settingsList.findOrCreate(stateClass);
        if (state.getStateHandler() != this) {
          state.attachedDirect = false;
          state.attachSettings(this);
        }
      }
    }
    return state;
  }

  /** The state of the given class if it exists already, otherwise null. */
  public <StateClass extends ModelState<?>> StateClass getStateOrNull(Class<StateClass> stateClass) {
    ModelState<?> state = (ModelState<?>) settingsList.getSettingsMap().get(getKeyClass(stateClass));
    return state != null && state.getStateHandler() == this ? (StateClass) state : null;
  }

  public <StateClass extends ModelState<?>> StateClass getState(Class<StateClass> stateClass) {
    return getStateModel(stateClass);
  }

  public <StateClass extends ModelState<?>> StateClass get(KClass<StateClass> stateClass) {
    return getStateModel(JvmClassMappingKt.getJavaClass(stateClass));
  }

  public <StateClass extends Settings<?>> StateClass getSettingsModel(Class<StateClass> settingsClass) {
    return getStateModel(settingsClass);
  }

  /**
   * A new state of the given class that is not stored in this handler, made with the constructor
   * that takes the given arguments, and attached to this handler.
   */
  public <StateClass extends ModelState<?>> StateClass createSettingsModel(Class<StateClass> stateClass, Object... args) {
    StateClass state = null;
    for (Constructor<?> constructor : stateClass.getConstructors()) {
      Class<?>[] types = constructor.getParameterTypes();
      if (types.length != args.length) continue;
      boolean fits = true;
      for (int i = 0; i < types.length && fits; i++) {
        fits = args[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(args[i]);
      }
      if (fits) {
        try {
          state = (StateClass) constructor.newInstance(args);
        } catch (Exception e) {
          throw new RuntimeException("Error while instance settings class", e);
        }
        break;
      }
    }
    if (state == null) {
      throw new IllegalArgumentException(stateClass + " has no constructor for the given arguments");
    }
    state.attachSettings(this);
    return state;
  }

  private static Class<?> wrap(Class<?> type) {
    if (!type.isPrimitive()) return type;
    if (type == int.class) return Integer.class;
    if (type == long.class) return Long.class;
    if (type == float.class) return Float.class;
    if (type == double.class) return Double.class;
    if (type == boolean.class) return Boolean.class;
    if (type == short.class) return Short.class;
    if (type == byte.class) return Byte.class;
    return Character.class;
  }

  /**
   * The state of this handler of the class with the given full name, when the app has that class
   * and it is of the given type; null otherwise.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public <StateClass> StateClass findStateModel(String name, Class<StateClass> type) {
    Class<?> stateClass;
    try {
      stateClass = Class.forName(name);
    } catch (ClassNotFoundException e) {
      return null;
    }
    if (!ModelState.class.isAssignableFrom(stateClass) || !type.isAssignableFrom(stateClass)) {
      return null;
    }
    return (StateClass) getStateModel((Class) stateClass);
  }

  /** Called when a state has been attached to this handler: its event methods get bound. */
  public void onSettingsStateAttached(ModelState<?> state) {
    register(state);
  }

  /** Binds the event methods of the object to the events of this handler. */
  public void register(Object object) {
    eventDispatcher.register(object);
  }

  public void unregister(Object object) {
    eventDispatcher.unregister(object);
  }

  /** Adds a listener for one event name, or for all events when event is null. */
  public void addEventListener(String event, OnEventListener listener) {
    eventListeners.lock.writeLock().lock();
    try {
      List<OnEventListener> list = eventListeners.listenersByEvent.get(event);
      if (list == null) eventListeners.listenersByEvent.put(event, list = new ArrayList<>());
      list.add(listener);
    } finally {
      eventListeners.lock.writeLock().unlock();
    }
  }

  public void removeEventListener(String event, OnEventListener listener) {
    eventListeners.lock.writeLock().lock();
    try {
      List<OnEventListener> list = eventListeners.listenersByEvent.get(event);
      if (list != null) list.remove(listener);
    } finally {
      eventListeners.lock.writeLock().unlock();
    }
  }

  /** The settings of this editor, to be saved or handed on with the result. */
  public SettingsList getSettingsList() {
    return settingsList;
  }

  public SettingsMode getMode() {
    return settingsMode;
  }

  @Override
  public SettingsMode getSource() {
    return settingsMode;
  }

  @Override
  public <StateClass extends Settings<?>> StateClass getSettings(Class<StateClass> settingsClass) {
    return getStateModel(settingsClass);
  }

  @Override
  public <StateClass extends ModelState<?>> StateClass getState(KClass<StateClass> stateClass) {
    return get(stateClass);
  }

  @Override
  public boolean isFeatureAvailable(Feature feature) {
    return settingsMode.hasFeature(feature);
  }

  @Override
  public void resetSettings(Class<? extends Settings<?>> settingsClass) {
    settingsList.resetSettings(settingsClass);
  }

  @Override
  public boolean isPersistent() {
    return settingsList.isPersistent();
  }

  @Override
  public Map getSettingsMap() {
    return settingsList.getSettingsMap();
  }

  /**
   * An independent copy of the current settings, for an export that goes on in the background
   * after the editor is gone.
   */
  public SettingsList createSettingsListDump() {
    Parcel parcel = Parcel.obtain();
    try {
      settingsList.writeToParcel(parcel, 0);
      parcel.setDataPosition(0);
      return SettingsList.CREATOR.createFromParcel(parcel);
    } finally {
      parcel.recycle();
    }
  }

  /**
   * Drops one user; when it was the last, unbinds every registered object and releases the
   * settings list.
   */
  @Override
  public void release() {
    if (refCount.decrementAndGet() > 0) return;
    handlersById.remove(id);
    eventDispatcher.unregisterAll();
    settingsList.release();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    settingsList.writeToParcel(dest, flags);
  }
}
