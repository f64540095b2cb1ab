package ui.spritetrim;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider;

/**
 * Returns the current time from the slider's video state, boxed as Long.
 */
public final class SpriteStateGetter extends Lambda<Long> implements Function0<Long> {

  public final TrimSpriteSlider slider;

  public SpriteStateGetter(TrimSpriteSlider trimSpriteSlider) {
    super(0);
    this.slider = trimSpriteSlider;
  }

  @Override
  public final Long invoke() {
    return TrimSpriteSlider.accessVideoState(this.slider).getTime();
  }
}
