/*
 * Writes a sprite end time coming from the slider, bounded by the trim settings and the slider's
 * start; nothing is written when no sprite trim settings are available. The Number overload
 * truncates the value with longValue before delegating.
 */
package ui.spritetrim;

import kotlin.Unit;

import util.MathUtils;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider;

public final class EndTimeSetter extends Lambda<Unit> implements Function1<Number, Unit> {

  public final TrimSpriteSlider slider;

  public EndTimeSetter(TrimSpriteSlider trimSpriteSlider) {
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
      // The lower bound is the later of the trim's clamped start and the slider's start, and the
      // upper bound is the trim's clamped end. With a trim of 0 to 6 s and a slider start of 2 s,
      // the bounds are 2 s and 6 s.
      spriteTrimSettings.setEndTimeInNano(MathUtils.clamp(timeInNano,
          Math.max(TrimSpriteSlider.accessTrimSettings(this.slider).getClampedStartTime(),
              this.slider.getStartTimeInNanoseconds()),
          TrimSpriteSlider.accessTrimSettings(this.slider).getClampedEndTime()));
    }
  }
}
