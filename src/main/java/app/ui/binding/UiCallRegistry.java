/*
 * Registers two main-thread actions keyed by state-event name:
 * ActionDispatcher2.MENU_LAYER_LIST_UPDATE for "LayerListSettings.SELECTED_LAYER" and
 * EditorCall.MENU_CLOSE for "LoadSettings.SOURCE", while the synchronous and worker-thread maps
 * stay empty. The init call is ActionDispatcher.menuStateHandler. EditorCall here comes from
 * app.event, a different class from the ui.editor EditorCall used by MenuCallRegistry, and the
 * getters return the shared static maps themselves.
 */
package app.ui.binding;

import java.util.HashMap;
import java.util.Map;

import app.event.ActionDispatcher;
import app.event.EditorCall;
import app.event.ActionDispatcher2;
import app.state.ActionRegistry;

public final class UiCallRegistry implements ActionRegistry {
   
   public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
   
   public static final HashMap<String, Action> mainThreadCalls = new HashMap<>();
   
   public static final HashMap<String, Action> workerThreadCalls = new HashMap<>();
   
   public static ActionDispatcher initCall;
   
   static {
      mainThreadCalls.put("LayerListSettings.SELECTED_LAYER", ActionDispatcher2.MENU_LAYER_LIST_UPDATE);
      mainThreadCalls.put("LoadSettings.SOURCE", EditorCall.MENU_CLOSE);
      initCall = ActionDispatcher.menuStateHandler;
   }
   
   @Override
   public final Action getInitCall() {
      return initCall;
   }
   
   @Override
   public final Map<String, Action> getMainThreadCalls() {
      return mainThreadCalls;
   }
   
   @Override
   public final Map<String, Action> getSynchronyCalls() {
      return synchronyCalls;
   }
   
   @Override
   public final Map<String, Action> getWorkerThreadCalls() {
      return workerThreadCalls;
   }
}
