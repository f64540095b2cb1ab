/*
 * Starts playback on the mixer's AudioTrack, then launches a LoopThread named "audio mixer" that
 * runs the mixer's MixerLoop, and returns that thread.
 */
package audio;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.utils.LoopThread;

public final class MixerThreadStarter extends Lambda implements Function0 {
    public final AudioMixer mixer;

    @Override
    public final Object invoke() {
        Thread mixerThread = new LoopThread("audio mixer", this.mixer.mixerLoop);
        // play() comes first because MixerLoop only writes while the track is playing.
        this.mixer.audioTrack.play();
        mixerThread.start();
        return mixerThread;
    }

    public MixerThreadStarter(AudioMixer mixer) {
        super(0);
        this.mixer = mixer;
    }
}
