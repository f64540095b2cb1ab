package app.state;

/**
 * Is told when a playback source (a composition part) changes its timing.
 */
public interface PlaybackListener {
    void onPartChanged(PlaybackSource playbackSource);
}
