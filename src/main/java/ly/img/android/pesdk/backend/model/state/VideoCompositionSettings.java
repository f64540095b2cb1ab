/*
 * Holds the ordered list of parts that make up a video composition and guards it with one fair
 * read-write lock. Mutating methods give up this thread's read holds and take the write lock. They
 * change the list and retake the read holds before unlocking, then refresh the video duration and
 * dispatch list events. findPartIndexAt maps a player time to a part index by summing each part's
 * playing length in list order, optionally wrapping within the trimmed range. Each CompositionPart
 * keeps a weak link back to these settings, a cut and an end point in its source, and derives its
 * timeline position from its previous part. Parts are parcelled as a CompositionPartRef plus their
 * uuid, and onAttached relinks them to the settings.
 */
package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.collections.CollectionsKt;

import kotlin.Lazy;


import kotlin.LazyKt;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.license.Feature;

import ly.img.android.pesdk.backend.decoder.AudioSource;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.WeakCallSet;

import util.MathUtils;


import kotlin.reflect.KProperty;

import app.state.CompositionPartRef;
import app.state.PlaybackListener;
import app.state.PlaybackSource;

/**
 * State for video compositions.
 */
public class VideoCompositionSettings extends ImglySettings {

  /**
   * Holds one property reference for videosValue; getVideosValue passes it to the part list
   * delegate's getValue.
   */
  public static final KProperty<Object>[] PROPERTIES;
  /**
   * Restores settings through the Parcel constructor.
   */
  public static final Parcelable.Creator<VideoCompositionSettings> CREATOR;

