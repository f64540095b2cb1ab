/*
 * Supplies an action registry from static tables. Three state keys map to actions in the
 * synchronous table, the main-thread and worker-thread tables stay empty, and the init action is
 * the audio slider handler, whose execute checks those same three keys. Every instance returns the
 * same static maps.
 */
package app.editor4;

import java.util.HashMap;
import java.util.Map;

import app.event.ActionDispatcher2;
import app.state.ActionRegistry;
import app.ui.binding.BindingDispatcher;
import ui.editor.EditorCall;

public final class EditorCallRegistry implements ActionRegistry {
   public static final HashMap<String, Action> mainThreadCalls;

   public static final HashMap<String, Action> synchronyCalls = new HashMap<>();

   public static final HashMap<String, Action> workerThreadCalls;

   public static ViewStateCallback initCall;

   static {
      // Field initializers and this block run in source order, so synchronyCalls already exists
      // here.
      HashMap<String, Action> calls = synchronyCalls;
      calls.put("AudioOverlaySettings.AUDIO_OVERLAY_SELECTED", BindingDispatcher.audioPlayWindowBinder);
      calls.put("AudioOverlaySettings.START_TIME", EditorCall.sliderInvalidate);
      calls.put("VideoState.PRESENTATION_TIME", ActionDispatcher2.AUDIO_SLIDER_INVALIDATE);
      mainThreadCalls = new HashMap<>();
      workerThreadCalls = new HashMap<>();
      initCall = ViewStateCallback.audioSliderHandler;
   }

   @Override
   public Action getInitCall() {
      return initCall;
   }

   @Override
   public Map<String, Action> getMainThreadCalls() {
      return mainThreadCalls;
   }

   @Override
   public Map<String, Action> getSynchronyCalls() {
      return synchronyCalls;
   }

   @Override
   public Map<String, Action> getWorkerThreadCalls() {
      return workerThreadCalls;
   }
}
