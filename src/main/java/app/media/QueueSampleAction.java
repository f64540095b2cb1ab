/*
 * Callback that takes one decoded sample's BufferInfo and bytes and queues them into a
 * MediaSourceTrack's codec, shifted back by the track's startOffsetNs. It also stores the shifted
 * time in nanoseconds in the given LongRef, adds end-of-stream once the source time reaches
 * endTimeNs, and swallows any codec exception.
 */
package app.media;

import java.nio.ByteBuffer;

import ly.img.android.pesdk.backend.decoder.BufferInfo;
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class QueueSampleAction extends Lambda implements Function2 {
   public final MediaSourceTrack source;
   public final Ref.LongRef muxer;

   public QueueSampleAction(MediaSourceTrack source, Ref.LongRef muxer) {
      super(2);
      this.source = source;
      this.muxer = muxer;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      BufferInfo sourceInfo = (BufferInfo) o;
      byte[] rawData = (byte[]) o1;
      Intrinsics.checkNotNullParameter(sourceInfo, "sourceInfo");
      Intrinsics.checkNotNullParameter(rawData, "rawData");
      MediaSourceTrack source = this.source;
      Ref.LongRef muxer = this.muxer;

      try {
         // If no input slot frees up within 500 ms, this sample is dropped.
         int inputBufferId = source.codec.dequeueInputBuffer(500000L);
         if (inputBufferId >= 0) {
            ByteBuffer inputBuffer = ((InputBufferCompat)source.inputBuffers.getValue()).get(inputBufferId);
            if (inputBuffer != null) {
               inputBuffer.clear();
               inputBuffer.put(rawData);
            } else {
               inputBuffer = null;
            }

            if (inputBuffer != null) {
               long sourcePresentationTimeUs = sourceInfo.getPresentationTimeUs();
               // E.g. a 3 000 000 µs sample with startOffsetNs 1 000 000 000 is queued at 2 000
               // 000 µs, and the LongRef gets 2 000 000 000 ns.
               long presentationTimeUs = sourcePresentationTimeUs - source.startOffsetNs / (long)1000;
               muxer.element = sourcePresentationTimeUs * (long)1000 - source.startOffsetNs;
               // samples before the start offset are skipped
               if (presentationTimeUs >= (long)0) {
                  sourcePresentationTimeUs *= (long)1000;
                  // endTimeNs is compared with the unshifted source time.
                  if (sourcePresentationTimeUs >= source.endTimeNs) {
                     sourceInfo.setFlags(sourceInfo.getFlags() | 4);
                  }

                  source.codec.queueInputBuffer(inputBufferId, 0, rawData.length, presentationTimeUs, sourceInfo.getFlags());
               } else {
                  // A sample before the start offset still returns its slot to the codec, as an
                  // empty buffer at time 0 with no flags.
                  source.codec.queueInputBuffer(inputBufferId, 0, 0, 0L, 0);
               }
            }
         }
      } catch (Exception e) {
      }

      return Unit.INSTANCE;
   }
}
