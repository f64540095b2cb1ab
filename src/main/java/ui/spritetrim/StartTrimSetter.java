/*
 * Writes a new sprite start time from the slider, with an upper bound one second before the
 * slider's end time where the trim range allows it; nothing is written without sprite trim
 * settings.
 */
package ui.spritetrim;

import kotlin.Unit;

import util.MathUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider;

public final class StartTrimSetter extends Lambda<Unit> implements Function1<Number, Unit> {

  public final TrimSpriteSlider slider;

  public StartTrimSetter(TrimSpriteSlider trimSpriteSlider) {
    super(1);
    this.slider = trimSpriteSlider;
  }

  @Override
  public Unit invoke(Number value) {
    invoke(value.longValue());
    return Unit.INSTANCE;
  }

  public final void invoke(long timeInNano) {
    SpriteLayerSettings spriteTrimSettings = TrimSpriteSlider.accessSpriteTrimSettings(this.slider);
    if (spriteTrimSettings != null) {
      // Subtracting one frame duration and adding 1 ns reverses the offset SeekFrameSetter adds,
      // so 2_039_999_999 with 40_000_000 frames gives 2_000_000_000. The upper bound is the
      // smaller of the trim end and the slider end less one second, with that second term floored
      // at 0, so a slider end of 0.5 s gives 0.
      spriteTrimSettings.setStartTimeInNano(MathUtils.clamp(timeInNano - this.slider.getSingleFrameDuration() + 1,
          TrimSpriteSlider.accessTrimSettings(this.slider).getClampedStartTime(),
          Math.min(TrimSpriteSlider.accessTrimSettings(this.slider).getClampedEndTime(),
              Math.max(this.slider.getEndTimeInNanoseconds() - 1000000000L, 0L))));
    }
  }
}
