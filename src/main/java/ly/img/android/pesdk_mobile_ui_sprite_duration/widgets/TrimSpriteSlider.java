/*
 * Adapts the generic TrimSlider to trim a sprite layer within the video's trim range. The layer
 * list, trim settings and video state are fetched lazily through provider objects. The constructor
 * then reads the trim settings at once to fix the visible range to the clamped start and end
 * times. It also hands the slider's get and set callbacks to helper objects built around this
 * slider, while the static access methods expose its private state lookups. Time labels are shown
 * relative to the trim start.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.widgets;

import android.content.Context;
import android.util.AttributeSet;

import kotlin.Lazy;
import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import ui.spritetrim.SpriteStateGetter;
import ui.spritetrim.TrimRangeSetter;
import ui.spritetrim.EndTimeSetter;
import ui.spritetrim.LayerListSettingsProvider;
import ui.spritetrim.TrimSettingsProvider;
import ui.spritetrim.VideoStateProvider;
import ui.spritetrim.MaxDurationProvider;
import ui.spritetrim.StartTrimSetter;
import ui.spritetrim.SeekFrameSetter;
import ui.spritetrim.EndTimeProvider;
import ui.spritetrim.DragThumbHandler;

import theme.ThemeReader;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk.ui.widgets.TrimSlider;

import kotlin.LazyKt;

public class TrimSpriteSlider extends TrimSlider {
  /**
   * Each lazy wraps a provider bound to this slider, so the lookup runs on the first getValue and
   * that result is reused afterwards.
   */
  public final Lazy layerSettingsLazy;
  public final Lazy trimSettingsLazy;
  public final Lazy videoStateLazy;

  public TrimSpriteSlider(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet, 0);
    Intrinsics.checkNotNullParameter(context, "context");
    layerSettingsLazy = (Lazy) LazyKt.lazy(new LayerListSettingsProvider(this));
    trimSettingsLazy = (Lazy) LazyKt.lazy(new TrimSettingsProvider(this));
    videoStateLazy = (Lazy) LazyKt.lazy(new VideoStateProvider(this));
    setCheckLimits(false);

    ThemeReader themeReader = getThemeReader();
    // Each pair writes one theme key with a fixed boolean. The panel's preAttach later adds key 1.
    for (final Pair pair : new Pair[]{new Pair<>(2, Boolean.FALSE), new Pair<>(10, Boolean.TRUE), new Pair<>(4, Boolean.TRUE), new Pair<>(5, Boolean.FALSE)}) {
      themeReader.put(((Number) pair.getFirst()).intValue(), pair.getSecond());
    }

    // This is the first getTrimSettings() call, so trim settings are resolved during construction.
    // The visible window is fixed to the clamped range at this moment and is not updated by this
    // class afterwards.
    setMinVisibleTimeInNano(getTrimSettings().getClampedStartTime());
    setMaxVisibleTimeInNano(getTrimSettings().getClampedEndTime());
    // Seven time callbacks and the seek-done handler are each bound to a new helper object that
    // takes this slider.
    setGetStartTimeInNanoseconds(new MaxDurationProvider(this));
    setSetStartTimeInNanoseconds(new StartTrimSetter(this));
    setGetCurrentTimeInNanoseconds(new SpriteStateGetter(this));
    setSetCurrentTimeInNanoseconds(new SeekFrameSetter(this));
    setGetEndTimeInNanoseconds(new EndTimeProvider(this));
    setSetStartAndDuration(new TrimRangeSetter(this));
    setSetEndTimeInNanoseconds(new EndTimeSetter(this));
    setOnSeekDone(new DragThumbHandler(this));
  }

  private final SpriteLayerSettings getSpriteTrimSettings() {
    // Yields null when no layer is selected or the selected layer is not a SpriteLayerSettings, so
    // callers must handle null.
    AbsLayerSettings absLayerSettings = getLayerSettings().selectedLayer;
    if (absLayerSettings instanceof SpriteLayerSettings) {
      absLayerSettings = (SpriteLayerSettings) absLayerSettings;
    } else {
      absLayerSettings = null;
    }
    return (SpriteLayerSettings) absLayerSettings;
  }

  private final LayerListSettings getLayerSettings() {
    return (LayerListSettings) layerSettingsLazy.getValue();
  }

  private final TrimSettings getTrimSettings() {
    return (TrimSettings) trimSettingsLazy.getValue();
  }

  private final VideoState getVideoState() {
    return (VideoState) videoStateLazy.getValue();
  }

  // Accessors for the slider callbacks, which live in other classes.
  public static final SpriteLayerSettings accessSpriteTrimSettings(TrimSpriteSlider slider) {
    return slider.getSpriteTrimSettings();
  }

  public static final TrimSettings accessTrimSettings(TrimSpriteSlider slider) {
    return slider.getTrimSettings();
  }

  public static final VideoState accessVideoState(TrimSpriteSlider slider) {
    return slider.getVideoState();
  }

  // Shows times relative to the trim start.
  @Override
  public final String n(long timeInNano) {
    // Example: if getClampedStartTime() is 2,000,000,000 ns and timeInNano is 5,000,000,000 ns, the label formats
    // 3,000,000,000 ns.
    return super.n(timeInNano - getTrimSettings().getClampedStartTime());
  }
}
