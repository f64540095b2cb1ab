/*
 * Binds the "UiStateMenu.TOOL_STACK_CHANGED" event synchronously to
 * BindingDispatcher.uiStateBinder, whose index-0 branch sets UiState.stateId from the current
 * tool, and leaves the main-thread and worker-thread maps empty. The getters return the shared
 * static maps themselves, so any change made through them is seen by every instance.
 */
package app.ui.binding;

import java.util.HashMap;
import java.util.Map;

import app.state.ActionRegistry;
import ui.editor.EditorCall;

public final class MenuCallRegistry implements ActionRegistry {
   
   public static final HashMap<String, Action> synchronyCalls = new HashMap<>();
   
   public static final HashMap<String, Action> mainThreadCalls;
   
   public static final HashMap<String, Action> workerThreadCalls;
   
   public static EditorCall initCall;
   
   static {
      synchronyCalls.put("UiStateMenu.TOOL_STACK_CHANGED", BindingDispatcher.uiStateBinder);
      mainThreadCalls = new HashMap<>();
      workerThreadCalls = new HashMap<>();
      // initCall is static and not final, so reassigning it changes what getInitCall returns for
      // all instances.
      initCall = EditorCall.UPDATE_MENU_STACK;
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
