/*
 * Drives the sticker option panel. It binds a slider and two horizontal option lists to the
 * selected image-sticker layer, and turns item clicks into layer edits, sub-tool navigation and
 * undo/redo. onAttached finds the views, wires both adapters to this panel and calls refresh.
 * refresh reads the selected layer, rebuilds the filtered option list from the sticker variant's
 * option mode, and resets the slider mode through selectOption. optionMode is the shared state:
 * selectOption sets it, animateSeekBar loads the matching layer value into the slider, and the
 * slider callback a writes changes back to the same layer property. The other refresh methods
 * re-read layer or history state and mark changed items dirty so the adapters redraw them.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import app.license.AnimatorFactory;
import app.list.ObservedList;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import app.editor.options.ListOption;
import app.editor.options.QuickOptionEntity;
import app.editor.options.RemoveBackgroundItem;
import app.editor.options.StickerColorOption;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;
import app.services.ExceptionHandlerLoader;
import app.settings.StateHandler;
import app.sticker.BaseFilter;
import asset.StickerAsset;

/**
 * Serves as the click listener for both adapters and as the slider's listener. Every layer edit is
 * guarded because layerSettings is null whenever the selected layer is not an
 * ImageStickerLayerSettings.
 */
public class StickerOptionToolPanel extends AbstractToolPanel implements SelectionListAdapter.OnItemClickListener, SeekSlider.a_2 {

    /**
     * Current slider mode. 1 means no slider property, with the slider faded out. Modes 2 to 5 map
     * to contrast, saturation, brightness and opacity, and any value outside 1 to 5 makes
     * animateSeekBar throw.
     */
    public int optionMode = 1;

    public SeekSlider seekBar;
    public HorizontalListView optionsListView;
    public HorizontalListView quickOptionListView;

    public SelectionListAdapter listAdapter;
    public SelectionListAdapter quickListAdapter;

    /**
     * Field initializers run after super(stateHandler) returns, so this lookup and the uiConfig
     * lookup happen only after the base constructor has run.
     */
    public final LayerListSettings layerListSettings = getStateHandler().getSettingsModel(LayerListSettings.class);
    /**
     * Set by refresh to the selected layer, or to null when that layer is not an image sticker.
     * onDetached clears it again.
     */
    public ImageStickerLayerSettings layerSettings;

    /**
     * Filtered view over the configured option list. refresh installs the filter predicate, and
     * each syncWithSource call re-applies it.
     */
    public ObservedList<ListOption> optionList;

    /**
     * Backs the quick list adapter directly, with no filter. Both update methods walk it to set
     * enabled flags.
     */
    public ly.img.android.pesdk.utils.DataSourceArrayList quickOptionList;

    /**
     * Controls whether the background-removal sub-options are shown. refresh resets it and
     * toggleSubOptions flips it.
     */
    public boolean showingSubOptions;

    /**
     * The slider animation currently running, kept so the next animateSeekBar call can cancel it
     * before starting another set on the same properties.
     */
    public AnimatorSet currentAnimator;

    public final UiConfigSticker uiConfig = getStateHandler().getSettingsModel(UiConfigSticker.class);

    @Keep
    public StickerOptionToolPanel(StateHandler stateHandler) {
        super(stateHandler);
    }

    @Override
    public final void onAttached(Context context, View view) {
        super.onAttached(context, view);

        View seekding = view.findViewById(R.id.seekBar);
        this.seekBar = ((SeekSlider) seekding);
        View addded = view.findViewById(R.id.optionList);
        this.optionsListView = ((HorizontalListView) addded);
        optionsListView.setAnimated(false);
        View addded1 = view.findViewById(R.id.quickOptionList);
        this.quickOptionListView = ((HorizontalListView) addded1);

        // Slider changes are reported to a(), which writes the layer property, and to b(), which
        // saves local state.
        seekBar.setOnSeekBarChangeListener(this);

        SeekSlider seekBar = this.seekBar;
        // Starts hidden: range -1 to 1, value 0, fully transparent and pushed down by its own
        // height. This matches optionMode 1.
        seekBar.setMin(-1);
        seekBar.setMax(1);
        seekBar.setAlpha(0f);
        seekBar.setValue(0f);
        seekBar.setTranslationY(seekBar.getHeight());

        // The quick list is offset by the slider's height, not its own, so it sits where the
        // hidden slider would be. animateSeekBar later moves both views to the same target.
        quickOptionListView.setTranslationY(seekBar.getHeight());

        this.listAdapter = new SelectionListAdapter();
        final ObservedList<ListOption> list = new ObservedList<>();

        // The ObservedList wraps the configured options. refresh may later replace the source and
        // add a filter.
        list.setSourceList(uiConfig.getOptionList());
        this.optionList = list;
        this.listAdapter.onItemClickListener = this;
        this.listAdapter.setItems(list);
        this.optionsListView.setAdapter(listAdapter);

        this.quickListAdapter = new SelectionListAdapter();
        quickOptionList = uiConfig.getQuickOptionList();
        quickListAdapter.setItems(quickOptionList);
        quickListAdapter.onItemClickListener = this;
        quickOptionListView.setAdapter(quickListAdapter);

        // Loads the current selection into the lists and slider once the views and adapters exist.
        refresh();
    }

