/*
 * Renders the current frame of a video composition, a list of PlaybackSource segments, into one
 * result texture and keeps an audio player in step with playback. State objects come from the
 * state handler through lazies. Two VideoPartTexture buffers alternate through textureIndex: one
 * shows the current segment while the other preloads the next. glSetup captures the start time and
 * starts audio; doOperation then picks the segment for the current time, swaps or loads the
 * buffers, sets the presentation time and draws into the result texture. The two release hooks
 * drop the audio player and the buffers' resources.
 */
package ly.img.android.pesdk.backend.operator.rox;

import app.operation.Operation;
import android.graphics.Matrix;

import app.gltexture.BitmapData;
import app.gltexture.FrameOwner;
import app.gltexture.ImageData;
import gl.GlShape2;

import java.util.List;
import java.util.concurrent.locks.Lock;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;

import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.decoder.sound.AudioCompositionPCMData;
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.utils.ResettableLazy;

import kotlin.jvm.internal.PropertyReference1Impl;

import app.state.PlaybackSource;

import render.request.LayerRequest;

import app.transform.MultiRect;
import app.transform.PooledMatrix;

public class RoxVideoCompositionOperation extends Operation {
   /**
    * Keys for reading the two Operation.LazyProperty delegates: index 0 for the result texture and
    * index 1 for the pair of part buffers.
    */
   public static final KProperty[] delegates = new KProperty[]{
      new PropertyReference1Impl(
         RoxVideoCompositionOperation.class, "resultTexture", "getResultTexture()Lly/img/android/opengl/textures/GlFrameBufferTexture;", 0
      ),
      new PropertyReference1Impl(
         RoxVideoCompositionOperation.class,
         "videoTextureBuffer",
         "getVideoTextureBuffer()[Lly/img/android/pesdk/backend/operator/rox/RoxVideoCompositionOperation$VideoPartTexture;", 0
      )
   };
   /**
    * On first access, each state object is fetched once through its provider and then reused.
    */
   public final Lazy loadState$delegate = LazyKt.lazy(new LoadStateProvider(this));
   public final Lazy videoState$delegate = LazyKt.lazy(new VideoStateProvider(this));
   public final Lazy trimSettings$delegate = LazyKt.lazy(new TrimSettingsProvider(this));
   public final Lazy showState$delegate = LazyKt.lazy(new EditorShowStateProvider(this));
   public final Lazy saveState$delegate = LazyKt.lazy(new EditorSaveStateProvider(this));
   public final Lazy compositionSettings$delegate = LazyKt.lazy(new VideoCompositionSettingsProvider(this));
   public final Lazy saveSettings$delegate = LazyKt.lazy(new SaveSettingsProvider(this));
   /**
    * Built by AudioPlayerFactory on the first getValue. updateAudioPlayback drives it only once it
    * exists, and reset is called on release and when nothing should play.
    */
   public final ResettableLazy<AudioSourcePlayer> audioPlayer$delegate = new ResettableLazy<>(null, AudioPlayerReleaser.INSTANCE, new AudioPlayerFactory(), 1);
   public final Operation.LazyProperty resultTextureCache$delegate = new Operation.LazyProperty(ResultTextureFactory.INSTANCE);
   public final Operation.LazyProperty videoPartTextures$delegate = new Operation.LazyProperty(new VideoPartTexturesFactory());
   /**
    * Either 0 or 1: the buffer that shows the current segment. The other buffer holds the
    * preloaded next segment.
    */
   public int textureIndex;
   /**
    * Starts true and is set again by onRelease, so the next non-preview frame reassigns the
    * segment even when lastSegment still matches.
    */
   public boolean forceSegmentUpdate = true;
   /**
    * The segment last made current. A change triggers a buffer swap or a reload.
    */
   public PlaybackSource lastSegment;
   /**
    * The segment last positioned on the next buffer, so the preload is not repeated on every
    * frame.
    */
   public PlaybackSource preloadedSegment;
   /**
    * Set the first time the current buffer reports loaded, so the ready events are dispatched only
    * once.
    */
   public boolean sourcePreloaded;
   /**
    * Read in glSetup. Non-preview frames write it back as the presentation time, and with
    * isTrimEnabled the current time is this value plus the trim start.
    */
   public long startTimeNanos;
   public int durationFrames;
   public final float memoryFactor = 1.0F;

