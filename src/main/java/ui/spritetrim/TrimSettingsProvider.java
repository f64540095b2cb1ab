/*
 * Looks up the TrimSettings state from the host's state handler on every call and casts it to that
 * type.
 */
package ui.spritetrim;

import app.settings.StateHandlerProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.TrimSettings;

public final class TrimSettingsProvider extends Lambda<TrimSettings> implements Function0<TrimSettings> {

  public final StateHandlerProvider host;

  public TrimSettingsProvider(StateHandlerProvider stateHandlerProvider) {
    super(0);
    this.host = stateHandlerProvider;
  }

  @Override
  public final TrimSettings invoke() {
    return (TrimSettings) this.host.getStateHandler().getState(TrimSettings.class);
  }
}
