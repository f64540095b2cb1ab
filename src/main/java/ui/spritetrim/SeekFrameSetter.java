/*
 * Turns a slider time into a video seek and returns the time the slider should keep. The time is
 * first bounded to the trim's clamped range, then mapped through the selected video's getFrameAt
 * when a video is selected, and the video state is sought to that value plus one frame duration
 * minus 1 ns. The returned value is the bounded time, not the mapped one.
 */
package ui.spritetrim;

import app.state.PlaybackSource;

import util.MathUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider;

public final class SeekFrameSetter extends Lambda<Long> implements Function1<Number, Long> {

  public final TrimSpriteSlider slider;

  public SeekFrameSetter(TrimSpriteSlider trimSpriteSlider) {
    super(1);
    this.slider = trimSpriteSlider;
  }

  @Override
  public Long invoke(Number value) {
    return invoke(value.longValue());
  }

  public final Long invoke(long timeInNano) {
    // The bounds are the trim's clamped start and clamped end, both read fresh on each call.
    long clampedTime = MathUtils.clamp(timeInNano, TrimSpriteSlider.accessTrimSettings(this.slider).getClampedStartTime(),
        TrimSpriteSlider.accessTrimSettings(this.slider).getClampedEndTime());
    VideoState videoStateOf = TrimSpriteSlider.accessVideoState(this.slider);
    // With no selected video, the bounded time is used directly in place of a frame start.
    PlaybackSource selectedVideo = this.slider.getSelectedVideo();
    // The seek uses clampedTime, as the slider reports it, plus one frame minus 1 ns. For example,
    // a frame at 2_000_000_000 with a 40_000_000 frame duration seeks to 2_039_999_999.
    videoStateOf.setSeekTimeInNano(
        (selectedVideo != null ? selectedVideo.getFrameAt(clampedTime) : clampedTime)
            + this.slider.getSingleFrameDuration() - 1);
    return Long.valueOf(clampedTime);
  }
}