   public final LoadState getLoadState() {
      return (LoadState)this.loadState$delegate.getValue();
   }

   public final VideoState getVideoState() {
      return (VideoState)this.videoState$delegate.getValue();
   }

   public final EditorShowState getShowState() {
      return (EditorShowState)this.showState$delegate.getValue();
   }

   public final boolean isTrimEnabled() {
      return ((EditorSaveState)this.saveState$delegate.getValue()).saving;
   }

   public final VideoCompositionSettings getCompositionSettings() {
      return (VideoCompositionSettings)this.compositionSettings$delegate.getValue();
   }

   /**
    * Returns the export rate when the save settings are VideoEditorSaveSettings with a rate other
    * than -1. With -1 it uses the active source's format rate, or 60 when there is no source or no
    * format info. For any other save settings it returns 1.
    */
   public final double getFrameRate() {
      SaveSettings saveSettings = (SaveSettings)this.saveSettings$delegate.getValue();
      double frameRate = 1.0;
      VideoEditorSaveSettings videoSaveSettings;
      if (saveSettings instanceof VideoEditorSaveSettings) {
         videoSaveSettings = (VideoEditorSaveSettings)saveSettings;
      } else {
         videoSaveSettings = null;
      }

      if (videoSaveSettings != null) {
         int exportFrameRate = videoSaveSettings.getExportFrameRate();
         if (exportFrameRate != -1) {
            frameRate = exportFrameRate;
         } else {
            // fall back to the frame rate of the source video
            VideoSource source = this.getLoadState().getActiveVideoSource();
            frameRate = 60.0;
            if (source != null) {
               VideoSource.FormatInfo info = source.fetchFormatInfo();
               if (info != null) {
                  frameRate = info.getFrameRate();
               }
            }
         }
      }

      return frameRate;
   }

   public final BitmapData getResultTexture() {
      return (BitmapData)this.resultTextureCache$delegate.getValue(delegates[0]);
   }

   public final RoxVideoCompositionOperation.VideoPartTexture getCurrentPartTexture() {
      return ((RoxVideoCompositionOperation.VideoPartTexture[])this.videoPartTextures$delegate.getValue(delegates[1]))[this.textureIndex];
   }

   /**
    * The other buffer: (textureIndex + 1) & 1 maps 0 to 1 and 1 to 0.
    */
   public final RoxVideoCompositionOperation.VideoPartTexture getNextPartTexture() {
      return ((RoxVideoCompositionOperation.VideoPartTexture[])this.videoPartTextures$delegate.getValue(delegates[1]))[this.textureIndex + 1 & 1];
   }

   public final List<PlaybackSource> getSegments() {
      return this.getCompositionSettings().getVideosValue();
   }

   /**
    * With isTrimEnabled (the save state's saving flag), the time is startTimeNanos plus the
    * clamped trim start. Otherwise it is the video state's clock.
    */
   public final long getCurrentTime() {
      long time;
      if (this.isTrimEnabled()) {
         time = this.startTimeNanos + ((TrimSettings)this.trimSettings$delegate.getValue()).getClampedStartTime();
      } else {
         time = this.getVideoState().getTime();
      }

      return time;
   }

   /**
    * Subtracted when mapping composition time to presentation time. It is 0 when the video state
    * has a fixed part.
    */
   public final long getTrimOffset() {
      long offset;
      if (this.getVideoState().part == null) {
         offset = ((TrimSettings)this.trimSettings$delegate.getValue()).getClampedStartTime();
      } else {
         offset = 0L;
      }

      return offset;
   }

   /**
    * Captures the frame presentation time and derives durationFrames from it at the current frame
    * rate. It then marks the video state ready and asks for the audio player to start.
    */
   @Override
   public final boolean glSetup() {
      boolean setupResult = super.glSetup();
      this.startTimeNanos = this.getVideoState().getFramePresentationTimeInNano();
      this.durationFrames = VideoSource.Companion.durationInNanoToFrame(this.startTimeNanos, this.getFrameRate());
      this.getVideoState().ready = true;
      this.updateAudioPlayback(true);
      return setupResult;
   }

