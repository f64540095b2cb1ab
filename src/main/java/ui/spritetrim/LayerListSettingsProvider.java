/*
 * Looks up the LayerListSettings state from the host's state handler on each call and casts it to
 * that type; nothing is cached here.
 */
package ui.spritetrim;

import app.settings.StateHandlerProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;

public final class LayerListSettingsProvider extends Lambda<LayerListSettings> implements Function0<LayerListSettings> {

  public final StateHandlerProvider host;

  public LayerListSettingsProvider(StateHandlerProvider stateHandlerProvider) {
    super(0);
    this.host = stateHandlerProvider;
  }

  @Override
  public final LayerListSettings invoke() {
    return (LayerListSettings) this.host.getStateHandler().getState(LayerListSettings.class);
  }
}
