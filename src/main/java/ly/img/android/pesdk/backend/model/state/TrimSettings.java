package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;
import app.license.Feature;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import util.MathUtils;

/**
 * This {@link ly.img.android.pesdk.backend.model.state.manager.ImglySettings} contains the end- and start-point of
 * the modification on the video which should applied. Such as if the video should be muted or not.
 * <p>
 * If the name starts with 'getClamped' or 'setClamped' the method refers to the time from the start of the source video.
 */
public class TrimSettings extends ImglySettings {
  /**
   * The index order here must match the indices passed to getValue and setValue below: 3 is
   * startTime, 4 is endTime, 5 the minimum and 6 the maximum.
   */
  public static final KProperty<Object>[] properties = new KProperty[]{
      new MutablePropertyReference1Impl(TrimSettings.class, "forceTrimMode",
          "getForceTrimMode()Lly/img/android/pesdk/backend/model/state/TrimSettings$ForceTrim;", 0),
      new MutablePropertyReference1Impl(TrimSettings.class, "isMuted",
          "isMuted()Z", 0),
      new MutablePropertyReference1Impl(TrimSettings.class, "allowEndFrameShiftingValue",
          "getAllowEndFrameShiftingValue()Z", 0),
      new MutablePropertyReference1Impl(TrimSettings.class, "startTimeValue",
          "getStartTimeValue()J", 0),
      new MutablePropertyReference1Impl(TrimSettings.class, "endTimeValue",
          "getEndTimeValue()J", 0),
      new MutablePropertyReference1Impl(TrimSettings.class, "minimalVideoLengthValue",
          "getMinimalVideoLengthValue()J", 0),
      new MutablePropertyReference1Impl(TrimSettings.class, "maximumVideoLengthInNanosecondsValue",
          "getMaximumVideoLengthInNanosecondsValue()J", 0),
  };
  /**
   * Mode that defines whether the video is trimmed automatically.
   */
  public final ImglySettings.DelegateProperty<ForceTrim> forceTrimMode = new ImglySettings.DelegateProperty<>(ForceTrim.SILENT, ForceTrim.class,
      RevertStrategy.NONE, true, new String[]{}, Feature.TRIM, null, null, null, null);
  public final ImglySettings.DelegateProperty<Boolean> muted = new ImglySettings.DelegateProperty<>(false, Boolean.class,
      RevertStrategy.NONE, true, new String[]{"TrimSettings.MUTE_STATE"}, null, null, null, null, null);
  /**
   * If set, the start and end time are not clamped against each other when they are set.
   */
  public final ImglySettings.DelegateProperty<Boolean> allowEndFrameShifting = new ImglySettings.DelegateProperty<>(false, Boolean.class,
      RevertStrategy.NONE, true, new String[]{"TrimSettings.MUTE_STATE"}, null, null, null, null, null);
  public final ImglySettings.DelegateProperty<Long> startTime = new ImglySettings.DelegateProperty<>(0L, Long.class,
      RevertStrategy.PRIMITIVE, true, new String[]{"TrimSettings.START_TIME"}, Feature.TRIM, null, null, null, null);
  public final ImglySettings.DelegateProperty<Long> endTime = new ImglySettings.DelegateProperty<>(-1L, Long.class,
      RevertStrategy.PRIMITIVE, true, new String[]{"TrimSettings.END_TIME"}, Feature.TRIM, null, null, null, null);
  /**
   * Defines the minimal video length in nanoseconds. The endTime depends on this limit and can not be lower.
   */
  public final ImglySettings.DelegateProperty<Long> minimalVideoLength = new ImglySettings.DelegateProperty<>(500000000L /* 1/2s */, Long.class,
      RevertStrategy.PRIMITIVE, false, new String[]{"TrimSettings.MIN_TIME"}, Feature.TRIM, null, null, null, null);
  /**
   * Defines the maximum video length in nanoseconds, -1 if not set. The behaviour depends on it how trim operates.
   * Example with startTime 2 seconds and you max is 10 seconds the endTime will be at most 12 seconds.
   * <p>
   * The property depends on the @minimalVideoLength and can not be lower.
   */
  public final ImglySettings.DelegateProperty<Long> maximumVideoLengthInNanoseconds = new ImglySettings.DelegateProperty<>(-1L, Long.class,
      RevertStrategy.PRIMITIVE, false, new String[]{"TrimSettings.MAX_TIME"}, Feature.TRIM, null, null, null, null);

