/*
 * Drains a MediaSourceTrack's MediaCodec on its encoder LoopThread, writing each real encoded
 * sample to the muxer and recording its time in lastTimeNs. Polling does not block, and the
 * format-change result adds the track to the muxer. The loop ends on the end-of-stream flag, when
 * the loop is killed, or when the track is releasing and the codec has no output ready.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;

import ly.img.android.pesdk.utils.LoopState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MediaEncoderOutputLoop extends Lambda implements Function1 {
   public final MediaSourceTrack track;

   public MediaEncoderOutputLoop(MediaSourceTrack track) {
      super(1);
      this.track = track;
   }

   @Override
   public final Object invoke(Object o) {
      LoopState loop = (LoopState) o;
      Intrinsics.checkNotNullParameter(loop, "loop");
      MediaSourceTrack track = this.track;

      while(loop.alive && !track.inputDone) {
         // Before the muxer starts, dequeuing continues only while outputTrackIndex is -1, so the
         // format change can still register the track; otherwise the loop sleeps 1 ms per pass.
         if (track.muxer.started || track.outputTrackIndex == -1) {
            int outputBufferIndex = track.codec.dequeueOutputBuffer(track.bufferInfo, 0L);
            if (outputBufferIndex >= 0) {
               ByteBuffer outputBuffer = track.outputBuffers.get(outputBufferIndex);
               if (outputBuffer == null) {
                  throw new RuntimeException("EncoderOutputBuffer " + outputBufferIndex + " was null.");
               }

               MediaCodec.BufferInfo info = track.bufferInfo;
               // Stores the sample time in ns plus 999, e.g. 2 000 000 µs becomes 2 000 000 999;
               // readSampleTime divides this by 1000 to skip samples up to that time.
               track.lastTimeNs = info.presentationTimeUs * (long)1000 + (long)999;
               // codec config data (flag 2) and empty buffers are not written
               if ((info.flags & 2) == 0 && info.size != 0) {
                  outputBuffer.position(info.offset);
                  outputBuffer.limit(track.bufferInfo.offset + track.bufferInfo.size);
                  track.muxer.writeSampleData(track.outputTrackIndex, outputBuffer, track.bufferInfo);
               }

               track.codec.releaseOutputBuffer(outputBufferIndex, false);
               // Flag 4, end-of-stream, ends the while loop through inputDone.
               if ((track.bufferInfo.flags & 4) != 0) {
                  track.inputDone = true;
               }
            } else if (outputBufferIndex == -1) {
               // no output available yet
               if (track.releasing) {
                  loop.alive = false;
               }
            } else if (outputBufferIndex == -2) {
               MediaFormat outputFormat = track.codec.getOutputFormat();
               Intrinsics.checkNotNullExpressionValue(outputFormat, "codec.outputFormat");
               // Result -2 is MediaCodec's output-format-changed, so the muxer track is added from
               // the codec's actual output format.
               track.outputTrackIndex = track.muxer.addTrack(outputFormat);
            } else if (outputBufferIndex != -3) {
               Log.w("Encoder", Intrinsics.stringPlus("unexpected result from audioEncoder.dequeueOutputBuffer: ", outputBufferIndex));
            }
         } else {
            try {
               Thread.sleep(1L);
            } catch (InterruptedException e) {
               throw MediaEncoderOutputLoop.<RuntimeException>sneakyThrow(e);
            }
         }
      }

      return Unit.INSTANCE;
   }

   // rethrows a checked exception without wrapping it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
