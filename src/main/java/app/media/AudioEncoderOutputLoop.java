/*
 * Drains encoded audio from an AudioEncodingTrack's MediaCodec on the encoder LoopThread and hands
 * each real sample to the muxer. It polls dequeueOutputBuffer without blocking and registers the
 * track with the muxer on the format-change result. It ends when the end-of-stream flag arrives,
 * when the loop is killed, or when a stop is requested and the codec has nothing ready.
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

public final class AudioEncoderOutputLoop extends Lambda implements Function1 {
   public final AudioEncodingTrack encoder;

   public AudioEncoderOutputLoop(AudioEncodingTrack encoder) {
      super(1);
      this.encoder = encoder;
   }

   @Override
   public final Object invoke(Object o) {
      LoopState loop = (LoopState) o;
      Intrinsics.checkNotNullParameter(loop, "loop");
      AudioEncodingTrack encoder = this.encoder;

      while(loop.alive && !encoder.inputEnded) {
         // Dequeuing is allowed before the muxer starts only while trackIndex is still -1, so the
         // format-change result can arrive and add the track; once the track is added, output
         // waits until the muxer has started.
         if (encoder.muxer.started || encoder.trackIndex == -1) {
            // A timeout of 0 makes each poll return at once, so the loop re-checks the alive and
            // stop flags on every pass.
            int outputBufferIndex = encoder.codec.codec.dequeueOutputBuffer(encoder.bufferInfo, 0L);
            if (outputBufferIndex >= 0) {
               ByteBuffer outputBuffer = encoder.outputBuffers.get(outputBufferIndex);
               if (outputBuffer == null) {
                  throw new RuntimeException("EncoderOutputBuffer " + outputBufferIndex + " was null.");
               }

               MediaCodec.BufferInfo info = encoder.bufferInfo;
               // codec config data (flag 2) and empty buffers are not written
               if ((info.flags & 2) == 0 && info.size != 0) {
                  outputBuffer.position(info.offset);
                  outputBuffer.limit(encoder.bufferInfo.offset + encoder.bufferInfo.size);
                  encoder.muxer.writeSampleData(encoder.trackIndex, outputBuffer, encoder.bufferInfo);
               }

               encoder.codec.codec.releaseOutputBuffer(outputBufferIndex, false);
               // Flag 4 is MediaCodec's end-of-stream flag; seeing it ends the while loop through
               // inputEnded.
               if ((encoder.bufferInfo.flags & 4) != 0) {
                  encoder.inputEnded = true;
               }
            } else if (outputBufferIndex == -1) {
               // no output available yet
               if (encoder.stopRequested) {
                  loop.alive = false;
               }
            } else if (outputBufferIndex == -2) {
               MediaFormat outputFormat = encoder.codec.codec.getOutputFormat();
               Intrinsics.checkNotNullExpressionValue(outputFormat, "codec.native.outputFormat");
               encoder.trackIndex = encoder.muxer.addTrack(outputFormat);
            } else if (outputBufferIndex != -3) {
               Log.w("Encoder", Intrinsics.stringPlus("unexpected result from audioEncoder.dequeueOutputBuffer: ", outputBufferIndex));
            }
         } else {
            try {
               // Sleeps 1 ms per pass while waiting for the muxer to start, rather than spinning.
               Thread.sleep(1L);
            } catch (InterruptedException e) {
               throw AudioEncoderOutputLoop.<RuntimeException>sneakyThrow(e);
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