  public TrimSettings() {
    this(null);
  }

  public TrimSettings(Parcel source) {
    super(source);
  }

  public static final Parcelable.Creator<TrimSettings> CREATOR = new Parcelable.Creator<TrimSettings>() {
    @Override
    public TrimSettings createFromParcel(Parcel source) {
      return new TrimSettings(source);
    }

    @Override
    public TrimSettings[] newArray(int size) {
      return new TrimSettings[size];
    }
  };

  /**
   * Checks the given feature, if no feature is
   * provided the settings is editable
   */
  @Override
  public final boolean isEditableFor(Feature feature) {
    // A null feature means no feature check, so the settings stay editable.
    if (feature != null) {
      return isActionAllowed(feature);
    }
    return true;
  }

  /**
   * Sets the start time to 0 and the end time to -1
   * if the trim feature is enabled.
   */
  @Override
  public final void onInit() {
    // Without the trim feature, the stored times are left as they are.
    if (isActionAllowed(Feature.TRIM)) {
      setStartTime(0);
      setEndTime(-1);
    }
  }

  /**
   * Getting the endTime cliped with class values for minimal- and maximum-length as well as the
   * length of the source video.
   * This method also returns a valid value when feature trim is false.
   *
   * @return The calculated time
   */
  public final long getClampedEndTime() {
    long videoLength = getVideoLength();
    // A length of 0 or 1 is treated as unknown, so it does not cap the bounds below.
    videoLength = videoLength > 1 ? videoLength : Long.MAX_VALUE;

    long start = getStartTime();
    long endTime = this.endTime.getValue(this, properties[4]);
    // A stored end of zero or below, -1 by default, means no end has been chosen, so the full
    // video length is used instead.
    if (endTime <= 0) {
      endTime = getVideoLength();
      // Stores the end time if a maximum length is set.
      if (maximumVideoLengthInNanoseconds.getValue(this, properties[6]) != -1) {
        setClampedEndTime(endTime);
      }
    }

    // The end stays within minimal and maximum length after the start, and never past the video.
    // Example: video 20 s, start 2 s, minimum 0.5 s, maximum 10 s, end unset gives clamp(20, 2.5,
    // 12) = 12 s.
    return MathUtils.clamp(endTime,
        Math.min(getMinimalVideoLength() + start, videoLength),
        Math.min(getMaxEndTime() + start, videoLength)
    );
  }

  /**
   * Returns the maximum video length clamped between the minimal video length and the
   * length of the source video, or the length of the source video if no maximum is set.
   *
   * @return The maximum length
   */
  public final long getMaxEndTime() {
    long maxEndTime = maximumVideoLengthInNanoseconds.getValue(this, properties[6]);
    // This is a length, not a point in time; callers add the start time to it. Example: a 30 s
    // maximum on a 20 s video gives 20 s, and a 0.2 s maximum with a 0.5 s minimum gives 0.5 s.
    return maxEndTime > 0
        ? MathUtils.clamp(maxEndTime,
        minimalVideoLength.getValue(this, properties[5]),
        getVideoLength()
    )
        : getVideoLength();
  }

  /**
   * Getting the startTime cliped with class values for minimal- and maximum-length as well as the
   * length of the source video.
   * This method also returns a valid value when feature trim is false.
   *
   * @return The calculated time
   */
  public final long getClampedStartTime() {
    long endTime = getClampedEndTime();
    // The start is kept so that end minus start stays between the minimal and maximum length, and
    // never below 0. Example: end 12 s, maximum 10 s, minimum 0.5 s allows a start from 2 s to
    // 11.5 s.
    return MathUtils.clamp(getStartTime(),
        Math.max(endTime - getMaxEndTime(), 0),
        Math.max(endTime - getMinimalVideoLength(), 0)
    );
  }