    public final void toggleSubOptions() {
        int removalState;
        if (layerSettings == null) {
            removalState = 0;
        } else {
            removalState = layerSettings.getBackgroundRemovalState();
        }

        // Flips only in two cases: from hidden to shown when the removal state is 2, or from shown to hidden when
        // it is 3. A null layer counts as 0, so nothing toggles without a selected sticker.
        if ((removalState == 2 && !showingSubOptions)
                || (layerSettings == null
                ? 0
                : layerSettings.getBackgroundRemovalState()) == 3
                && showingSubOptions
        ) {
            showingSubOptions = (showingSubOptions ^ true);

            // Re-runs the list filter, so items can appear or disappear after the flag changes.
            optionList.syncWithSource();
        }

    }

    public final void refreshSpriteOptions() {
        if (layerSettings != null) {
            Iterator iterator = optionList.iterator();

            while (iterator.hasNext()) {
                Object o = iterator.next();
                // Only color options are updated. Id 1 takes the tint color and id 2 the ink
                // color, and other color ids are skipped.
                if (o instanceof StickerColorOption) {
                    int colorIndex = -1;

                    ListOption colorOption = ((ListOption) o);
                    switch (colorOption.id) {
                        case 1:
                            ((StickerColorOption) colorOption).colorIndex =
                                    ((layerSettings != null)
                                            ? layerSettings.getTintColor()
                                            : colorIndex);
                            // Both flags are needed: the item records that it is stale, and the
                            // adapter is told to rebind it.
                            colorOption.setDirtyFlag(true);
                            listAdapter.markDirty(colorOption);
                            break;
                        case 2:
                            StickerColorOption colorOption2 = (StickerColorOption) colorOption;
                            if (layerSettings != null) {
                                colorIndex = layerSettings.getInkColor();
                            }
                            colorOption2.colorIndex = colorIndex;
                            colorOption.setDirtyFlag(true);
                            listAdapter.markDirty(colorOption);
                    }
                }
            }
        }
    }

    public final void refreshOptionEntity() {
        Iterator iterator = optionList.iterator();

        while (iterator.hasNext()) {
            ListOption removeBackground = ((ListOption) iterator.next());
            // Stops at the first item with id 15. That item is marked dirty even when it is not a
            // RemoveBackgroundItem, and then only its activated flag is left unchanged.
            if (removeBackground.id == 15) {
                RemoveBackgroundItem removeBackgroundItem;
                if (removeBackground instanceof RemoveBackgroundItem) {
                    removeBackgroundItem = ((RemoveBackgroundItem) removeBackground);
                } else {
                    removeBackgroundItem = null;
                }

                if (removeBackgroundItem != null) {
                    boolean isActive;
                    if (layerSettings == null) {
                        isActive = false;
                    } else {
                        isActive = layerSettings.getRemoveBackground();
                    }
                    removeBackgroundItem.activated = isActive;
                }
                listAdapter.markDirty(removeBackground);
                break;
            }
        }
    }

    public final void updateUndoRedoItems(HistoryState historyState) {
        Iterator iterator = quickOptionList.iterator();

        // The outer loop runs once: the inner loop drains the iterator, then the method returns.
        while (true) {
            while (iterator.hasNext()) {
                ListOption listOption = (ListOption) iterator.next();
                if (listOption instanceof QuickOptionEntity) {
                    QuickOptionEntity quickOptionEntity = (QuickOptionEntity) listOption;
                    if (quickOptionEntity.id == 8
                            || quickOptionEntity.id == 9
                    ) {
                        // Id 8 follows canRedo(1) and id 9 follows canUndo(1), which match the redo and undo
                        // handling of these ids in onItemClick.
                        quickOptionEntity.enabled = quickOptionEntity.id == 8
                                && historyState.canRedo(1)
                                || quickOptionEntity.id == 9
                                && historyState.canUndo(1);
                    }

                    // Every QuickOptionEntity is rebound, not only ids 8 and 9.
                    quickListAdapter.markDirty(listOption);
                }
            }

            return;
        }
    }

