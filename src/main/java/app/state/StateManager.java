/*
 * Looks up model states by class, tests for a state by string key, and dispatches an int-coded
 * action with an object and a callback.
 */
package app.state;

import ly.img.android.pesdk.backend.model.state.manager.ModelState;

public interface StateManager {

	public interface Callback {
		void run(StateManager stateManager, Object obj);
	}

	void dispatchAction(int i, Object obj, Callback callback);

	<StateClass extends ModelState<?>> StateClass getState(Class<StateClass> cls);

	boolean hasState(String str);
}