  /**
   * Gets the duration of the the trimmed video.
   * This method also is valid when the Trim Feature is off.
   *
   * @return the duration of the redultated output
   */
  public final long getTrimmedDuration() {
    Long endTime = getClampedEndTime();
    // A clamped end of zero or below falls back to the video duration.
    endTime = endTime > 0 ? endTime : null;

    if (endTime == null) {
      endTime = getState(VideoState.class).getDurationInNano();
    }

    // Example: a clamped end of 12 s and a clamped start of 2 s give 10 s.
    return endTime - getClampedStartTime();
  }


  /**
   * Return the length of the source video in this operation.
   *
   * @return the length in nanoseconds
   */
  public final long getVideoLength() {
    return getState(VideoState.class).getDurationInNano();
  }

  /**
   * Getting the minimal video length
   *
   * @return The length of the minimal length of the video
   */
  public final long getMinimalVideoLength() {
    return minimalVideoLength.getValue(this, properties[5]);
  }

  /**
   * Sets the end time.
   * If the new end time will be clamped when setting if time outside of the videoLength
   * or the maximum and minimalVideoLength
   *
   * @param time The nanoseconds
   * @see #getClampedEndTime()
   */
  public final void setClampedEndTime(long time) {
    // Zero or below stores the "not set" marker unclamped. It returns early when that exact value
    // is already stored.
    if (time <= 0) {
      if (endTime.getValue(this, properties[4]) == time) {
        return;
      }
    } else if (allowEndFrameShifting.getValue(this, properties[2])) {
      // The new end is written first and the start is then re-clamped against it. The new end
      // itself is stored unclamped.
      setEndTime(time);
      setStartTime(getClampedStartTime());
    } else {
      long start = getStartTime();
      long videoLength = getVideoLength();
      // A negative video length means no upper cap from the video.
      videoLength = videoLength >= 0 ? videoLength : Long.MAX_VALUE;

      time = MathUtils.clamp(time,
          Math.min(getMinimalVideoLength() + start, videoLength),
          Math.min(getMaxEndTime() + start, videoLength)
      );
    }

    setEndTime(time);
  }

  public final void setEndTime(long time) {
    endTime.setValue(this, properties[4], time);
  }

  /**
   * Returns the stored end time, below 0 while none is set.
   *
   * @return end time in the media
   */
  public final long getEndTime() {
    return endTime.getValue(this, properties[4]);
  }

  /**
   * Returns the stored start time
   *
   * @return start time in the media
   */
  public final long getStartTime() {
    return startTime.getValue(this, properties[3]);
  }


  /**
   * Sets the new start time.
   * If this time will violate the maximum minimal frame length, this time will corrected accordingly.
   * <p>
   * This method changes the trimm range which starts from the left (start time) side.
   * For changes from the end side see {@link #setClampedEndTime(long) }
   *
   * @param time The time in nanoseconds
   * @see #getClampedStartTime()
   */
  public final void setClampedStartTime(long time) {
    // Without end frame shifting, the start is clamped against the current clamped end, as in
    // getClampedStartTime.
    if (!allowEndFrameShifting.getValue(this, properties[2])) {
      long endTime = getClampedEndTime();
      time = MathUtils.clamp(time,
          Math.max(endTime - getMaxEndTime(), 0),
          Math.max(endTime - getMinimalVideoLength(), 0)
      );
    }

    setStartTime(time);
  }

  /**
   * Sets the start time to the given value
   */
  public final void setStartTime(long time) {
    startTime.setValue(this, properties[3], time);
  }

  /**
   * @return {@code true} if this settings set to be muted
   */
  public final boolean isMuted() {
    return muted.getValue(this, properties[1]);
  }

  /**
   * Sets the new muted state of the resultant video
   *
   * @param muted {@code true} to mute the video
   */
  public final void setMuted(boolean muted) {
    this.muted.setValue(this, properties[1], muted);
  }

  @Override
  public final Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Defines when the video is trimmed.
   */
  public enum ForceTrim {
    ALWAYS,
    SILENT,
    IF_NEEDED,
  }
}
