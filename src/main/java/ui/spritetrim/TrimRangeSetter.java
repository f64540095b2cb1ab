/*
 * Moves the sprite's whole time range while keeping its length. The requested start is bounded so
 * the range fits inside the trim's clamped range, and the end is set to start plus duration. The
 * start is written before the end, and nothing changes without sprite trim settings.
 */
package ui.spritetrim;

import util.MathUtils;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider;

import kotlin.Unit;

public final class TrimRangeSetter extends Lambda<Unit> implements Function2<Number, Number, Unit> {

  public final TrimSpriteSlider slider;

  public TrimRangeSetter(TrimSpriteSlider trimSpriteSlider) {
    super(2);
    this.slider = trimSpriteSlider;
  }

  @Override
  public Unit invoke(Number startValue, Number durationValue) {
    invoke(startValue.longValue(), durationValue.longValue());
    return Unit.INSTANCE;
  }

  public final void invoke(long startTime, long duration) {
    SpriteLayerSettings spriteTrimSettings = TrimSpriteSlider.accessSpriteTrimSettings(this.slider);
    if (spriteTrimSettings != null) {
      // The upper bound is the clamped end minus duration. With a trim of 0 to 10 s and a 3 s
      // duration, the start bounds are 0 and 7 s, so the range reaches at most 7 s to 10 s.
      long clampedStart = MathUtils.clamp(startTime, TrimSpriteSlider.accessTrimSettings(this.slider).getClampedStartTime(),
          TrimSpriteSlider.accessTrimSettings(this.slider).getClampedEndTime() - duration);
      spriteTrimSettings.setStartTimeInNano(clampedStart);
      spriteTrimSettings.setEndTimeInNano(clampedStart + duration);
    }
  }
}
