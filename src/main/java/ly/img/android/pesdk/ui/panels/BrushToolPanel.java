/*
 * Drives the brush editing panel: the constructor picks a starting brush color, onAttached binds
 * the layout's slider, option lists and preview popup, and option clicks switch a mode field
 * between plain, size and hardness editing. animateOptions turns that mode into a shown or hidden
 * slider with a matching range. Slider moves write the brush size or hardness into BrushSettings,
 * and updatePreview then shows a sized preview popup. The popup fades out again when the delayed
 * dispatcher calls onEvent. The layer selection made in onAttached is undone in onBeforeDetach,
 * and the update methods set the enabled flags of the undo, redo and bring-to-front quick options.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;

import animation.SeekSliderAnimatorListener;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigBrush;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.BrushToolPreviewView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk.utils.DelayedDispatcher;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import app.editor.options.BrushColorOption;
import app.editor.options.ColorOption;
import app.editor.options.ListOption;
import app.editor.options.PipetteColorOption;
import app.editor.options.QuickOptionEntity;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;
import app.settings.StateHandler;
import app.sticker.Color2;

/**
 * Serves as the click listener for both option lists, as the slider's change listener through a
 * and b, and as the receiver of the dispatcher's popup event.
 */
public class BrushToolPanel extends AbstractToolPanel implements SelectionListAdapter.OnItemClickListener,
        SeekSlider.a_2, DelayedDispatcher.Listener<BrushToolPanel.PopupEvent> {
    /**
     * Editing mode. In animateOptions and a, 1 hides the slider, 2 ties it to brush size and 3
     * ties it to hardness; onItemClick and resetSelection change it and onAttached reads it.
     */
    public int mode = 1;

    public UiConfigBrush uiConfig;

    /**
     * The views below are looked up in onAttached and stay null if the layout lacks them.
     */
    public HorizontalListView optionList;
    public RecyclerView quickOptionRecycler;
    public EditorShowState editorShowState;
    public LayerListSettings layerListSettings;
    public BrushSettings brushSettings;

    public SeekSlider seekSlider;

    public View brushPreviewPopup;

    public BrushToolPreviewView brushPreview;

    /**
     * Created in onAttached; updatePreview posts to it and onEvent receives its event.
     */
    public DelayedDispatcher<PopupEvent> delayedDispatcher;

    @Keep
    public BrushToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        uiConfig = stateHandler.getSettingsModel(UiConfigBrush.class);
        editorShowState = stateHandler.getStateModel(EditorShowState.class);
        layerListSettings = getStateHandler().getSettingsModel(LayerListSettings.class);

        brushSettings = stateHandler.getSettingsModel(BrushSettings.class);

        // Runs only when no brush color is stored yet. An explicit default color wins; otherwise
        // the first list entry that is not a pipette supplies the color, which is also saved as
        // the default. For a list of a pipette followed by red, red is used. If every entry is a
        // pipette, or the chosen entry has no color, the brush gets -1.
        if (brushSettings.getBrushColorValue() == null) {
            Integer defaultColor = uiConfig.getDefaultBrushColor();
            int color = -1;
            if (defaultColor == null) {
                // An empty list with no default color stops construction with an exception.
                if (uiConfig.getColorList().size() <= 0) {
                    throw new RuntimeException("The UiConfigBrush.colorList is empty, please provide at minimum one item or set UiConfigBrush.setDefaultBrushColor(String id)");
                }
                // first color entry that is not a pipette
                ColorOption firstColor = null;
                for (ColorOption colorOption : uiConfig.getColorList()) {
                    if (!(colorOption instanceof PipetteColorOption)) {
                        firstColor = colorOption;
                        break;
                    }
                }
                if (firstColor != null) {
                    Color2 colorValue = firstColor.getColor();
                    if (colorValue != null) {
                        color = colorValue.getValue();
                        uiConfig.setDefaultBrushColor(color);
                    }
                }
            } else {
                color = uiConfig.getDefaultBrushColor();
            }
            brushSettings.setBrushColor(color);
        }
    }

    @Override
    public final void onItemClick(OptionItem itemView) {
        final ListOption item = (ListOption) itemView;
        // Ids 1 and 5 act as toggles: a second click while their mode is active clears the
        // selection and returns early, because resetSelection already runs animateOptions. Id 4
        // opens the color sub tool, 2 redoes, 3 undoes, 6 brings the brush layer to the front and
        // 7 clears the painting; 6 and 7 save a history state afterwards.
        switch (item.id) {
            case 1:
                if (mode == 2) {
                    // abort argument selection
                    resetSelection();
                    return;
                }
                mode = 2;
                break;
            case 5:
                if (mode == 3) {
                    // abort argument selection
                    resetSelection();
                    return;
                }
                mode = 3;
                break;
            case 4:
                getStateHandler().getStateModel(UiStateMenu.class).openSubTool("imgly_tool_brush_color");
                mode = 1;
                break;
            case 2:
                redoLocalState();
                break;
            case 3:
                undoLocalState();
                break;
            case 6:
                resetSelection();

                LayerListSettings layerList = brushSettings.getState(LayerListSettings.class);
                layerList.bringLayerToFront(brushSettings);
                saveLocalState();
                break;
            case 7:
                brushSettings.getPainting().clear();
                saveLocalState();
                break;
            default:
                break;
        }
        // Every path that does not return early re-runs animateOptions so the slider matches the
        // new mode; for example id 1 sets mode 2 and the slider shows the size range.
        animateOptions();
    }

    /**
     * Relies on optionAdapter, which onAttached creates only when the layout has an option list.
     */
    public final void resetSelection() {
        optionAdapter.setSelectedItem(null);
        mode = 1;
        animateOptions();
    }

    @Override
    public final void onAttached(Context context, View view) {
        super.onAttached(context, view);
        @SuppressWarnings("ConstantConditions") SelectionListAdapter adapter;

        // This is undone by setSelected(false, true) in onBeforeDetach.
        brushSettings.setSelected(true, true);
        getStateHandler().getStateModel(LayerListSettings.class).setSelectedLayer(brushSettings);

        seekSlider = view.findViewById(R.id.seekBar);
        optionList = view.findViewById(R.id.optionList);
        brushPreviewPopup = view.findViewById(R.id.brushPreviewPopup);
        quickOptionRecycler = view.findViewById(R.id.quickOptionList);
        brushPreview = view.findViewById(R.id.brushToolPreview);
        // The dispatcher is built around the single popup event, so onEvent always receives
        // BRUSH_PREVIEW_POPUP.
        delayedDispatcher = new DelayedDispatcher<>(PopupEvent.BRUSH_PREVIEW_POPUP);
        // Registers this panel so that onEvent() is called when the dispatcher fires the popup event.
        delayedDispatcher.listeners.touch(this);

        // The popup starts gone; updatePreview checks for GONE to decide whether to fade it in.
        if (brushPreviewPopup != null) {
            brushPreviewPopup.setVisibility(View.GONE);
        }

        if (seekSlider != null) {
            // The slider starts transparent. animateOptions overwrites this 0 to 100 range before
            // the slider is shown.
            seekSlider.setAlpha(0f);
            seekSlider.setMin(0);
            seekSlider.setMax(100);
            seekSlider.setValue(100);
            seekSlider.setOnSeekBarChangeListener(this);

            // Posted so it runs after layout, when getHeight returns the real height. Both views
            // then sit one slider height lower, the same hidden position that animateOptions uses
            // for mode 1.
            seekSlider.post(() -> {
                seekSlider.setTranslationY(seekSlider.getHeight());
                quickOptionRecycler.setTranslationY(seekSlider.getHeight());
            });
        }

        quickOptionRecycler = (HorizontalListView) view.findViewById(R.id.quickOptionList);
        if (quickOptionRecycler != null) {
            quickAdapter = new SelectionListAdapter();
            quickOptionItems = uiConfig.getQuickOptionList();
            quickAdapter.setItems(quickOptionItems);
            adapter = quickAdapter;
            adapter.onItemClickListener = this;
            quickOptionRecycler.setAdapter(adapter);
        }

        if (optionList != null) {
            optionItems = uiConfig.getOptionList();
            optionAdapter = new SelectionListAdapter();
            optionAdapter.setItems(optionItems);
            adapter = optionAdapter;

            adapter.onItemClickListener = this;
            optionList.setAdapter(adapter);
        }

        // Iterates optionItems, so it depends on the layout providing an option list.
        updateColorItems();
        // When the panel is attached again while size or hardness editing is active, the slider is
        // brought back and the matching option is selected again: mode 2 selects id 1 and mode 3
        // selects id 5. The loop stops at the first match.
        if (mode != 1) {
            @SuppressWarnings("ConstantConditions")
            int type = mode == 2 ? 1 : 5;
            animateOptions();

            for (Object item : optionItems) {
                ListOption menuItem = (ListOption) item;
                if (menuItem.id == type) {
                    optionAdapter.setSelectedItem(menuItem);
                    return;
                }
            }
        }
    }

    public DataSourceArrayList optionItems;
    public SelectionListAdapter optionAdapter;
    public SelectionListAdapter quickAdapter;
    public DataSourceArrayList quickOptionItems;

    @Override
    public final int onBeforeDetach(View view, boolean fromUserAction) {
        // Reverses setSelected(true, true) from onAttached.
        brushSettings.setSelected(false, true);
        // Clears the list's selected layer, whichever layer was selected.
        getStateHandler().getStateModel(LayerListSettings.class).setSelectedLayer(null);

        return super.onBeforeDetach(view, fromUserAction);
    }

    @Override
    public final void onDetached() {
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    @SuppressWarnings("unchecked")
    public final void updateQuickOptionStates(HistoryState historyState) {
        if (quickOptionItems != null) {
            for (final ListOption menuItem : (ArrayList<ListOption>) quickOptionItems) {
                if (menuItem instanceof QuickOptionEntity) {
                    QuickOptionEntity quickOption = (QuickOptionEntity) menuItem;
                    // 2: redo, 3: undo
                    if (quickOption.id == 2 || quickOption.id == 3) {
                        // Because && binds tighter than ||, id 2 is enabled exactly when
                        // canRedo(1) holds and id 3 exactly when canUndo(1) holds. After undoing
                        // the only step, canRedo(1) is true and canUndo(1) is false, so redo turns
                        // on and undo turns off.
                        quickOption.enabled = quickOption.id == 2
                                && historyState.canRedo(1)
                                || quickOption.id == 3
                                && historyState.canUndo(1);
                    }
                    // Every quick option entity is marked dirty, including those whose flag did
                    // not change.
                    quickAdapter.markDirty(quickOption);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public final void updateTopLayerOption() {
        if (quickOptionItems != null) {
            for (final ListOption menuItem : (ArrayList<ListOption>) quickOptionItems) {
                if (menuItem instanceof QuickOptionEntity) {
                    QuickOptionEntity quickOption = (QuickOptionEntity) menuItem;
                    // Id 6 is enabled only while the selected layer is not already the top layer.
                    if (quickOption.id == 6) {
                        LayerListSettings layerListSettings = this.layerListSettings;
                        quickOption.enabled = !layerListSettings.isTopLayer(layerListSettings.selectedLayer);
                    }
                    quickAdapter.markDirty(quickOption);
                }
            }
        }
    }

    /**
     * Copies the brush color into the option with id 4 when it is a BrushColorOption, so its
     * swatch shows the current color; other options are left untouched.
     */
    public final void updateColorItems() {
        for (Object item : optionItems) {
            ListOption option = (ListOption) item;
            if (option.id == 4 && option instanceof BrushColorOption) {
                BrushColorOption brushColorOption = (BrushColorOption) option;
                brushColorOption.color = brushSettings.getBrushColor();
                optionAdapter.markDirty(brushColorOption);
            }
        }
    }

    /**
     * Size is getBrushSize() times min(width, height) of the image rect, scaled by scale / size. For
     * example, with an 800x600 rect, scale = 1, size = 1 and getBrushSize() = 0.05, the size is 0.05 * 600 = 30.
     */
    public final void updatePreview() {
        double radius;
        @SuppressWarnings("ConstantConditions")
        Rect imageRect = editorShowState.getImageRect();
        // Uses the shorter side; an 800x600 rect gives 600.
        int length = Math.min(imageRect.width(), imageRect.height());
        // The preview has its area once it was laid out (it stays gone until first shown); it
        // builds its painter from its values then, in onSizeChanged.
        if (brushPreview.getRelativeContext() != null) {
        radius = length * editorShowState.scale / brushPreview.getRelativeContext().size;
        double brushPreviewSize = brushSettings.getBrushSize() * radius;

        brushPreview.setSize((float) brushPreviewSize);
        brushPreview.setHardness(brushSettings.getBrushHardness());
        brushPreview.updatePainter();
        }

        brushPreview.postInvalidate();

        // Fades in only from GONE. A call during the fade-out finds the popup VISIBLE and does not
        // restart the fade-in.
        if (brushPreviewPopup.getVisibility() == View.GONE) {
            brushPreviewPopup.setVisibility(View.VISIBLE);
            brushPreviewPopup.setAlpha(0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(brushPreviewPopup, "alpha", 0f, 1f));
            animatorSet.addListener(new AnimatorEndListener(brushPreviewPopup));
            animatorSet.setDuration(300);
            animatorSet.start();
        }

        // Each call passes 1000 to the dispatcher. Its event reaches onEvent(), which fades the popup
        // out.
        delayedDispatcher.postDelayed(1000);
    }

    @Override
    public final void a(SeekSlider seekSlider, float value) {
        // The cases match animateOptions. Case 1 writes the value shown from getBrushSize(), and
        // case 2 the one shown from getBrushHardness(). Other modes ignore the slider and skip the preview.
        switch (mode - 1) {
            case 1:
                brushSettings.setBrushSize(value);
                break;
            case 2:
                brushSettings.setBrushHardness(value);
                break;
            default:
                return;
        }
        updatePreview();
    }

    @Override
    public final void b(SeekSlider seekSlider) {
    }

    public final void animateOptions() {
        float value = 0f;
        // These defaults serve mode 1, where the slider is hidden and only showSeekBar = false has
        // an effect.
        int stepCount = 200;
        float min = 0;
        float max = 1f;
        boolean showSeekBar = true;
        switch (mode - 1) {
            case 2:
                stepCount = 255;
                // Hardness gets 255 steps and a floor of 0.01, even if the configured minimum is
                // lower.
                min = Math.max(uiConfig.getMinimumHardness(), 0.01f);
                max = uiConfig.getMaximumHardness();
                value = brushSettings.getBrushHardness();
                break;
            case 1:
                stepCount = 120;
                Rect imageRect = getStateHandler().getStateModel(EditorShowState.class).getImageRect();
                // The size floor is at least one pixel of the shorter image side. For an 800x600
                // rect it is 1/600, about 0.00167, so a configured minimum of 0.001 is raised to
                // that.
                min = Math.max(uiConfig.getMinimumSize(), 1f / Math.min(imageRect.width(), imageRect.height()));
                max = uiConfig.getMaximumSize();
                value = brushSettings.getBrushSize();
                break;
            default:
                showSeekBar = false;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        int stageOverlap = -1;

        if (showSeekBar) {
            // The percentage is read before the range changes and restored after, so the thumb
            // keeps its relative place; the value animator then moves it to the stored setting.
            float percent = seekSlider.getPercentageProgress();
            seekSlider.setSteps(stepCount);
            seekSlider.setMin(min);
            seekSlider.setMax(max);
            seekSlider.setPercentageProgress(percent);

            // The quick option list starts from the slider's offset, so both slide up together.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(seekSlider, "value", seekSlider.getValue(), value),
                    ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(), 1f),
                    ObjectAnimator.ofFloat(seekSlider, "translationY", seekSlider.getTranslationY(), 0),
                    ObjectAnimator.ofFloat(quickOptionRecycler, "translationY", seekSlider.getTranslationY(), 0)
            );

            int[] pos = new int[2];
            seekSlider.getLocationOnScreen(pos);
            // The slider's screen top at rest is its current y minus the translation still
            // applied; y 1500 with 120 left gives 1380. When the slider is hidden, stageOverlap
            // stays -1.
            stageOverlap = (int) (pos[1] - seekSlider.getTranslationY());
        } else {
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(), 0f),
                    ObjectAnimator.ofFloat(seekSlider, "translationY", seekSlider.getTranslationY(), seekSlider.getHeight()),
                    ObjectAnimator.ofFloat(quickOptionRecycler, "translationY", seekSlider.getTranslationY(), seekSlider.getHeight())
            );
        }
        updateStageOverlapping(stageOverlap);
        animatorSet.addListener(new SeekSliderAnimatorListener(seekSlider));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public final Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{BrushSettings.class};
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_panel_tool_brush;
    }

    @Override
    public final Animator createShowAnimator(View view) {
        AnimatorSet animatorSet = new AnimatorSet();

        UiStateMenu menuState = getStateHandler().getStateModel(UiStateMenu.class);
        // When singleToolId names the brush tool, the show animation has zero duration and the
        // panel appears at once; otherwise it fades in and slides up from one option list height
        // over 300 ms.
        boolean showQuick = "imgly_tool_brush".equals(menuState.singleToolId);

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", optionList.getHeight(), 0)
        );
        animatorSet.addListener(new AnimatorEndListener(view));
        animatorSet.setDuration(showQuick ? 0 : 300);
        return animatorSet;
    }

    @Override
    public final Animator createExitAnimator(View view) {
        // Mirrors the show animation: the view fades out while sliding down by the option list
        // height.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "translationY", 0, optionList.getHeight())
        );
        animatorSet.addListener(new AnimatorEndListener(view));
        animatorSet.setDuration(300);
        return animatorSet;
    }

    /**
     * The only value that delayedDispatcher carries.
     */
    public enum PopupEvent {
        BRUSH_PREVIEW_POPUP
    }

    @SuppressWarnings({"unchecked", "SingleStatementInBlock"})
    @Override
    public final void onEvent(PopupEvent event) {
        PopupEvent popupEvent = (PopupEvent) event;
        // Only a visible popup is faded out; a call while it is gone does nothing.
        if (brushPreviewPopup.getVisibility() == View.VISIBLE) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(brushPreviewPopup, "alpha", brushPreviewPopup.getAlpha(), 0f)
            );
            animatorSet.addListener(new AnimatorEndListener(brushPreviewPopup));
            animatorSet.addListener(new g1_2(this));
            animatorSet.setDuration(300);
            animatorSet.start();
        }
    }
}