  static {
    KProperty[] tempArray = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(VideoCompositionSettings.class,
        "videosValue", "getVideosValue()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0))};
    PROPERTIES = tempArray;
    CREATOR = new Parcelable.Creator<VideoCompositionSettings>() {
      @Override
      public final VideoCompositionSettings createFromParcel(Parcel source) {
        Intrinsics.checkNotNullParameter(source, "source");
        return new VideoCompositionSettings(source);
      }

      @Override
      public final VideoCompositionSettings[] newArray(int size) {
        return new VideoCompositionSettings[size];
      }
    };
  }

  /**
   * This lock can be hold when you want start a read or write operation on the part list.
   * With this you can ensure that the list have not changed while you are working with it.
   */
  public final ReentrantReadWriteLock partLock;

  /**
   * Delegate that stores the part list, built with read and write lock acquire and release actions
   * bound to this instance's partLock.
   */
  public final ImglySettings.DelegateProperty<DataSourceArrayList<PlaybackSource>> partList;

  /**
   * When true, updateSource rebuilds even a non-empty list; updateSource clears it on every run
   * that finds an active video source.
   */
  public boolean dirty;
  /**
   * Each lazy resolves its sibling state on the first getValue and keeps that instance afterwards.
   */
  public final Lazy videoState$delegate = LazyKt.lazy(new VideoStateInitializer(this));
  public final Lazy trimSettings$delegate = LazyKt.lazy(new TrimSettingsInitializer(this));

  /**
   * Default class constructor.
   */
  public VideoCompositionSettings() {
    this(null);
  }

  public VideoCompositionSettings(Parcel parcel) {
    super(parcel);
    // The lock actions read partLock only when invoked, so building them before partLock is
    // assigned works as long as nothing uses the list in between.
    partList = new ImglySettings.DelegateProperty<DataSourceArrayList<PlaybackSource>>(new DataSourceArrayList(true),
        DataSourceArrayList.class, RevertStrategy.NONE, true, new String[0], null,
        new AcquirePartListReadLockAction(this), new ReleasePartListReadLockAction(this),
        new AcquirePartListWriteLockAction(this), new ReleasePartListWriteLockAction(this));

    // Fair mode grants the lock to waiting threads roughly in arrival order, so new readers queue
    // behind a waiting writer.
    partLock = new ReentrantReadWriteLock(true);
  }

  /**
   * Add a video to the edit queque
   *
   * @param videoPart the video to get added
   */
  public final void addVideo(final CompositionPartRef videoPart) {
    Intrinsics.checkNotNullParameter(videoPart, "videoPart");

    // The first part added to an empty list also becomes the load source when none is set. This
    // runs before the editable check, so it happens even when the add itself is refused.
    if (getVideosValue().isEmpty()) {
      LoadSettings loadSettings = this.getState(LoadSettings.class);
      if (loadSettings.getSource() == null) {
        loadSettings.setSource(videoPart.videoSource.getSourceAsUri());
      }
    }
    // Without the composition feature nothing is added and no events fire.
    if (!isEditable()) {
      return;
    }
    ReentrantReadWriteLock.ReadLock readLock = partLock.readLock();
    // The write lock can't be taken while this thread holds read locks, so they are released first.
    int readHoldCount = partLock.getWriteHoldCount() == 0 ? partLock.getReadHoldCount() : 0;
    for (int i = 0; i < readHoldCount; i++) {
      readLock.unlock();
    }
    ReentrantReadWriteLock.WriteLock writeLock = partLock.writeLock();
    writeLock.lock();
    try {
      DataSourceArrayList<PlaybackSource> parts = getVideosValue();
      // The part gets a weak link back to these settings, which its neighbour lookups and duration
      // use together with partLock.
      CompositionPart part = new CompositionPart(videoPart);
      part.setSettings(this);
      parts.add(part);
    } finally {
      // Read holds are taken back while the write lock is still held, a downgrade
      // ReentrantReadWriteLock permits, so no other writer can change the list between the two
      // steps. Example: a caller holding two read holds gives both up, adds the part, and gets
      // both back.
      for (int i = 0; i < readHoldCount; i++) {
        readLock.lock();
      }
      writeLock.unlock();
    }
    // Runs after the locks are settled. It takes the new last part's end as the duration and sets
    // the trim range to start 0 and end -1.
    updateVideoState();
    this.dispatchEvent("VideoCompositionSettings.VIDEO_ADDED", false);
    this.dispatchEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED", false);
  }

  /**
   * Removes the part from the composition; a part not in it leaves the list and the events alone.
   */
  public final void removeVideo(PlaybackSource part) {
    // A null part or a refused edit returns quietly.
    if (part == null || !isEditable()) {
      return;
    }
    ReentrantReadWriteLock.ReadLock readLock = partLock.readLock();
    // As in addVideo, held read locks are released for the write lock and taken back after.
    int readHoldCount = partLock.getWriteHoldCount() == 0 ? partLock.getReadHoldCount() : 0;
    for (int i = 0; i < readHoldCount; i++) {
      readLock.unlock();
    }
    ReentrantReadWriteLock.WriteLock writeLock = partLock.writeLock();
    writeLock.lock();
    boolean removed;
    try {
      // Removal goes by equals, which for CompositionPart compares uuid, so another instance with
      // the same uuid is removed as well.
      removed = getVideosValue().remove(part);
    } finally {
      for (int i = 0; i < readHoldCount; i++) {
        readLock.lock();
      }
      writeLock.unlock();
    }
    if (removed) {
      updateVideoState();
      this.dispatchEvent("VideoCompositionSettings.VIDEO_REMOVED", false);
      this.dispatchEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED", false);
    }
  }

  @Override
  public final boolean isTracking() {
    // True when there are several parts, when the only part comes from a source other than the
    // active one, or when that part is trimmed per isPlaying. An empty list, or one untrimmed part
    // of the active source, gives false.
    VideoSource videoSource = getState(LoadState.class).getActiveVideoSource();
    PlaybackSource firstPart = CollectionsKt.firstOrNull(getVideosValue());
    return getVideosValue().size() > 1
        || firstPart != null && (!Intrinsics.areEqual(firstPart.getVideoSource(), videoSource) || firstPart.isPlaying());
  }

  /**
   * Finds the part that is shown at the given time.
   *
   * @param time The time on the player slider.
   * @return the video we want to play / preview.
   */
  public final PlaybackSource findPart(long time, int peek, boolean cyclic, boolean absolute) {
    // The read lock spans both the index lookup and the element fetch, so the list can't change
    // between them. getOrNull turns the -1 no-match index into null.
    ReentrantReadWriteLock.ReadLock readLock = partLock.readLock();
    readLock.lock();
    try {
      return CollectionsKt.getOrNull(getVideosValue(),
          findPartIndexAt(time, peek, cyclic, absolute)
      );
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Calls {@link #findPart} with default values for the arguments whose bit is set in the mask.
   */
  public static PlaybackSource findPart$default(VideoCompositionSettings settings, long time, int peek,
      boolean cyclic, boolean absolute, int mask, Object marker) {
    // Bits 2, 4 and 8 of the mask swap in 0, false and false for peek, cyclic and absolute; time
    // is always taken as passed. Example: mask 6 keeps absolute but resets peek and cyclic.
    return settings.findPart(time, (mask & 2) != 0 ? 0 : peek, (mask & 4) != 0 ? false : cyclic,
        (mask & 8) != 0 ? false : absolute);
  }

  /**
   * Returns the index of the part playing at time, shifted by offset parts, or -1. Part starts
   * come from summing getTrimEnd lengths: parts of 4s, 3s and 5s start at 0s, 4s and 7s. So time
   * 5s with offset 1 gives index 2, and with isLooped and offset 2 it wraps to index 0.
   */
  public final int findPartIndexAt(final long time, final int offset, final boolean isLooped,
      final boolean isAbsolute) {
    ReentrantReadWriteLock.ReadLock readLock = partLock.readLock();
    readLock.lock();
    int index;
    try {
      long partStart = 0L;
      // Absolute mode ignores the trim range and searches the whole composition.
      long startTime = isAbsolute ? 0L : getTrimSettings().getStartTime();
      Long trimEnd = getTrimSettings().getEndTime();
      long trimEndValue = trimEnd.longValue();
      // A negative trim end, such as the -1 set by updateVideoState, means no end trim.
      if (isAbsolute || trimEndValue < 0L) {
        trimEnd = null;
      }
      long endTime;
      if (trimEnd == null) {
        // With no end trim, the range ends where the last part ends, measured from the first
        // part's start; an empty list gives 0.
        PlaybackSource lastPart = CollectionsKt.lastOrNull(getVideosValue());
        long compositionEnd = lastPart == null ? 0L : lastPart.getTrimStart();
        PlaybackSource firstPart = CollectionsKt.firstOrNull(getVideosValue());
        endTime = compositionEnd - (firstPart == null ? 0L : firstPart.getDuration());
      } else {
        endTime = trimEnd;
      }
      // In looped mode the time and the resulting index wrap around within the trimmed range.
      long position;
      if (isLooped) {
        // Example: start 2s, end 10s and time 13s give (11 mod 8) + 2 = 5s. The max keeps the
        // divisor at least 1 when the range is empty.
        position = (time - startTime) % Math.max(endTime - startTime, 1L) + startTime;
      } else {
        if (!(startTime <= time && time <= endTime)) {
          // Returning inside the try still runs the finally block, so the read lock is released on
          // every path.
          return -1;
        }
        position = time;
      }
      int lastIndex = getVideosValue().size() - 1;
      int firstIndex = -1;
      int endIndex = -1;
      int currentIndex = -1;
      for (int i = 0; i <= lastIndex; i++) {
        PlaybackSource part = getVideosValue().get(i);
        // firstIndex is the first part ending at or after the range start. endIndex is the last
        // part starting at or before the range end, and currentIndex the last part starting at or
        // before position.
        if (part.getTrimStart() >= startTime && firstIndex == -1) {
          firstIndex = i;
        }
        if (partStart <= endTime) {
          endIndex = i;
        }
        if (partStart <= position) {
          currentIndex = i;
        }
        partStart += part.getTrimEnd();
      }
      // No part starts at or before position, as happens with an empty list.
      if (currentIndex < 0) {
        return -1;
      }
      if (isLooped) {
        int count = Math.max(endIndex - firstIndex + 1, 1);
        // The double modulo keeps negative offsets in range: currentIndex 0, firstIndex 0, offset
        // -2 and count 3 give ((-2 % 3) + 3) % 3 = 1.
        index = firstIndex + ((currentIndex + offset - firstIndex) % count + count) % count;
      } else {
        index = currentIndex + offset;
      }
      // A shifted index outside the parts covered by the range counts as no match.
      if (!(firstIndex <= index && index <= endIndex)) {
        return -1;
      }
    } finally {
      readLock.unlock();
    }
    return index;
  }

  /** Moves a Part from one position to another.
   *
   * @param child the child in the child list.
   * @param index the new position the child will get placed.
   */
  public final void movePart(final PlaybackSource child, final int index) {
    // The child is removed and then inserted, so index counts positions in the list without it; a
    // child that was not in the list is still inserted.
    ReentrantReadWriteLock.ReadLock readLock = partLock.readLock();
    // The write lock can't be taken while this thread holds read locks, so they are released first.
    int readHoldCount = partLock.getWriteHoldCount() == 0 ? partLock.getReadHoldCount() : 0;
    for (int i = 0; i < readHoldCount; i++) {
      readLock.unlock();
    }
    ReentrantReadWriteLock.WriteLock writeLock = partLock.writeLock();
    writeLock.lock();
    try {
      getVideosValue().remove(child);
      getVideosValue().add(index, child);
    } finally {
      for (int i = 0; i < readHoldCount; i++) {
        readLock.lock();
      }
      writeLock.unlock();
    }
    this.dispatchEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED", false);
  }

  /**
   * Rebuilds the part list from the loaded video source when that source has changed.
   */
  public final void updateSource() {
    // Only the first part is needed here, and it is read under the read lock.
    acquirePartListReadLock();
    PlaybackSource firstPart;
    try {
      getVideosValue();
      firstPart = CollectionsKt.firstOrNull(getVideosValue());
    } finally {
      releasePartListReadLock();
    }

    // A clean settings object that already has at least one part keeps its list.
    if (!dirty && firstPart != null) {
      return;
    }

    VideoSource videoSource =
        getState(LoadState.class).getActiveVideoSource();

    // Without an active source the method returns before clearing dirty, so the next call tries
    // again.
    if (videoSource == null) {
      return;
    }

    // An empty source type skips both the rebuild and the state update but still clears dirty.
    if (videoSource.getSourceType() != VideoSource.SOURCE_TYPE.EMPTY) {
      // When the list is empty, or its first part plays another source, the whole list is replaced
      // by a single part for the active source.
      if (!Intrinsics.areEqual(firstPart != null ? firstPart.getVideoSource() : null, videoSource)) {
        ReentrantReadWriteLock.ReadLock readLock = partLock.readLock();
        // The write lock can't be taken while this thread holds read locks, so they are released first.
        int readHoldCount = partLock.getWriteHoldCount() == 0 ? partLock.getReadHoldCount() : 0;
        for (int i = 0; i < readHoldCount; i++) {
          readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = partLock.writeLock();
        writeLock.lock();
        try {
          getVideosValue().clear();
          DataSourceArrayList<PlaybackSource> parts = getVideosValue();
          CompositionPart part = new CompositionPart(new CompositionPartRef(videoSource));
          part.setSettings(this);
          parts.add(part);
        } finally {
          for (int i = 0; i < readHoldCount; i++) {
            readLock.lock();
          }
          writeLock.unlock();
        }
        this.dispatchEvent("VideoCompositionSettings.VIDEO_LIST_CHANGED", false);
      } else if (firstPart.isPlaying()) {
        // Same source but trimmed: the offset goes to 0 and the end point to -1, which getTrimEnd
        // reads as the full source length, so isPlaying turns false. Each setter also runs
        // updateVideoState and notifies the part's listeners.
        firstPart.setPosition(0L);
        firstPart.setStartTime(-1L);
      }
      updateVideoState();
    }

    dirty = false;
  }

  public final void updateVideoState() {
    VideoState videoState = (VideoState) videoState$delegate.getValue();
    PlaybackSource videoSource = CollectionsKt.lastOrNull(getVideosValue());
    // The duration is the last part's end minus 1 ns, or 1 when there are no parts; parts of 4s
    // and 3s give 7s minus 1 ns.
    videoState.durationInNano = videoSource != null ? videoSource.getTrimStart() - 1L : 1L;
    // Resetting the trim range to start 0 and end -1 makes findPartIndexAt cover the whole
    // composition.
    getTrimSettings().setClampedStartTime(0L);
    getTrimSettings().setClampedEndTime(-1L);

    this.dispatchEvent("VideoCompositionSettings.VIDEO_START_TIME", false);
  }

  public final TrimSettings getTrimSettings() {
    // The first call resolves TrimSettings through TrimSettingsInitializer; later calls reuse that
    // instance.
    return (TrimSettings) trimSettings$delegate.getValue();
  }

  public final DataSourceArrayList<PlaybackSource> getVideosValue() {
    KProperty<?> p = PROPERTIES[0];
    // We can ignore the warning, because we know our type is right with this class.
    //noinspection unchecked
    return (DataSourceArrayList<PlaybackSource>) this.partList.getValue(this, p);
  }

  /**
   * Must follow acquirePartListReadLock on the same thread; unlocking a read lock this thread
   * doesn't hold throws IllegalMonitorStateException.
   */
  public final void releasePartListReadLock() {
    partLock.readLock().unlock();
  }

  /**
   * Also bound into AcquirePartListReadLockAction for the part list delegate. Each call adds one
   * reentrant hold that needs its own release.
   */
  public final void acquirePartListReadLock() {
    partLock.readLock().lock();
  }

  @Override public final boolean isEditable() {
    // Gates addVideo and removeVideo through the composition feature check.
    return isActionAllowed(Feature.COMPOSITION);
  }

  @Override public final void onAttached() {
    super.onAttached();
    VideoSource videoSource =
        getState(LoadState.class).getActiveVideoSource();

    // An empty list is seeded with one part for the active non-empty source. The part is added
    // directly, without the write lock and without a list event.
    if (videoSource != null && videoSource.getSourceType() != VideoSource.SOURCE_TYPE.EMPTY &&
        getVideosValue().size() == 0) {
      getVideosValue().add(new CompositionPart(new CompositionPartRef(videoSource)));
    }

    // Every part is pointed at these settings, including parts restored from a parcel, whose back
    // link starts empty.
    for (PlaybackSource part : getVideosValue()) {
      ((CompositionPart) part).setSettings(this);
    }

    VideoState videoState = (VideoState) videoState$delegate.getValue();
    PlaybackSource lastPart = CollectionsKt.lastOrNull(getVideosValue());
    // Unlike updateVideoState, the duration here is the last part's end without subtracting 1, and
    // -1 when the list is empty.
    videoState.durationInNano = lastPart != null ? lastPart.getTrimStart() : -1L;
  }

  @Override public final Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * One entry of the composition: a video source with its audio, a cut at the start (trimOffset)
   * and an end point (sourceDuration) in that source. Its start on the timeline is the previous
   * part's end, so positions chain through the list via previousPart.
   */
  public static final class CompositionPart implements DataSourceArrayList.Item, PlaybackSource, Parcelable {

    public static final KProperty<Object>[] PART_PROPERTIES;

    public static final Parcelable.Creator<VideoCompositionSettings.CompositionPart> CREATOR;

    /**
     * Weak, so a part does not keep its settings alive. getSettings returns null before
     * setSettings is called or after the settings are collected; neighbour lookups then return
     * null and getDuration returns 0.
     */
    public WeakReference<VideoCompositionSettings> settingsRef;

    public final AudioSource audioSource;
    public final VideoSource source;

    /**
     * Nanoseconds cut from the start of the source; getPosition returns it and setPosition
     * replaces it.
     */
    public long trimOffset;

    /**
     * End point in the source; a value of 0 or less makes getTrimEnd use the full source length
     * instead.
     */
    public long sourceDuration;

    public final PartListenerSet listeners;

    /**
     * Neighbour links, read under the settings' read lock in their getters.
     */
    public PlaybackSource previousPart;

    public PlaybackSource nextPart;

    /**
     * Identity used by equals, hashCode and the parcel, so a restored part equals its original.
     */
    public final String uuid;

    static {
      KProperty[] tempArray =
          new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(VideoCompositionSettings.CompositionPart.class, "settings", "getSettings()Lly/img/android/pesdk/backend/model/state/VideoCompositionSettings;", 0))};
      PART_PROPERTIES = tempArray;
      // Reads the CompositionPartRef and then the uuid, the same order writeToParcel writes them;
      // a missing value fails the not-null check.
      CREATOR = new Parcelable.Creator<VideoCompositionSettings.CompositionPart>() {
        @Override
        public final VideoCompositionSettings.CompositionPart[] newArray(int size) {
          return new VideoCompositionSettings.CompositionPart[size];
        }

        @Override
        public final VideoCompositionSettings.CompositionPart createFromParcel(Parcel source) {
          Intrinsics.checkNotNullParameter(source, "source");

          KProperty[] kPropertyArray = PART_PROPERTIES;

          Parcelable e = source.readParcelable(CompositionPartRef.class.getClassLoader());
          Intrinsics.checkNotNull(e);
          CompositionPartRef part = (CompositionPartRef) e;
          String uuid = source.readString();
          Intrinsics.checkNotNull(uuid);

          return new VideoCompositionSettings.CompositionPart(part, uuid);
        }
      };
    }

    @Override
    public final int describeContents() {
      return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
      Intrinsics.checkNotNullParameter(parcel, "dest");
      // Only the source, trim offset, end point and uuid are written. The settings link, listeners
      // and neighbours are left out; onAttached relinks parts to their settings.
      CompositionPartRef r = new CompositionPartRef(source, trimOffset, sourceDuration);
      parcel.writeParcelable(r, flags);
      parcel.writeString(uuid);
    }

    public static final class PartListenerSet extends WeakCallSet<PlaybackListener>
        implements PlaybackListener {

      /**
       * Fans the change out to each registered listener in iteration order.
       */
      @Override public final void onPartChanged(PlaybackSource part) {
        Intrinsics.checkNotNullParameter(part, "part");

        Iterator<PlaybackListener> iter = this.iterator();
        while (iter.hasNext()) {
          PlaybackListener list = iter.next();
          list.onPartChanged(part);
        }
      }

    }
    /**
     * This video compositions part class
     *
     * @param videoPart The video source.
     * @param uuid the id that is unique for the children of the composition.
     */
    public CompositionPart(final CompositionPartRef videoPart, String uuid) {

        Intrinsics.checkNotNullParameter(videoPart, "videoPart");
        Intrinsics.checkNotNullParameter(uuid, "uuid");

        this.uuid = uuid;


        listeners = new PartListenerSet();

        source = videoPart.videoSource;
        // The audio track is derived from the same video source.
        AudioSource audioSource = AudioSource.Companion.create(source);
        this.audioSource = audioSource;

        trimOffset = videoPart.trimOffset;
        // A provided end point of 0 or less is dropped for the source's format duration, or for 0
        // when no format info is available. For example, a ref value of 0 with an 8s source gives
        // 8s.
        Long provided = videoPart.sourceDuration;
        if (provided <= 0) {
            provided = null;
        }

        long startTime;
        if (provided == null) {
          VideoSource.FormatInfo videoFormat = source.fetchFormatInfo();
            startTime = videoFormat != null ? videoFormat.getDurationInNano() : 0;
        } else {
            startTime = provided;
        }
        sourceDuration = startTime;

        // Starts with no settings until setSettings is called.
        settingsRef = new WeakReference<>(null);
    }

    /** Public API
     *  Resolve the frame count by position in the displayed video.
     *
     * @param time the position on the slider in the UI.
     * @param absolute true to clamp the result to the trimmed range of the source.
     * @return the frame position on the source asset
     */
    @Override
    public long resolveTime(final long time, final boolean absolute) {
        // Maps composition time to source time: a part starting at 4s with offset 1s maps time 5s
        // to 2s. With absolute set, time 20s would give 17s, which is pulled back to
        // sourceDuration.
        long millis = time - getDuration() + this.trimOffset;
        if (!absolute) {
            return millis;
        } else {
            return MathUtils.clamp(millis, trimOffset, sourceDuration);
        }
    }

    /** Public API: Gets the position the video should start.
     * @return the startTime
     */
    @Override
    public long getPosition() {
        return trimOffset;
    }

    /** Public API
     * Sets the start time of the video that will be cutted at start.
     *
     * @param startTime startPosition in Nano seconds.
     */
    @Override
    public void setPosition(long startTime) {
        trimOffset = startTime;
        VideoCompositionSettings settings = getSettings();
        if (settings != null) {
            settings.updateVideoState();
        }
        // The video state is refreshed before listeners hear of the change, so they see the new
        // duration.
        listeners.onPartChanged(this);
    }

    @Override
    public PlaybackSource getNextPart() {
        VideoCompositionSettings settings = getSettings();
        if (settings == null) {
            return null;
        } else {
            // The read lock makes reading the link wait for any writer holding the list.
            ReentrantReadWriteLock.ReadLock readLock = settings.partLock.readLock();
            readLock.lock();
            try {
                return nextPart;
            } finally {
                readLock.unlock();
            }
        }
    }

    @Override
    public PlaybackSource getPreviousPart() {
      VideoCompositionSettings settings = getSettings();
      if (settings == null) {
        return null;
      } else {
        ReentrantReadWriteLock.ReadLock readLock = settings.partLock.readLock();
        readLock.lock();
        try {
          return previousPart;
        } finally {
          readLock.unlock();
        }
      }
    }

    @Override
    public AudioSource getAudioSource() {
      return this.audioSource;
    }

    @Override
    public VideoSource getVideoSource() {
      return this.source;
    }

    @Override
    public boolean isPlaying() {
      // Returns false only for an untrimmed part: offset 0 and an end point that is unset or equal
      // to the full source length. Example: offset 0 and end point 6s on an 8s source give true.
      if (trimOffset == 0L) {
        VideoSource.FormatInfo videoFormat = source.fetchFormatInfo();
        if (sourceDuration <= 0L || sourceDuration == (videoFormat != null ? videoFormat.getDurationInNano() : 0L)) {
          return false;
        }
      }
      return true;
    }

    @Override
    public boolean isPrepared() {
      // True for the last part, and for a part with no settings, since getNextPart then returns
      // null.
      return getNextPart() == null;
    }

    @Override
    public long getFrameAt(final long time) {
      // Inverse of resolveTime, without clamping: with start 4s and offset 1s, source time 2s maps
      // to 5s.
      return time + this.getDuration() - this.trimOffset;
    }

    /** Public API
     * Gets the full duration of the source video.
     *
     * @return the duration in nanoseconds, or 0 if it is unknown.
     */
    @Override
    public long getEndTime() {
        VideoSource.FormatInfo videoFormat = source.fetchFormatInfo();
        return videoFormat != null ? videoFormat.getDurationInNano() : 0;
    }

    @Override
    public void setStartTime(long startTime) {
        // Stores the value as the end point in the source (sourceDuration); -1 restores the full
        // length. The refresh and notification follow as in setPosition.
        sourceDuration = startTime;
        VideoCompositionSettings settings = getSettings();
        if (settings != null) {
            settings.updateVideoState();
        }
        listeners.onPartChanged(this);
    }

    /** Public API: Gets the time at which this part ends in the composition.
     *
     * @return the time in nanoseconds.
     */
    @Override
    public long getTrimStart() {
        // Returns where this part ends on the composition timeline: its start plus its playing
        // length. With a previous part ending at 4s, end point 6s and offset 1s, it gives 9s.
        // getDuration recurses through all earlier parts, and each step takes the reentrant read
        // lock.
        long duration = getDuration();
        long startTime = sourceDuration;
        long endTime = startTime > 0 ? startTime - trimOffset : getEndTime();
        return duration + endTime;
    }

    /** Public API: Gets the playing duration of this part.
     *
     * @return the duration in nanoseconds.
     */
    @Override
    public long getTrimEnd() {
        long startTime = sourceDuration;
        // Playing length; with no end point set, the full source length is used and trimOffset is
        // not subtracted.
        return startTime > 0 ? startTime - trimOffset : getEndTime();
    }

    @Override
    public long getSourceDuration() {
        return sourceDuration;
    }

    @Override
    public long getDuration() {
      // Start on the composition timeline: the previous part's end, or 0 for the first part or for
      // a part with no settings.
      PlaybackSource prev = getPreviousPart();
      return prev != null ? prev.getTrimStart() : 0;
    }

    @Override
    public void addListener(PlaybackListener playbackListener) {
      Intrinsics.checkNotNullParameter(playbackListener, "listener");
      // Listeners hear each setPosition and setStartTime call through onPartChanged.
      listeners.addCallback(playbackListener);
    }

    @Override
    public void removeListener(PlaybackListener playbackListener) {
      Intrinsics.checkNotNullParameter(playbackListener, "listener");
      listeners.remove(playbackListener);
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another CompositionPart with the same uuid. Anything else compares the
        // uuid to null, which is false because the constructor rejects a null uuid.
        if (this == other) {
            return true;
        } else {
            Object obj1 = this.uuid;
            Object obj2;
            if (other instanceof VideoCompositionSettings.CompositionPart) {
                obj2 = other;
            } else {
                obj2 = null;
            }

            return Intrinsics.areEqual(obj1, obj2 != null ? ((VideoCompositionSettings.CompositionPart) obj2).uuid : null);
        }
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the uuid alone.
        return this.uuid.hashCode();
    }

    public final void setPreviousPart(Object value) {
      this.previousPart = (PlaybackSource) value;
    }

    public final void setNextPart(Object value) {
        this.nextPart = (PlaybackSource) value;
    }

    public final void setSettings(VideoCompositionSettings settings) {
      // Replaces the link, and the old reference is dropped.
      settingsRef = new WeakReference<>(settings);
    }

    public final VideoCompositionSettings getSettings() {
      return settingsRef.get();
    }

    public CompositionPart(CompositionPartRef videoPart) {
          // Each new part gets a random UUID, so two parts built from the same ref are still
          // distinct.
          this(videoPart, UUID.randomUUID().toString());
    }
  }
}
