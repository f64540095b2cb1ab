/*
 * Supplies ActionRegistry with action tables keyed by strings of the form Class.FIELD: a
 * synchronous table with two filter entries, main-thread and worker-thread tables left empty here,
 * and an init action. All tables and initCall are static, so every instance returns the same
 * shared maps, and changes made through any getter show up everywhere.
 */
package app.render.ops;

import java.util.HashMap;
import java.util.Map;

import app.render.EventHandler;
import app.render.SettingsUpdateHandler;
import app.state.ActionRegistry;

public final class GlCallRegistry implements ActionRegistry {

	public static final HashMap<String, ActionRegistry.Action> SYNCHRONY_CALLS = new HashMap<>();
	static {
		SYNCHRONY_CALLS.put("FilterSettings.FILTER", ly.img.android.pesdk.backend.decoder.sound.EventDispatchType.glFilterEvents);
		SYNCHRONY_CALLS.put("FilterSettings.INTENSITY", SettingsUpdateHandler.GL_FILTER_DIRTY);
	}
	public static final HashMap<String, ActionRegistry.Action> MAIN_THREAD_CALLS = new HashMap<>();
	public static final HashMap<String, ActionRegistry.Action> WORKER_THREAD_CALLS = new HashMap<>();
	/**
	 * Static and not final, so reassigning it changes what getInitCall returns for every instance.
	 */
	public static ActionRegistry.Action initCall = EventHandler.handler16;

	@Override
	public final ActionRegistry.Action getInitCall() {
		return initCall;
	}

	@Override
	public final Map<String, ActionRegistry.Action> getMainThreadCalls() {
		return MAIN_THREAD_CALLS;
	}

	@Override
	public final Map<String, ActionRegistry.Action> getSynchronyCalls() {
		return SYNCHRONY_CALLS;
	}

	@Override
	public final Map<String, ActionRegistry.Action> getWorkerThreadCalls() {
		return WORKER_THREAD_CALLS;
	}
}