    public final void updateQuickListState() {
        Iterator iterator = quickOptionList.iterator();

        while (iterator.hasNext()) {
            ListOption listOption = (ListOption) iterator.next();
            if (listOption instanceof QuickOptionEntity) {
                QuickOptionEntity quickOptionEntity = (QuickOptionEntity) listOption;
                if (quickOptionEntity.id == 6) {
                    // Id 6 is enabled only while isTopLayer returns false for the selected layer. A click
                    // on id 6 passes that layer to bringLayerToFront.
                    quickOptionEntity.enabled = !layerListSettings.isTopLayer(layerListSettings.selectedLayer);
                }

                // As in updateUndoRedoItems, every quick entity is marked dirty, whatever its id.
                quickListAdapter.markDirty(listOption);
            }
        }
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_panel_tool_sticker_options;
    }

    @Override
    public final void refresh() {
        // Only image-sticker layers are handled. Any other selected layer type leaves
        // layerSettings null, and every option becomes a no-op.
        AbsLayerSettings selectedLayer = this.layerListSettings.selectedLayer;

        ImageStickerLayerSettings settings;
        if (selectedLayer instanceof ImageStickerLayerSettings) {
            settings = (ImageStickerLayerSettings) selectedLayer;
        } else {
            settings = null;
        }

        this.layerSettings = settings;
        StickerAsset config;
        if (settings == null) {
            config = null;
        } else {
            config = settings.getStickerConfigValue();
        }

        boolean showSubOptions = false;
        if (config != null && config.supportsRemoveBackground) {
            // Sub-options start shown only when background removal is supported and the removal state is 2.
            if ((this.layerSettings == null ? 0 : this.layerSettings.getBackgroundRemovalState()) == 2) {
                showSubOptions = true;
            }
        }
        this.showingSubOptions = showSubOptions;

        StickerAsset variantConfig;
        if (this.layerSettings == null) {
            variantConfig = null;
        } else {
            variantConfig = this.layerSettings.getVariantConfig();
        }

        // With no variant config, the option list and its filter stay as they were, and only the
        // slider mode is reset.
        if (variantConfig != null) {
            ArrayList<Integer> optionIds = new ArrayList<>();
            // Ids 14, 13 and 16 are always allowed. Id 15 is added only when the variant supports
            // background removal.
            optionIds.add(14);
            optionIds.add(13);
            optionIds.add(16);
            if (variantConfig.supportsRemoveBackground) {
                optionIds.add(15);
            }

            int mode = variantConfig.optionMode;
            int modeIndex;
            if (mode == 0) {
                modeIndex = -1;
            } else {
                // Maps optionMode through the table {3, 2, 1, 4}. For example, mode 2 reads index
                // 1, which gives case 2 and adds tint id 1. Mode 0 maps to -1 and reaches the
                // throwing default, and a mode above 4 indexes past the four-entry table.
                modeIndex = OptionModeMap.optionModeIndices[mode - 1];
            }

            // Case 1 adds ink id 2, case 3 adds nothing, and case 4 adds slider ids 12, 10 and 11
            // for brightness, contrast and saturation.
            switch (modeIndex) {
                case 1:
                    optionIds.add(2);
                    break;
                case 2:
                    optionIds.add(1);
                    break;
                case 3:
                    break;
                case 4:
                    optionIds.add(12);
                    optionIds.add(10);
                    optionIds.add(11);
                    break;
                default:
                    throw new RuntimeException("Not supported option mode");
            }

            this.optionList.setSourceList(uiConfig.getOptionList());
            // The source is reset and the predicate replaced before syncing, so the visible list
            // reflects only the current variant's ids.
            this.optionList.predicate = new StickerOptionFilter(optionIds, this);
            this.optionList.syncWithSource();

            // Color indexes are written here without marking items dirty. refreshSpriteOptions is
            // the variant that also triggers a rebind.
            Iterator iterator = this.optionList.iterator();
            while (iterator.hasNext()) {
                Object o = iterator.next();
                if (o instanceof StickerColorOption) {
                    StickerColorOption colorOption = (StickerColorOption) o;
                    int color;
                    // Id 2 takes the ink color and id 1 the tint color, the same pairing as in
                    // refreshSpriteOptions. Other color options keep their index.
                    if (colorOption.id == 2) {
                        if (this.layerSettings != null) {
                            color = this.layerSettings.getInkColor();
                        } else {
                            color = -1;
                        }
                    } else if (colorOption.id == 1) {
                        if (this.layerSettings != null) {
                            color = this.layerSettings.getTintColor();
                        } else {
                            color = -1;
                        }
                    } else {
                        continue;
                    }
                    colorOption.colorIndex = color;
                }
            }
        }

        // Returns the slider to mode 1. If the mode was already 1, selectOption also clears the
        // adapter selection.
        this.selectOption(1);
    }

