package ly.img.android.pesdk.ui.model.state;

import ly.img.android.pesdk.backend.model.state.manager.ImglyState;

import app.editor.options.AudioTrackItem;

/**
 * Used to store audio data for the UI.
 */
public final class UiStateAudio extends ImglyState
{
    /**
     * Index and track data are set separately, and nothing here keeps them in step.
     */
    public int audioIndex;

    public AudioTrackItem audioData;
}
