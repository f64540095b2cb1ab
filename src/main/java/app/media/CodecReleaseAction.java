/*
 * Teardown callback for an AudioEncodingTrack's LoopThread: it first calls runLoop on the given
 * thread, then stops and releases the track's MediaCodec and releases its PCM composition data, so
 * the codec is freed only after runLoop has returned.
 */
package app.media;

import ly.img.android.pesdk.utils.LoopThread;

import audio.AudioEncoder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CodecReleaseAction extends Lambda implements Function1 {
   public final AudioEncodingTrack track;

   public CodecReleaseAction(AudioEncodingTrack track) {
      super(1);
      this.track = track;
   }

   @Override
   public final Object invoke(Object o) {
      LoopThread it = (LoopThread) o;
      Intrinsics.checkNotNullParameter(it, "it");
      it.runLoop();
      AudioEncodingTrack track = this.track;
      AudioEncoder codec = track.codec;
      codec.codec.stop();
      codec.codec.release();
      track.pcmData.release();
      return Unit.INSTANCE;
   }
}
