/*
 * Runs on an AudioEncodingTrack's decoder LoopThread and keeps pushing composed PCM into the
 * track's encoder through feedInput until the loop dies or decodeStopped is set. When feedInput
 * reports the target time reached, it retries once under the track's lock; if that also fails, it
 * marks decoding stopped when inputFinished is set, or otherwise raises the loop's pending flag.
 */
package app.media;

import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.utils.LoopState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AudioDecoderLoop extends Lambda implements Function1 {
   public final AudioEncodingTrack track;

   public AudioDecoderLoop(AudioEncodingTrack track) {
      super(1);
      this.track = track;
   }

   @Override
   public final Object invoke(Object o) {
      LoopState loop = (LoopState) o;
      Intrinsics.checkNotNullParameter(loop, "loop");
      AudioEncodingTrack track = this.track;

      while(loop.alive && !track.decodeStopped) {
         if (!AudioEncodingTrack.feedInput(track, track.lastDecodeTime)) {
            ReentrantLock lock = track.lock;
            lock.lock();

            try {
               // check again under the lock before stopping or pausing the loop
               if (!AudioEncodingTrack.feedInput(track, track.lastDecodeTime)) {
                  if (track.inputFinished) {
                     track.decodeStopped = true;
                  } else if (loop.alive) {
                     synchronized(loop.monitor) {
                        // pending is only written while holding loop.monitor, and only while the
                        // loop is still alive.
                        loop.pending = true;
                     }
                  }
               }
            } finally {
               lock.unlock();
            }
         }
      }

      return Unit.INSTANCE;
   }
}
