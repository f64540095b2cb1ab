/*
 * Supplies one init action and three name-keyed maps of actions, each run with a StateManager, an
 * object and a flag.
 */
package app.state;

import java.util.Map;

public interface ActionRegistry {

	public interface Action {
		void execute(StateManager stateManager, Object obj, boolean z);
	}

	Action getInitCall();

	Map<String, Action> getMainThreadCalls();

	Map<String, Action> getSynchronyCalls();

	Map<String, Action> getWorkerThreadCalls();
}
