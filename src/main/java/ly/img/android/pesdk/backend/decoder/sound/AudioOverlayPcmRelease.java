/*
 * Release callback for the overlay reader's ResettableLazy: the generic invoke casts its argument
 * to PcmReader and releases it unless it is null, then returns Unit.
 */
package ly.img.android.pesdk.backend.decoder.sound;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import ly.img.android.pesdk.utils.PcmReader;

import kotlin.jvm.internal.Lambda;

final class AudioOverlayPcmRelease extends Lambda implements Function1 {

    public final static AudioOverlayPcmRelease INSTANCE = new AudioOverlayPcmRelease();

    public AudioOverlayPcmRelease() {
        super(1);
    }

    @Override
    public Object invoke(Object pcm) {
        invoke((PcmReader) pcm);
        return Unit.INSTANCE;
    }

    public final void invoke(PcmReader pcm) {
        if (pcm != null) {
            pcm.release();
        }
    }
}