    public final void animateSeekBar() {
        // Each mode ordinal reads one layer value here, and a() writes the same value back for
        // that ordinal: 1 is contrast, 2 is saturation, 3 is brightness, 4 is opacity. Changing one side
        // without the other desynchronises the slider.
        int modeOrdinal = this.optionMode - 1;

        float value;
        if (modeOrdinal != 0) {
            value = Float.POSITIVE_INFINITY;
            if (modeOrdinal != 1) {
                if (modeOrdinal != 2) {
                    if (modeOrdinal != 3) {
                        if (modeOrdinal != 4) {
                            throw new NoWhenBranchMatchedException();
                        }

                        SpriteLayerSettings sprite = this.layerSettings;
                        if (sprite != null) {
                            value = sprite.getOpacity();
                        }
                    } else if (this.layerSettings != null) {
                        value = this.layerSettings.getBrightness();
                    }
                } else if (this.layerSettings != null) {
                    value = this.layerSettings.getSaturation();
                }
            } else {
                if (this.layerSettings != null) {
                    value = this.layerSettings.getContrast();
                }

                // The slider shows positive contrast at half scale, and a() doubles it back. For
                // example, contrast 0.8 shows as 0.4, and moving the slider to 0.4 stores 0.8.
                // Negative values pass through unchanged.
                if (value > 0.0F) {
                    value /= 2.0F;
                }
            }
        } else {
            value = 0.0F;
        }

        // Only mode 1 hides the slider. Every other mode fades it in and slides it up to 0.
        boolean visible = this.optionMode != 1;

        // Cancelling first stops an earlier set from continuing to drive min, max, value, alpha or
        // translation alongside the new one.
        AnimatorSet previousAnimator = this.currentAnimator;
        if (previousAnimator != null) {
            previousAnimator.cancel();
            this.currentAnimator = null;
        }

        AnimatorSet animatorSet = new AnimatorSet();

        Animator[] animators = new Animator[6];

        // The slider range comes from per-mode factors and is animated together with the value, so
        // the new value lands inside the new range.
        animators[0] = ObjectAnimator.ofFloat(seekBar, "min", new float[]{seekBar.getMin(), ExceptionHandlerLoader.getSecondaryFactor(this.optionMode)});
        animators[1] = ObjectAnimator.ofFloat(seekBar, "max", new float[]{seekBar.getMax(), ExceptionHandlerLoader.getPrimaryFactor(this.optionMode)});
        animators[2] = ObjectAnimator.ofFloat(seekBar, "value", new float[]{seekBar.getValue(), value});
        animators[3] = ObjectAnimator.ofFloat(seekBar, "alpha", new float[]{seekBar.getAlpha(), visible ? 1.0F : 0.0F});

        float[] seekBarTranslation = new float[2];
        seekBarTranslation[0] = seekBar.getTranslationY();
        seekBarTranslation[1] = visible ? 0.0F : (float) seekBar.getHeight();
        animators[4] = ObjectAnimator.ofFloat(seekBar, "translationY", seekBarTranslation);

        float[] quickListTranslation = new float[2];
        // The quick list starts from the slider's current offset, not its own, so both views move
        // as one toward 0 or the slider's height.
        quickListTranslation[0] = seekBar.getTranslationY();
        quickListTranslation[1] = visible ? 0.0F : (float) seekBar.getHeight();
        animators[5] = ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickListTranslation);
        animatorSet.playTogether(animators);