   /**
    * startPlayer creates the player only for interactive playback: not headless, not saving, not
    * animating, and with at least one segment. Animating or an empty composition drops the player
    * instead. A player that exists plays while the video plays without seeking or saving, pauses
    * while seeking, and stops otherwise.
    */
   public final void updateAudioPlayback(boolean startPlayer) {
      boolean animating = this.getShowState().animating;
      boolean empty = this.getSegments().isEmpty();
      if (startPlayer && !this.isHeadlessRendered() && !this.isTrimEnabled() && !animating && !empty) {
         // accessing the value creates the player
         String.valueOf(this.audioPlayer$delegate.getValue());
      } else if (animating || empty) {
         this.audioPlayer$delegate.reset();
      }

      // only touch the player if it has already been created
      ResettableLazy<AudioSourcePlayer> audioPlayer = this.audioPlayer$delegate;
      // The holder's own lock is kept across the existence check and the play, pause or stop call,
      // so both happen as one locked step.
      Lock lock = audioPlayer.lock;
      lock.lock();
      try {
         Object value = audioPlayer.getValueIfCreated();
         if (value != null) {
            AudioSourcePlayer player = (AudioSourcePlayer)value;
            if (this.getVideoState().isPlaying() && !this.getVideoState().seeking && !this.isTrimEnabled()) {
               if (!player.isPlaying()) {
                  player.play();
               }
            } else if (this.getVideoState().seeking) {
               player.pause();
            } else {
               player.stop();
            }
         }
      } finally {
         lock.unlock();
      }
   }

   @Override
   public final float getEstimatedMemoryConsumptionFactor() {
      return this.memoryFactor;
   }

   /**
    * Does nothing while setup is still pending. Otherwise it drops the audio player and releases
    * both part buffers.
    */
   @Override
   public final void onOperatorReleased() {
      if (!this.needSetup) {
         this.audioPlayer$delegate.reset();
         this.getCurrentPartTexture().release();
         this.getNextPartTexture().release();
      }

   }

   /**
    * Unlike onOperatorReleased, this releases only the buffers' GL context. It sets
    * forceSegmentUpdate so the next frame reloads the segment into them.
    */
   @Override
   public final void onRelease() {
      super.onRelease();
      this.audioPlayer$delegate.reset();
      this.getCurrentPartTexture().releaseGlContext();
      this.getNextPartTexture().releaseGlContext();
      this.forceSegmentUpdate = true;
   }

