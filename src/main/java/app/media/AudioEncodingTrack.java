/*
 * Audio track of a muxed export: it reads PCM from an AudioCompositionPCMData, feeds it into an
 * AudioEncoder's MediaCodec, and through an AudioEncoderOutputLoop on its own LoopThread writes
 * the encoded output to the MuxerWriter it registers with. An AudioDecoderLoop on a second
 * LoopThread drives feedInput, using lastDecodeTime as the target. readPosition counts sample
 * frames from the composition start, and lastPresentationTime holds the end of the last queued
 * buffer in nanoseconds.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import ly.img.android.pesdk.backend.decoder.AudioSource;
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat;
import ly.img.android.pesdk.backend.decoder.media.OutputBufferCompat;
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData;
import ly.img.android.pesdk.utils.LoopThread;
import ly.img.android.pesdk.utils.ResettableLazy;
import ly.img.android.pesdk.utils.SharedBufferCache;

import app.editor2.GestureUtils;
import media.MediaFormatsKt;
import app.settings.StateHandler;
import audio.AudioEncoder;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import util.DensityUtils;

public final class AudioEncodingTrack {
   public final StateHandler stateHandler;
   public final MuxerWriter muxer;
   public final AudioEncoder codec;
   public final long startTimeNs;
   public final long endTimeNs;
   /**
    * Read by the decoder loop under lock; once true and feedInput has nothing left to feed,
    * decoding stops.
    */
   public volatile boolean inputFinished;
   public volatile boolean decodeStopped;
   /**
    * Set by the output loop when the encoder emits end-of-stream; after that feedInput does
    * nothing and returns false.
    */
   public boolean inputEnded;
   public long readPosition;
   public final ReentrantLock lock;
   public final ResettableLazy<LoopThread> decoderThread;
   public final AudioCompositionPCMData pcmData;
   /**
    * Target handed to feedInput by the decoder loop: feeding continues while lastPresentationTime
    * is below it.
    */
   public long lastDecodeTime;
   public final ResettableLazy<LoopThread> encoderThread;
   /**
    * Starts at startTimeNs, so the first queued buffer gets timestamp 0.
    */
   public long lastPresentationTime;
   public boolean started;
   public boolean stopRequested;
   public MediaFormat format;
   public int trackIndex;
   public MediaCodec.BufferInfo bufferInfo;
   public int sampleRate;
   public int channelCount;
   public SharedBufferCache<short[]> pcmBuffer;
   public OutputBufferCompat outputBuffers;
   public final Lazy inputBuffers;

   public AudioEncodingTrack(StateHandler stateHandler, MuxerWriter muxer, AudioEncoder codec, long startTimeNs, long endTimeNs) {
      super();
      Intrinsics.checkNotNullParameter(stateHandler, "stateHandler");
      Intrinsics.checkNotNullParameter(muxer, "muxer");
      this.stateHandler = stateHandler;
      this.muxer = muxer;
      this.codec = codec;
      this.startTimeNs = startTimeNs;
      this.endTimeNs = endTimeNs;
      this.format = codec.format;
      // Stays -1 until the output loop sees the codec's format change and adds the track to the
      // muxer.
      this.trackIndex = -1;
      this.bufferInfo = new MediaCodec.BufferInfo();
      this.sampleRate = MediaFormatsKt.getIntOr(this.format, "sample-rate", 44100);
      this.channelCount = MediaFormatsKt.getIntOr(this.format, "channel-count", 2);
      MediaFormatsKt.getIntOr(this.format, "channel-mask", 12);
      this.pcmBuffer = new SharedBufferCache<>();
      this.outputBuffers = new OutputBufferCompat(codec);
      this.inputBuffers = LazyKt.lazy((Function0)(new Function0() {
         public final InputBufferCompat invoke() {
            return new InputBufferCompat(AudioEncodingTrack.this.codec);
         }
      }));
      // Starting frame for the composition read, e.g. 44100 Hz with startTimeNs 2 000 000 000
      // gives 88200.
      this.readPosition = DensityUtils.roundToLong(this.sampleRate * startTimeNs * 1 / 1E09);
      this.lock = new ReentrantLock();
      this.decoderThread = new ResettableLazy<>(null, null, (Function0)(new Function0() {
         public final LoopThread invoke() {
            return new LoopThread(Intrinsics.stringPlus("Decoder ", System.nanoTime()), (Function1)(new AudioDecoderLoop(AudioEncodingTrack.this)));
         }
      }), 3);
      this.pcmData = new AudioCompositionPCMData(stateHandler, false);
      this.encoderThread = new ResettableLazy<>(null, null, (Function0)(new Function0() {
         public final LoopThread invoke() {
            return new LoopThread(Intrinsics.stringPlus("Encoder ", System.nanoTime()), (Function1)(new AudioEncoderOutputLoop(AudioEncodingTrack.this)));
         }
      }), 3);
      muxer.tracks.add(this);
      this.lastPresentationTime = startTimeNs;
   }

   /**
    * Queues one encoder input buffer of PCM: it waits up to 500 ms for a free slot, fills the slot
    * from pcmData at readPosition, stamps it with the previous lastPresentationTime relative to
    * startTimeNs, and adds end-of-stream once the new position reaches endTimeNs. It returns true
    * while lastPresentationTime is still below the given target, and false once the target is
    * reached or inputEnded is set.
    */
   public static final boolean feedInput(AudioEncodingTrack track, long desiredPresentationTimeUs) {
      boolean hasFed = false;
      if (!track.inputEnded) {
         try {
            int inputBufferId = track.codec.codec.dequeueInputBuffer(500000L);
            if (inputBufferId >= 0) {
               ShortBuffer sampleBuffer = null;
               int sampleSize = 0;
               ByteBuffer inputBuffer = ((InputBufferCompat)track.inputBuffers.getValue()).get(inputBufferId);
               if (inputBuffer != null) {
                  ByteBuffer orderedBuffer = inputBuffer.order(AudioSource.PCM_BYTE_ORDER);
                  if (orderedBuffer != null) {
                     ShortBuffer shortBuffer = orderedBuffer.asShortBuffer();
                     if (shortBuffer != null) {
                        shortBuffer.clear();
                        sampleBuffer = shortBuffer;
                        sampleSize = shortBuffer.capacity();
                     }
                  }
               }

               if (sampleBuffer != null) {
                  // reuse the cached array when its length fits, otherwise replace it
                  SharedBufferCache cache = track.pcmBuffer;
                  SharedBufferCache.Entry builder = cache.entry;
                  Object cached = cache.value;
                  // The cached array is reused only when its length equals the buffer's capacity
                  // in shorts, and it is zeroed before reuse; an array of the wrong size goes to
                  // onRelease and is replaced.
                  builder.inUse = cached != null && ((short[]) cached).length == sampleSize;
                  if (builder.inUse) {
                     Object previous = builder.cache.value;
                     if (previous != null) {
                        java.util.Arrays.fill((short[]) previous, (short) 0);
                     }
                  }

                  SharedBufferCache owner = builder.cache;
                  Object current = owner.value;
                  if (current == null || !builder.inUse) {
                     if (current != null) {
                        owner.onRelease.invoke(current);
                     }
                     current = new short[sampleSize];
                     builder.cache.value = current;
                  }

                  short[] rawData = (short[]) current;
                  // readData fills rawData and returns the advanced frame position.
                  track.readPosition = track.pcmData.readData(rawData, track.readPosition, track.sampleRate, track.channelCount);
                  sampleBuffer.put(rawData).position(0);
                  // Converts the new position to time, e.g. 132300 frames at 44100 Hz gives 3 000
                  // 000 µs, then 3 000 000 000 ns.
                  long presentationTimeUs = DensityUtils.roundToLong(track.readPosition * 1E06 / (track.sampleRate * 1));
                  long presentationTimeNs = presentationTimeUs * (long)1000;
                  int bufferInfoFlags = 0;
                  boolean eof = presentationTimeNs >= track.endTimeNs;
                  if (eof) {
                     // end of stream
                     bufferInfoFlags = 4;
                  }

                  int dataSize = rawData.length * 2;
                  // The timestamp marks this buffer's start: with lastPresentationTime still at
                  // startTimeNs, the first buffer is queued at 0 µs; the size is in bytes, two per
                  // short.
                  track.codec.codec.queueInputBuffer(inputBufferId, 0, dataSize, GestureUtils.convertTimeUnits(track.lastPresentationTime - track.startTimeNs, TimeUnit.NANOSECONDS, TimeUnit.MICROSECONDS), bufferInfoFlags);
                  track.lastPresentationTime = presentationTimeNs;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         hasFed = track.lastPresentationTime < desiredPresentationTimeUs;
      }

      return hasFed;
   }
}
