/*
 * Supplies a time in nanoseconds: the later of the selected sprite's start time and the trim's
 * clamped start time.
 */
package ui.spritetrim;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider;

public final class MaxDurationProvider extends Lambda<Long> implements Function0<Long> {

    public final TrimSpriteSlider slider;

    public MaxDurationProvider(TrimSpriteSlider trimSpriteSlider) {
        super(0);
        this.slider = trimSpriteSlider;
    }

    @Override
    public final Long invoke() {
        SpriteLayerSettings spriteTrimSettings = TrimSpriteSlider.accessSpriteTrimSettings(this.slider);
        // Without sprite settings, 0 is compared instead. A sprite start of 1 s with a trim start
        // of 0.5 s yields 1 s.
        return Math.max(spriteTrimSettings == null ? 0L : spriteTrimSettings.getStartTimeInNano(),
                TrimSpriteSlider.accessTrimSettings(this.slider).getClampedStartTime());
    }
}