   /**
    * With no segments the operation turns inactive and returns null. Otherwise it resolves the
    * segment for the current time, feeds it to the current buffer and draws that buffer into the
    * result texture.
    */
   @Override
   public final ImageData doOperation(LayerRequest requested) {
      if (this.getSegments().isEmpty()) {
         this.active = false;
         return null;
      }

      // Runs once, the first time the current buffer has loaded. It resets the clock if
      // autoRestart is set, then dispatches the ready events.
      if (!this.sourcePreloaded && this.getCurrentPartTexture().loaded) {
         this.sourcePreloaded = true;
         VideoState videoState = this.getVideoState();
         if (videoState.autoRestart) {
            VideoState.resetClock$default(videoState, 0L, false, 2, null);
            videoState.autoRestart = false;
         }

         videoState.dispatchEvent("VideoState.VIDEO_READY", false);
         this.getLoadState().dispatchEvent("LoadState.SOURCE_PRELOADED", false);
      }

      // Preview path: rounded time, preloading of the next segment, and a presentation time
      // snapped to a frame.
      if (requested.isPreviewMode()) {
         this.active = true;
         PlaybackSource nextPart = this.getVideoState().part;
         long currentTime = this.getCurrentTime();
         // For example, 2499 has remainder 499 and becomes 2000; 2500 has remainder 500 and
         // becomes 3000.
         long remainder = currentTime % 1000L;
         long roundedTime;
         // round the time to the nearest multiple of 1000
         if (remainder < 1000L / 2) {
            roundedTime = currentTime - remainder;
         } else {
            roundedTime = currentTime + (1000L - remainder);
         }

         PlaybackSource currentPart;
         // Without a fixed part, the segment at offset 0 from the rounded time is current and the
         // one at offset 1 is next. A fixed part serves as both. If there is no current segment,
         // nothing is drawn.
         if (nextPart == null) {
            currentPart = VideoCompositionSettings.findPart$default(
               this.getCompositionSettings(), roundedTime, 0, true, this.getVideoState().seeking, 2, null
            );
            if (currentPart == null) {
               return null;
            }
         } else {
            currentPart = nextPart;
         }

         if (nextPart == null) {
            nextPart = this.getCompositionSettings().findPart(roundedTime, 1, true, this.getVideoState().seeking);
            if (nextPart == null) {
               // With no next segment, next equals current, which turns off preloading below.
               nextPart = currentPart;
            }
         }

         // On a segment change, the buffers swap when the next buffer already holds the segment.
         // Otherwise the current buffer is loaded with it.
         if (!Intrinsics.areEqual(currentPart, this.lastSegment)) {
            // the preloaded texture already holds the new part, so swap the buffers
            if (!Intrinsics.areEqual(this.getCurrentPartTexture().segment, currentPart) && Intrinsics.areEqual(this.getNextPartTexture().segment, currentPart)) {
               int nextIndex = this.textureIndex + 1;
               this.textureIndex = this.getSegments().isEmpty() ? -1 : nextIndex & 1;
            }

            if (!Intrinsics.areEqual(this.getCurrentPartTexture().segment, currentPart)) {
               this.getCurrentPartTexture().setSegment(currentPart);
            }

            this.lastSegment = currentPart;
         }

         // Preloads only a next segment that differs from the current one, and only once per
         // segment. The buffer is positioned at the later of the segment's position and the trim
         // offset resolved into that segment.
         if (!Intrinsics.areEqual(currentPart, nextPart) && !Intrinsics.areEqual(nextPart, this.preloadedSegment)) {
            if (!Intrinsics.areEqual(this.getNextPartTexture().segment, nextPart)) {
               this.getNextPartTexture().setSegment(nextPart);
            }

            this.getNextPartTexture().setTimestamp(Math.max(nextPart.getPosition(), nextPart.resolveTime(this.getTrimOffset(), false)));
            this.preloadedSegment = nextPart;
         }

         // partTime is the rounded time resolved into the segment. The presentation time is the
         // rounded time minus the trim offset, snapped to a frame at getFrameRate.
         long partTime = currentPart.resolveTime(roundedTime, false);
         this.getVideoState().setPresentationTime(VideoSource.Companion.durationSnapToFrame(roundedTime - this.getTrimOffset(), this.getFrameRate()));
         this.getCurrentPartTexture().setTimestamp(partTime);
      } else {
         // Non-preview path: it uses the exact current time, with no rounding and no preloading.
         PlaybackSource part = VideoCompositionSettings.findPart$default(this.getCompositionSettings(), this.getCurrentTime(), 0, false, false, 10, null);
         if (part != null) {
            this.active = true;
            // Reloads on a segment change, or once after onRelease through forceSegmentUpdate.
            if (!Intrinsics.areEqual(part, this.lastSegment) || this.forceSegmentUpdate) {
               this.forceSegmentUpdate = false;
               this.getCurrentPartTexture().setSegment(part);
               this.lastSegment = part;
            }

            long partTime = part.resolveTime(this.getCurrentTime(), false);
            // The frame is ready once the frame at partTime - 1 is cached, or at once for a
            // segment without video.
            boolean frameCached = this.getCurrentPartTexture().isFrameCached(partTime - 1L);
            this.getVideoState().ready = frameCached || !part.hasVideo();
            // The presentation time stays at startTimeNanos in this mode.
            this.getVideoState().setPresentationTime(this.startTimeNanos);
         } else {
            // No segment at this time: the state is not ready, but the result texture is still
            // drawn below.
            this.getVideoState().ready = false;
         }
      }

      // Resized on every call to the request's sample size.
      this.getResultTexture().setSize(requested.getSampleWidth(), requested.getSampleHeight());
      // While the preview buffer has not loaded, an empty record pass runs on the result texture
      // instead of drawing the buffer.
      if (requested.isPreviewMode() && !this.getCurrentPartTexture().loaded) {
         BitmapData resultTexture = this.getResultTexture();

         try {
            resultTexture.startRecord(true, 0);
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            resultTexture.stopRecord();
         }
      } else {
         // The whole source, drawn turned into the requested region below.
         MultiRect drawRect = MultiRect.obtainCopy(this.getShowState().tempRect);
         PooledMatrix transformation = PooledMatrix.obtain();
         boolean rotated = false;
         // For a rotation of 90 or 270 degrees, the buffer's width and height are swapped before
         // fitting.
         if (this.getCurrentPartTexture().getRotation() % 180 != 0) {
            rotated = true;
         }

         MultiRect fittedRect = MultiRect.obtain();
         LoadState loadState = this.getLoadState();
         int textureWidth;
         if (rotated) {
            textureWidth = this.getCurrentPartTexture().height;
         } else {
            textureWidth = this.getCurrentPartTexture().width;
         }

         int textureHeight;
         if (rotated) {
            textureHeight = this.getCurrentPartTexture().width;
         } else {
            textureHeight = this.getCurrentPartTexture().height;
         }

         MultiRect.fitInto(
            fittedRect, loadState.getSourceSize().width, this.getLoadState().getSourceSize().height, textureWidth, textureHeight, false
         );
         // Maps the show state's tempRect, centred, onto the fitted rect, and applies that mapping
         // to the source's rect.
         transformation.setRectToRect(this.getShowState().tempRect, fittedRect, Matrix.ScaleToFit.CENTER);
         fittedRect.recycle();
         transformation.mapRect(drawRect);
         transformation.recycle();
         // The source's corners, turned as the request asks (TransformSettings' matrix), placed in
         // the requested region.
         float[] corners = GlShape2.regionCorners(this.getShowState().tempRect, requested.getTransformation(), requested.getRegion());
         this.getResultTexture().drawTexture(this.getCurrentPartTexture(), drawRect, corners, true, -16777216);
         drawRect.recycle();
      }

      this.flagAsDirty();
      BitmapData resultTexture = this.getResultTexture();
      boolean hasContent;
      // A side of 1 or less, as in the 1x1 texture from ResultTextureFactory, counts as no
      // content, so null is returned.
      if (resultTexture.width > 1 && resultTexture.height > 1) {
         hasContent = true;
      } else {
         hasContent = false;
      }

      ImageData result;
      if (hasContent) {
         result = resultTexture;
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Invoked through audioPlayer$delegate. It builds a player over PCM data composed from the
    * operation's state handler.
    */
   private final class AudioPlayerFactory extends Lambda implements Function0 {
      AudioPlayerFactory() {
         super(0);
      }

      @Override
      public final Object invoke() {
         return new AudioSourcePlayer(
            RoxVideoCompositionOperation.this.getStateHandler(),
            new AudioCompositionPCMData(RoxVideoCompositionOperation.this.getStateHandler(), false, 2, null),
            true,
            true
         );
      }
   }

   /**
    * Builds the two part buffers that textureIndex alternates between.
    */
   private final class VideoPartTexturesFactory
      extends Lambda<RoxVideoCompositionOperation.VideoPartTexture[]>
      implements Function0<RoxVideoCompositionOperation.VideoPartTexture[]> {
      VideoPartTexturesFactory() {
         super(0);
      }

      @Override
      public final RoxVideoCompositionOperation.VideoPartTexture[] invoke() {
         RoxVideoCompositionOperation.VideoPartTexture[] textures = new RoxVideoCompositionOperation.VideoPartTexture[2];
         for (int index = 0; index < 2; index++) {
            textures[index] = new RoxVideoCompositionOperation.VideoPartTexture();
         }

         return textures;
      }
   }

   /**
    * Frame source for one segment. doOperation compares segment against the wanted PlaybackSource
    * to decide on swaps and reloads.
    */
   public final class VideoPartTexture extends FrameOwner {
      public PlaybackSource segment;

      /**
       * A null segment only clears the field and keeps the previous video source set.
       */
      public final void setSegment(PlaybackSource segment) {
         this.segment = segment;
         if (segment != null) {
            this.setVideoSource(segment.getVideoSource());
         }

      }

      public VideoPartTexture() {
         super(0, 0, 3, null);
         // 9729 = GL_LINEAR
         ImageData.setFilter((ImageData)this, 9729, 0, 2, (Object)null);
      }
   }
}
