/*
 * Lets the user pick one colour adjustment from a horizontal list and edit its value with a shared
 * slider that runs from -1 to 1. The current choice lives in seekMode. onItemClick toggles it, and
 * applySeekMode reads the matching value from ColorAdjustmentSettings, converts it to slider units
 * and animates the slider in or out. a() converts slider changes back and writes them to the same
 * settings. Local history is saved when the slider calls b() and when the slider is hidden, and an
 * optional quick option list drives undo and redo, whose enabled flags are set by
 * updateItemsFromHistory. onAttached must run before applySeekMode, since it creates the views and
 * adapters that method uses.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;

import ui.recycler.SelectionListAdapter;
import animation.SeekSliderAnimatorListener;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigAdjustment;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import app.editor.options.ListOption;
import app.editor.options.OptionItem;
import app.editor.options.QuickOptionEntity;
import app.settings.StateHandler;

/**
 * Serves as both the slider listener and the click listener of the main option list; the quick
 * option list uses the inner UndoRedoListener instead.
 */
public class AdjustmentToolPanel extends AbstractToolPanel implements SeekSlider.a_2, SelectionListAdapter.OnItemClickListener {
    //Settings
    // Mode 2 means that no adjustment is selected and the slider is hidden
    public int seekMode = 2;

    //Layout
    public HorizontalListView optionList;
    public HorizontalListView quickOptionList;
    public SeekSlider seekSlider;

    // Values
    public ColorAdjustmentSettings colorSettings;

    // Adapter
    public SelectionListAdapter optionAdapter;
    public SelectionListAdapter quickOptionAdapter;


    // Options
    public UiConfigAdjustment uiConfig;
    /**
     * Holds the same list as uiConfig.actions. It stays null when the layout has no
     * quickOptionList, and then updateItemsFromHistory does nothing.
     */
    public DataSourceArrayList quickOptions;

    @Keep
    public AdjustmentToolPanel(StateHandler stateHandler) {
        // Both state objects are fetched once here, so they are available before onAttached binds
        // any views.
        super(stateHandler);
        colorSettings = stateHandler.getStateModel(ColorAdjustmentSettings.class);
        uiConfig = stateHandler.getState(UiConfigAdjustment.class);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.imgly_panel_tool_adjust;
    }

    /**
     * Binds both lists and the slider and hides the slider. If seekMode already names a tool, as
     * when this instance is attached a second time, it then restores that selection.
     */
    @Override
    public void onAttached(Context context, View toolPanelContainer) {
        super.onAttached(context, toolPanelContainer);

        optionList = toolPanelContainer.findViewById(R.id.optionList);
        optionAdapter = new SelectionListAdapter();
        DataSourceArrayList<OptionItem> tools = uiConfig.tools;
        optionAdapter.setItems(tools);
        optionAdapter.onItemClickListener = this;
        optionList.setAdapter(optionAdapter);

        quickOptionList = toolPanelContainer.findViewById(R.id.quickOptionList);
        // The quick option list is optional in the layout; without it there are no undo or redo
        // buttons.
        if (quickOptionList != null) {
            quickOptionAdapter = new SelectionListAdapter();
            quickOptions = uiConfig.actions;
            quickOptionAdapter.setItems(quickOptions);
            quickOptionAdapter.onItemClickListener = new UndoRedoListener();
            quickOptionList.setAdapter(quickOptionAdapter);
        }

        seekSlider = toolPanelContainer.findViewById(R.id.seekBar);
        // Alpha is zeroed at once so the slider is not seen before the posted runnable moves it
        // away.
        seekSlider.setAlpha(0f);
        seekSlider.setOnSeekBarChangeListener(this);
        // Posted so that it runs later, once the view has a measured height; run directly here,
        // getHeight() could still return 0 and nothing would move.
        seekSlider.post(new Runnable() {
            @Override
            public void run() {
                seekSlider.setAlpha(0f);
                seekSlider.setTranslationY(seekSlider.getHeight());
                if (quickOptionList != null) quickOptionList.setTranslationY(seekSlider.getHeight());
            }
        });
        // Modes 2 and 14 leave nothing selected, so the slider stays hidden and no selection is
        // restored.
        if (seekMode == 2 || seekMode == 14) return;

        // Finds the tool whose id equals seekMode, selects it, scrolls to it and shows the slider
        // with its value. If no tool matches, nothing is selected and the slider stays hidden.
        for (int i = 0; i < tools.size(); i++) {
            OptionItem optionEntity = tools.get(i);
            if (optionEntity.id == seekMode) {
                optionAdapter.setSelectedItem(optionEntity);
                optionList.scrollToPosition(i);
                applySeekMode();
                return;
            }
        }
    }

