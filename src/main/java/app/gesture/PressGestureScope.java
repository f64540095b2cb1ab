/*
 * Declares a Density-extending scope with a suspending awaitConfirmation that yields a Boolean.
 */
package app.gesture;

import kotlin.coroutines.Continuation;

public interface PressGestureScope extends androidx.compose.ui.unit.Density {
    Object awaitConfirmation(Continuation<? super Boolean> continuation);
}
