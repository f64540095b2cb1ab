/*
 * Track of a muxed export that can be filled in two ways: through a MediaCodec whose output a
 * MediaEncoderOutputLoop drains to the muxer, or by copying samples straight from a MediaDecoder
 * with readSampleTime. lastTimeNs, set by the output loop, lets the direct copy skip samples
 * already written. addTrack must run before readSampleTime writes, start2 runs the codec path, and
 * release stops the output loop and frees the codec and decoder.
 */
package app.media;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import ly.img.android.pesdk.backend.decoder.MediaDecoder;
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat;
import ly.img.android.pesdk.backend.decoder.media.OutputBufferCompat;
import ly.img.android.pesdk.utils.LoopThread;
import ly.img.android.pesdk.utils.ResettableLazy;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MediaSourceTrack {
   public final MuxerWriter muxer;
   public MediaCodec codec;
   public long startOffsetNs;
   public long endTimeNs;
   public boolean inputDone;
   public boolean releasing;
   public ByteBuffer sampleBuffer;
   public final MediaDecoder decoder;
   public final Lazy inputBuffers;
   public OutputBufferCompat outputBuffers;
   public int outputTrackIndex;
   public MediaCodec.BufferInfo bufferInfo;
   public long lastTimeNs;
   public final ResettableLazy<LoopThread> encoderThread;

   public MediaSourceTrack(MuxerWriter muxer, MediaCodec codec, long startOffsetNs, long endTimeNs, MediaDecoder decoder) {
      super();
      Intrinsics.checkNotNullParameter(muxer, "muxer");
      this.muxer = muxer;
      this.codec = codec;
      this.startOffsetNs = startOffsetNs;
      this.endTimeNs = endTimeNs;
      this.decoder = decoder;
      this.outputTrackIndex = -1;
      this.bufferInfo = new MediaCodec.BufferInfo();
      this.outputBuffers = new OutputBufferCompat(codec);
      this.inputBuffers = LazyKt.lazy((Function0)(new Function0() {
         public final InputBufferCompat invoke() {
            return new InputBufferCompat(MediaSourceTrack.this.codec);
         }
      }));
      // Set as µs × 1000 + 999. -1 means no output has been seen yet.
      this.lastTimeNs = -(long)1;
      this.encoderThread = new ResettableLazy<>(null, null, (Function0)(new Function0() {
         public final LoopThread invoke() {
            return new LoopThread(Intrinsics.stringPlus("Encoder ", System.nanoTime()), (Function1)(new MediaEncoderOutputLoop(MediaSourceTrack.this)));
         }
      }), 3);
      muxer.tracks.add(this);
   }

   /**
    * The codec is started before the output thread begins dequeuing from it.
    */
   public final void start2() {
      this.codec.start();
      this.encoderThread.getValue().start();
   }

   /**
    * Copies one sample from the decoder straight to the muxer. It returns -1 when there is no
    * decoder or the track is done, 0 while the muxer has not started, and otherwise the written
    * sample's time in ns, or -1 when that sample was the last one.
    */
   public final long readSampleTime(long presentationTimeSourceTime) {
      MediaDecoder decoder = this.decoder;
      long result;
      if (decoder == null) {
         result = -(long)1;
      } else if (!this.muxer.started) {
         result = 0L;
      } else if (this.inputDone) {
         result = -(long)1;
      } else {
         boolean isFirst = false;
         ByteBuffer buffer = this.sampleBuffer;
         if (buffer == null) {
            // Created on the first call only; isFirst makes that call skip ahead to a key frame
            // (flag 1).
            buffer = decoder.createSampleBuffer();
            this.sampleBuffer = buffer;
            isFirst = true;
         }

         // For example, lastTimeNs 2 000 000 999 gives a minimum of 2 000 000 µs.
         long minTimeUs = this.lastTimeNs / (long)1000;
         long sampleTimeUs;
         // skip samples that were already written; the first read also waits for a key frame
         do {
            decoder.pullNextSampleData(buffer, this.bufferInfo);
            sampleTimeUs = this.bufferInfo.presentationTimeUs;
         } while (sampleTimeUs < minTimeUs && (this.bufferInfo.flags & 4) == 0
               || isFirst && (this.bufferInfo.flags & 1) == 0);

         long sampleTimeNs = sampleTimeUs * (long)1000;
         // More follows only while the sample is before the given time and lacks end-of-stream;
         // e.g. a 5 000 000 µs sample against 5 000 000 000 ns ends the track.
         boolean hasMore = sampleTimeNs < presentationTimeSourceTime && (this.bufferInfo.flags & 4) == 0;
         if (!hasMore) {
            // Forcing end-of-stream onto the last written sample and setting inputDone makes later
            // calls return -1 at once.
            this.bufferInfo.flags |= 4;
            this.inputDone = true;
         }

         try {
            // outputTrackIndex must already be set by addTrack; it stays -1 otherwise.
            this.muxer.writeSampleData(this.outputTrackIndex, buffer, this.bufferInfo);
         } catch (IllegalStateException e) {
            throw new IllegalStateException();
         }

         result = hasMore ? sampleTimeNs : -(long)1;
      }

      return result;
   }

   /**
    * Adds the track once from the decoder's streaming format, and later calls do nothing; the
    * decoder must be non-null here.
    */
   public final void addTrack() {
      try {
         if (this.outputTrackIndex < 0) {
            MuxerWriter muxer = this.muxer;
            MediaDecoder decoder = this.decoder;
            Intrinsics.checkNotNull(decoder);
            this.outputTrackIndex = muxer.addTrack(decoder.streamingFormat());
         }

      } catch (IllegalStateException e) {
         throw new IllegalStateException();
      }
   }

   /**
    * Does nothing unless the encoder thread was created. releasing lets the output loop stop when
    * the codec has no output ready, and the reset callback runs the loop, then stops and releases
    * the codec and releases the decoder if there is one.
    */
   public final void release() {
      if (this.encoderThread.isInitialized()) {
         this.releasing = true;
         this.encoderThread.reset((Function1)(new Function1() {
            public final Object invoke(Object o) {
               LoopThread it = (LoopThread) o;
               Intrinsics.checkNotNullParameter(it, "it");
               it.runLoop();
               MediaCodec codec = MediaSourceTrack.this.codec;
               codec.stop();
               codec.release();
               MediaDecoder decoder = MediaSourceTrack.this.decoder;
               if (decoder != null) {
                  decoder.release();
               }

               return Unit.INSTANCE;
            }
         }));
      }

   }
}