    @Override
    public void onDetached() {
        // Removing the listener stops later slider callbacks from writing into colorSettings once
        // the panel is detached.
        if (seekSlider != null) {
            seekSlider.setOnSeekBarChangeListener(null);
        }
    }

    @Override
    public Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{
                ColorAdjustmentSettings.class,
        };
    }

    @Override
    public Animator createShowAnimator(View toolPanelContainer) {
        // Fades in while sliding up from one option list height below its resting place.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(toolPanelContainer, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(toolPanelContainer, "translationY", optionList.getHeight(), 0f)
        );
        set.addListener(new AnimatorEndListener(toolPanelContainer));
        // When this adjustment tool is the single tool of the menu, the duration is 0 so the panel
        // appears at once; otherwise it takes 300 ms.
        set.setDuration("imgly_tool_adjustment".equals(getStateHandler().getState(UiStateMenu.class).singleToolId) ? 0 : 300);
        return set;
    }

    @Override
    public Animator createExitAnimator(View toolPanelContainer) {
        // Reverse of the show animation, and always 300 ms long.
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(toolPanelContainer, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(toolPanelContainer, "translationY", 0f, optionList.getHeight())
        );
        set.addListener(new AnimatorEndListener(toolPanelContainer));
        set.setDuration(300);
        return set;
    }


    /**
     * Reads the value for seekMode, scales it into the slider's -1..1 range and animates the
     * slider to it, or hides the slider for modes 2 and 14. Any other mode throws, so every tool
     * id in uiConfig.tools must match one of the cases.
     */
    public void applySeekMode() {

        float mid = 0f;
        float progress;
        boolean slider = true;

        switch (seekMode) {
            case 3:
                seekSlider.setSnapValue(0f);
                // Settings value for mode 3 is centred on 1; this must mirror the setGamma write in a().
                // Negative offsets are stored at half scale and doubled back here, so a stored 0.5
                // gives a slider value of -1 and a stored 1.4 gives 0.4.
                progress = colorSettings.getGamma() - 1;
                progress = progress > 0 ? progress : progress / 0.5f;
                break;
            case 5:
                seekSlider.setSnapValue(0f);
                // Mirrors the setContrast write in a(). Positive values are stored at double scale and
                // halved here, so a stored 1.0 shows as 0.5 and a stored -0.3 shows as -0.3.
                progress = colorSettings.getContrast();
                progress = progress > 0 ? progress / 2f : progress;
                break;
            // From here on, every mode except 11 stores its value in slider units and shows it
            // unchanged, snapping to mid, which is 0.
            case 4:
                seekSlider.setSnapValue(mid);
                progress = colorSettings.getClarity();
                break;
            case 6:
                seekSlider.setSnapValue(mid);
                progress = colorSettings.getSaturation();
                break;
            case 7:
                seekSlider.setSnapValue(mid);
                progress = colorSettings.getBrightness();
                break;
            case 8:
                seekSlider.setSnapValue(mid);
                progress = colorSettings.getTemperature();
                break;
            case 9:
                seekSlider.setSnapValue(mid);
                progress = colorSettings.getHighlight();
                break;
            case 10:
                seekSlider.setSnapValue(mid);
                progress = colorSettings.getExposure();
                break;
            case 11:
                seekSlider.setSnapValue(mid);
                progress = colorSettings.getShadow();
                // Mirrors setShadow(progress * 2) in a(), so a stored 1.0 shows as 0.5 on the slider.
                progress /= 2;
                break;
            case 12:
                seekSlider.setSnapValue(mid);
                progress = colorSettings.getBlacks();
                break;
            case 13:
                seekSlider.setSnapValue(mid);
                progress = colorSettings.getWhites();
                break;
            case 15:
                seekSlider.setSnapValue(mid);
                progress = colorSettings.getSharpness();
                break;
            // Hiding the slider ends an edit, so local state is saved here. This also commits a
            // reset made in onItemClick, because reset leads here with seekMode 14 or 2.
            case 2:
            case 14:
                progress = 0f;
                saveLocalState();
                slider = false;
                break;
            default:
                throw new RuntimeException("Unsupported SeekMode " + seekMode);
        }

        // The percentage is read before the step count and range are set and written back after
        // them, so the thumb keeps its relative place across those calls. The animator below then
        // starts from the resulting value.
        float percentageProgress = seekSlider.getPercentageProgress();
        seekSlider.setSteps(1024);
        seekSlider.setMin(-1f);
        seekSlider.setMax(1f);

        seekSlider.setPercentageProgress(percentageProgress);

        // All four properties animate together over 300 ms. The quick option list takes the
        // slider's vertical offset, so both slide up when the slider shows and down when it hides.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(seekSlider, "value", seekSlider.getValue(), progress),
                ObjectAnimator.ofFloat(seekSlider, "alpha", seekSlider.getAlpha(), slider ? 1 : 0),
                ObjectAnimator.ofFloat(seekSlider, "translationY", seekSlider.getTranslationY(), slider ? 0 : seekSlider.getHeight()),
                ObjectAnimator.ofFloat(quickOptionList, "translationY", seekSlider.getTranslationY(), slider ? 0 : seekSlider.getHeight())
        );
        // y is the slider's top on screen with its translation removed, so it gives the resting
        // position even while the slider is still pushed down. For example, a slider laid out at
        // 1500 and translated down by 120 reports 1620, which gives y = 1500. When the slider is
        // hidden, -1 is passed instead.
        int y = -1;
        if (slider) {
            int[] pos = new int[2];
            seekSlider.getLocationOnScreen(pos);
            y = (int) (pos[1] - seekSlider.getTranslationY());
        }
        updateStageOverlapping(y);

        set.addListener(new SeekSliderAnimatorListener(seekSlider));

        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(300);
        set.start();
    }

    /**
     * Inverse of the scaling in applySeekMode. Gamma is stored as 1 + p for p > 0 and as 1 + p/2
     * otherwise, so p = -1 stores 0.5. Contrast doubles positive p, so 0.5 stores 1.0, and shadow
     * doubles every p. Modes 2, 14 and unknown ids write nothing.
     */
    @Override
    public void a(SeekSlider seekSlider, float progress) {
        switch (seekMode) {
            case 3:
                colorSettings.setGamma(1 + (progress > 0 ? progress : progress / 2f));
                break;
            case 5:
                colorSettings.setContrast(progress > 0 ? progress * 2f : progress);
                break;
            case 4:
                colorSettings.setClarity(progress);
                break;
            case 6:
                colorSettings.setSaturation(progress);
                break;
            case 7:
                colorSettings.setBrightness(progress);
                break;
            case 8:
                colorSettings.setTemperature(progress);
                break;
            case 9:
                colorSettings.setHighlight(progress);
                break;
            case 10:
                colorSettings.setExposure(progress);
                break;
            case 11:
                colorSettings.setShadow(progress * 2f);
                break;
            case 12:
                colorSettings.setBlacks(progress);
                break;
            case 13:
                colorSettings.setWhites(progress);
                break;
            case 15:
                colorSettings.setSharpness(progress);
                break;
        }
    }

    /**
     * Sets the enabled flag of each quick option. Undo (id 0) is enabled when one step can be
     * undone and redo (id 1) when one step can be redone; any other QuickOptionEntity ends up
     * disabled. Each item is marked dirty in the adapter after its flag is set.
     */
    public void updateItemsFromHistory(HistoryState historyState) {
        if (quickOptions != null) {
            for (ListOption option : (ArrayList<ListOption>) quickOptions) {
                if (option instanceof QuickOptionEntity) {
                    QuickOptionEntity optionEntity = (QuickOptionEntity) option;
                    boolean isEnabled = false;

                    if (optionEntity.id == 1 && historyState.canRedo(1)) {
                        isEnabled = true;
                    }

                    if (optionEntity.id == 0 && historyState.canUndo(1)) {
                        isEnabled = true;
                    }

                    optionEntity.enabled = isEnabled;
                    quickOptionAdapter.markDirty(optionEntity);
                }
            }
        }
    }

    @Override
    public void onItemClick(ui.recycler.OptionItem item) {
        // The cast means the main list must hold only OptionItem entries.
        ListOption optionEntity = (OptionItem) item;

        // Mode 14 is the reset option
        if (optionEntity.id == 14) {
            // resetAdjustments() runs before the mode change below. Clicking reset while mode 14 is already
            // active also sets seekMode back to 2.
            colorSettings.resetAdjustments();
            optionAdapter.setSelectedItem(null);
        }

        // Clicking the active tool again turns it off. With seekMode 5, clicking id 5 sets
        // seekMode to 2, clears the selection and hides the slider. Clicking a different tool
        // switches straight to it.
        boolean deactivate = seekMode == optionEntity.id;
        seekMode = deactivate ? 2 : optionEntity.id;
        if (deactivate) optionAdapter.setSelectedItem(null);
        applySeekMode();

    }

    @Override
    public void b(SeekSlider seekSlider) {
        saveLocalState();
    }

    /**
     * Click listener for the quick option list. Ids other than 0 and 1 are ignored, and undo and
     * redo step through the local states saved by b() and applySeekMode.
     */
    public class UndoRedoListener implements SelectionListAdapter.OnItemClickListener {
        @Override
        public void onItemClick(ui.recycler.OptionItem item) {
            ListOption optionEntity = (ListOption) item;
            // Quick option mode 0 is undo, mode 1 is redo
            switch (optionEntity.id) {
                case 0:
                    undoLocalState();
                    break;
                case 1:
                    redoLocalState();
                    break;
            }
        }
    }
}
