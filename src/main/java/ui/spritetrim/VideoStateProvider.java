/*
 * Looks up the VideoState from the host's state handler on every call and casts it to that type.
 */
package ui.spritetrim;

import app.settings.StateHandlerProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.VideoState;

public final class VideoStateProvider extends Lambda<VideoState> implements Function0<VideoState> {

  public final StateHandlerProvider host;

  public VideoStateProvider(StateHandlerProvider stateHandlerProvider) {
    super(0);
    this.host = stateHandlerProvider;
  }

  @Override
  public final VideoState invoke() {
    return (VideoState) this.host.getStateHandler().getState(VideoState.class);
  }
}
