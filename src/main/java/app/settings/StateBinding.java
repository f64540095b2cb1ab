/*
 * Ties one object, held only weakly, to the event callbacks registered for it and to a
 * StateHandler that supplies state models. The constructor copies the immediate, main-thread and
 * worker-thread callback maps out of the registry and runs the registry's init call once against
 * the object. dispatchAction keeps one j0_2 timer per callback. a, the j0_2.b_2 method, runs a
 * given callback only while the object is still reachable.
 */
package app.settings;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
import ly.img.android.pesdk.backend.model.state.manager.ModelState;
import ly.img.android.pesdk.utils.j0_2;

import kotlin.jvm.internal.Intrinsics;
import app.state.ActionRegistry;
import app.state.StateManager;

/** Binds dispatching for class to context. */
public final class StateBinding implements StateManager, j0_2.b_2 {
  public final Map<String, ActionRegistry.Action> callbacks;

  public final Map<String, ActionRegistry.Action> mainThreadCallbacks;

  public final Map<String, ActionRegistry.Action> workerThreadCallbacks;

  public final HashSet<String> states;

  public final HashMap<StateManager.Callback, j0_2<StateManager.Callback>> pendingCalls;

  public StateHandler stateHandler;

  public final WeakReference<Object> objectRef;

  public StateBinding(
      Object obj,
      ActionRegistry eventCalls,
      HashSet<String> initStates,
      StateHandler stateHandler) {
    Intrinsics.checkNotNullParameter(obj, "obj");
    Intrinsics.checkNotNullParameter(initStates, "initStates");
    Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");

    this.states = initStates;
    this.stateHandler = stateHandler;

    // The weak reference lets the bound object be garbage collected while this binding is still
    // registered, so every use of getObject here checks for null.
    objectRef = new WeakReference<>(obj);

    // eventCalls must really be an ImglyEventDispatcher.EventCallRegistry; any other ActionRegistry fails here
    // with a ClassCastException.
    ImglyEventDispatcher.EventCallRegistry reg =
        (ImglyEventDispatcher.EventCallRegistry) eventCalls;
    callbacks = reg.synchronyCalls;
    mainThreadCallbacks = reg.mainThreadCalls;
    workerThreadCallbacks = reg.workerThreadCalls;
    pendingCalls = new HashMap<>();

    Object object = getObject();
    if (object != null) {
      ActionRegistry.Action initCall = reg.getInitCall();
      // The init call receives false as its third argument, the slot that StateEventDispatcher
      // fills with its rerun flag.
      initCall.execute(StateBinding.this, object, false);
    }
  }

  @Override
  public final <StateClass extends ModelState<?>> StateClass getState(Class<StateClass> type) {
    return stateHandler.getStateModel(type);
  }

  @Override
  public boolean hasState(String key) {
    return states.contains(key);
  }

  @Override
  public void a(Object rawCallback) {
    StateManager.Callback callback = (StateManager.Callback) rawCallback;
    Intrinsics.checkNotNullParameter(callback, "rawCallback");
    Object object = getObject();
    if (object != null) {
      callback.run(this, object);
    }
  }

  @Override
  public void dispatchAction(int delay, Object rawObject, StateManager.Callback callback) {
    Intrinsics.checkNotNullParameter(rawObject, "rawObject");
    Intrinsics.checkNotNullParameter(callback, "callback");

    // Reuses the timer already stored for this callback, so a repeated call with the same callback
    // overwrites that timer's timestamp instead of adding a second entry.
    j0_2<StateManager.Callback> timer = pendingCalls.get(callback);
    if (timer == null) {
      timer = new j0_2<>();
      timer.c = StateBinding.this;
      pendingCalls.put(callback, timer);
    }

    // For example, a delay of 300 at a current time of 1000 ms stores 1300.
    timer.b = System.currentTimeMillis() + delay;

    timer.e.k(callback, false);

    // A worker is created and started only when the timer has none yet, so later calls with the
    // same callback keep the one already assigned.
    if (timer.a == null) {
      j0_2<StateManager.Callback>.c_2 worker = timer.new c_2();
      timer.a = worker;
      worker.start();
    }
  }

  /** Returns the bound object, or null once it has been garbage collected. */
  public Object getObject() {
    return objectRef.get();
  }
}