        animatorSet.addListener(new Animator.AnimatorListener() {
            // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled
            // set from changing visibility while the next set runs.
            private boolean cancelled;

            @Override
            public final void onAnimationEnd(Animator animation) {
                if (!this.cancelled) {
                    float alpha = seekBar.getAlpha();
                    // hide the slider once it has faded out completely
                    seekBar.setVisibility(alpha == 0.0F ? 4 : 0);
                }
            }

            @Override
            public final void onAnimationStart(Animator animation) {
                seekBar.setVisibility(0);
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                this.cancelled = true;
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }
        });
        // All six animators share the 300 ms duration because they are played together.
        animatorSet.setDuration(300L);

        this.currentAnimator = animatorSet;
        animatorSet.start();
    }

    public final void selectOption(int optionIndex) {
        // Selecting the active mode again toggles back to mode 1 and clears the list selection.
        // For example, with mode 3, selectOption(3) gives 1, while selectOption(4) gives 4.
        if (this.optionMode == optionIndex) {
            this.optionMode = 1;
            listAdapter.setSelectedItem(null);
        } else {
            this.optionMode = optionIndex;
        }

        this.animateSeekBar();
    }

    @Override
    public final int onBeforeDetach(View view, boolean didFinish) {
        if (layerSettings != null) {
            // The layer's selection is cleared before the base class detaches the panel.
            layerSettings.setSelected(false, true);
        }

        return super.onBeforeDetach(view, didFinish);
    }

    @Override
    public final void onDetached() {
        // Dropping the reference ensures that a later slider callback or click cannot edit a layer
        // left over from this attachment.
        this.layerSettings = null;
    }

    @Override
    public final Animator createShowAnimator(View panelView) {
        AnimatorSet animatorSet = AnimatorFactory.create(panelView, "panelView");
        Animator[] animators = new Animator[4];

        HorizontalListView hlv = optionsListView;
        // Both lists fade in. The option list slides up from its own height to 0.
        animators[0] = ObjectAnimator.ofFloat(hlv, "alpha", 0.0F, 1.0F);

        hlv = quickOptionListView;
        animators[1] = ObjectAnimator.ofFloat(hlv, "alpha", 0.0F, 1.0F);

        hlv = optionsListView;
        animators[2] = ObjectAnimator.ofFloat(hlv, "translationY", hlv.getHeight(), 0.0F);

        hlv = quickOptionListView;
        // The quick list ends at the slider's height, the parked position used while optionMode is
        // 1.
        animators[3] = ObjectAnimator.ofFloat(hlv, "translationY", hlv.getHeight() / 2F, seekBar.getHeight());

        animatorSet.playTogether(animators);

        hlv = optionsListView;

        animatorSet.addListener(new ly.img.android.pesdk.utils.AnimatorEndListener(hlv, quickOptionListView));
        animatorSet.setDuration(300L);
        return animatorSet;
    }

    @Override
    public final Animator createExitAnimator(View panelView) {
        AnimatorSet animatorSet = AnimatorFactory.create(panelView, "panelView");
        HorizontalListView hlv = optionsListView;
        // The whole panel fades out and slides down by the option list's height over 300 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(panelView, "alpha", 1.0F, 0.0F),
                ObjectAnimator.ofFloat(panelView, "translationY", 0.0F, hlv.getHeight()));
        animatorSet.addListener(new ly.img.android.pesdk.utils.AnimatorEndListener(panelView));
        animatorSet.setDuration(300L);
        return animatorSet;
    }

    @Override
    public final void onItemClick(OptionItem item) {
        // Ids 1, 2, 3, 4, 6 and 14 break out of the switch and reset the slider to mode 1 at the
        // end. All other ids return directly.
        ListOption entity = (ListOption) item;
        int mode;
        switch (entity.id) {
            case 0:
                getMenuState().openMainTool("imgly_tool_sticker_selection");
                return;
            case 1:
                getMenuState().openSubTool("imgly_tool_sticker_tint_color");
                break;
            case 2:
                getMenuState().openSubTool("imgly_tool_sticker_ink_color");
                break;
            case 3:
                if (layerSettings == null) {
                    saveLocalState();
                    break;
                } else {
                    // Flip clicks save local state even when no layer is selected.
                    layerSettings.flipHorizontal();
                    saveLocalState();
                    break;
                }
            case 4:
                if (layerSettings == null) {
                    saveLocalState();
                    break;
                } else {
                    layerSettings.flipVertical();
                    saveLocalState();
                    break;
                }
            case 5:
                if (layerSettings != null) {
                    // Sets the layer rotation to the negative of the image transform rotation, so
                    // a transform of 90 gives -90. It then dispatches position and placement
                    // events for the new rotation.
                    layerSettings.setRotation(-getStateHandler().getSettingsModel(TransformSettings.class).getRotation());
                    layerSettings.dispatchPrefixedEvent("SpriteLayer.POSITION");
                    layerSettings.dispatchPrefixedEvent("SpriteLayer.PLACEMENT_INVALID");
                }

                saveLocalState();
                return;

            case 6:
                if (layerSettings != null) {
                    layerListSettings.bringLayerToFront(layerSettings);

                    saveLocalState();
                }
                break;

            case 7:
                if (layerSettings != null) {
                    // Removing the layer saves with saveEndState rather than saveLocalState, and
                    // returns without resetting the slider mode.
                    layerListSettings.removeLayer(layerSettings);

                    saveEndState();
                }
                return;
            case 8:
                redoLocalState();

                return;

            case 9:
                undoLocalState();

                return;
            // Ids 10 to 13 select slider modes 2 to 5: contrast, saturation, brightness and
            // opacity. Clicking the same id twice hides the slider again through selectOption.
            case 10:
                mode = 2;
                selectOption(mode);
                return;
            case 11:
                mode = 3;
                selectOption(mode);
                return;
            case 12:
                mode = 4;
                selectOption(mode);
                return;
            case 13:
                mode = 5;
                selectOption(mode);
                return;
            case 14:
                getMenuState().openSubTool("imgly_tool_sticker_selection");
                break;
            case 15:
                // Resets the slider first, then inverts the layer's removeBackground flag and
                // saves it as one local step.
                selectOption(1);

                if (layerSettings == null) {
                    return;
                }

                ImageStickerLayerSettings settings = this.layerSettings;
                settings.setRemoveBackground(!settings.getRemoveBackground());

                saveLocalState();
                return;
            case 16:
                // Saves before opening the duration sub-tool, so pending edits are committed
                // first.
                saveLocalState();
                getMenuState().openSubTool("imgly_tool_sprite_duration");

                return;
            default:
                return;
        }
        selectOption(1);
    }

    @Override
    public final void a(SeekSlider bar, float value) {
        // Uses the same ordinal mapping as animateSeekBar. Ordinal 0, meaning mode 1, writes
        // nothing.
        switch (this.optionMode - 1) {
            case 1:
                if (value > 0.0F) {
                    // Reverses the halving in animateSeekBar, so slider 0.3 stores contrast 0.6.
                    value *= 2.0F;
                }

                SpriteLayerSettings scaleLayer = this.layerSettings;
                if (scaleLayer != null) {
                    scaleLayer.setContrast(value);
                    return;
                }
                break;
            case 2:
                SpriteLayerSettings layer = this.layerSettings;
                if (layer != null) {
                    layer.setSaturation(value);
                    return;
                }
                break;
            case 3:
                SpriteLayerSettings adjustLayer = this.layerSettings;
                if (adjustLayer != null) {
                    adjustLayer.setBrightness(value);
                    return;
                }
                break;
            case 4:
                SpriteLayerSettings sprite = this.layerSettings;
                if (sprite != null) {
                    sprite.setOpacity(value);
                    break;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public final void b(SeekSlider bar) {
        // Commits the slider's edit as a local history state.
        saveLocalState();
    }

    @Override
    public final Class<? extends Settings<?>>[] getHistorySettings() {
        // Returns LayerListSettings as the only history settings class for this panel.
        return new Class[]{LayerListSettings.class};
    }

    public final UiStateMenu getMenuState() {
        // Looks up the menu state on every call instead of caching it.
        return getStateHandler().getStateModel(UiStateMenu.class);
    }

    public static final class OptionModeMap {

        /**
         * Indexed by optionMode minus 1. It turns the variant's option mode into the switch case
         * that refresh uses.
         */
        public static final int[] optionModeIndices;

        static {
            // mapping for the five-value mode type; built but not read
            int[] unusedIndices = new int[5];
            unusedIndices[1] = 1;
            unusedIndices[3] = 2;
            unusedIndices[2] = 3;
            unusedIndices[4] = 4;
            unusedIndices[0] = 5;
            int[] indices = new int[4];
            indices[2] = 1;
            indices[1] = 2;
            indices[0] = 3;
            indices[3] = 4;
            optionModeIndices = indices;
        }
    }
}
