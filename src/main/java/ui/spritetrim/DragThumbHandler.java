/*
 * Handles a thumb-drag event from the trim slider. When the END thumb is dragged and sprite trim
 * settings are available, the slider's video state is sought to the sprite's end; any other thumb,
 * or missing settings, leaves the seek untouched, and invoke adapts this to Function1 returning
 * Unit.
 */
package ui.spritetrim;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider;

public final class DragThumbHandler extends Lambda<Unit> implements Function1<TrimSlider.DraggingThump, Unit> {

  public final TrimSpriteSlider slider;

  public DragThumbHandler(TrimSpriteSlider trimSpriteSlider) {
    super(1);
    this.slider = trimSpriteSlider;
  }

  @Override
  public Unit invoke(TrimSlider.DraggingThump draggingThump) {
    onThumbDragged(draggingThump);
    return Unit.INSTANCE;
  }

  public final void onThumbDragged(TrimSlider.DraggingThump draggingThump) {
    SpriteLayerSettings spriteTrimSettings = TrimSpriteSlider.accessSpriteTrimSettings(this.slider);
    if (draggingThump == TrimSlider.DraggingThump.END && spriteTrimSettings != null) {
      // Subtracting 1 ns makes the seek land just before the sprite's end time rather than on it;
      // for example, an end of 5_000_000_000 seeks to 4_999_999_999.
      TrimSpriteSlider.accessVideoState(this.slider).setSeekTimeInNano(spriteTrimSettings.getEndTimeInNano() - 1);
    }
  }
}
