/*
 * Gives the slider an end time in nanoseconds: the earlier of the sprite's own end and the trim's
 * clamped end.
 */
package ui.spritetrim;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider;

public final class EndTimeProvider extends Lambda<Long> implements Function0<Long> {

  public final TrimSpriteSlider slider;

  public EndTimeProvider(TrimSpriteSlider trimSpriteSlider) {
    super(0);
    this.slider = trimSpriteSlider;
  }

  @Override
  public final Long invoke() {
    SpriteLayerSettings spriteTrimSettings = TrimSpriteSlider.accessSpriteTrimSettings(this.slider);
    // A negative end time means the sprite has no own end, so the trim end is used.
    long endTime = spriteTrimSettings == null ? -1L : spriteTrimSettings.getEndTimeInNano();
    // For example, a sprite end of 5_000_000_000 with a trim end of 4_000_000_000 gives
    // 4_000_000_000. Without sprite settings the value becomes -1 and the trim end is returned.
    return Long.valueOf(endTime < 0 ? TrimSpriteSlider.accessTrimSettings(this.slider).getClampedEndTime()
        : Math.min(endTime, TrimSpriteSlider.accessTrimSettings(this.slider).getClampedEndTime()));
  }
}
