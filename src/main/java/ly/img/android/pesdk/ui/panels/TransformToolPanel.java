/*
 * Crop and rotate panel that turns UI input into TransformSettings changes. onAttached marks the
 * transform as selected and wires the flip and rotate buttons, a -45 to 45 straighten slider and
 * an aspect option list. onBeforeDetach clears that selection flag again. Aspect items go through
 * onItemClick, button taps through onClick and slider moves through a(). While the image is
 * horizontally flipped, the rotate button turns the other way, and both a() and updateSliderValue
 * negate the angle, so the slider stays consistent with getRotation().
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.sticker.BaseFilter;
import app.sticker.NamedColor;
import app.editor.options.AspectSource;
import app.editor.options.IdentifiedItem;
import ui.recycler.OptionItem;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;
import app.settings.StateHandler;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigAspect;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.AdjustSlider;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

public class TransformToolPanel extends AbstractToolPanel implements SelectionListAdapter.OnItemClickListener, View.OnClickListener, AdjustSlider.a_2 {
    public AssetConfig assetConfig;
    public UiConfigAspect aspectConfig;
    public HorizontalListView optionList;
    public SelectionListAdapter optionAdapter;
    public AdjustSlider angleSlider;
    public ImageSourceView flipButton;
    public ImageSourceView rotateButton;
    public TransformSettings transformSettings;

    @NonNull
    @Override
    public final Animator createShowAnimator(@NonNull View animateInView) {
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(animateInView, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(animateInView, View.TRANSLATION_Y, animateInView.getHeight(), 0f)
        );
        animatorSet.addListener(new ly.img.android.pesdk.utils.AnimatorEndListener(animateInView));
        // The show animation takes 0 ms when singleToolId equals "imgly_tool_transform", and 300
        // ms otherwise.
        animatorSet.setDuration(
                !"imgly_tool_transform".equals(
                        getStateHandler().getState(UiStateMenu.class).singleToolId
                ) ?
                        300 : 0);

        return animatorSet;
    }

    @NonNull
    @Override
    public final Animator createExitAnimator(@NonNull View animateOutView) {
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(
                ObjectAnimator.ofFloat(animateOutView, View.ALPHA, 1.0f, 0f),
                ObjectAnimator.ofFloat(animateOutView, View.TRANSLATION_Y, 0f, animateOutView.getHeight())
        );
        animatorSet.addListener(new ly.img.android.pesdk.utils.AnimatorEndListener(animateOutView));
        animatorSet.setDuration(300);

        return animatorSet;
    }

    @NonNull
    @Override
    public final Class<? extends Settings>[] getHistorySettings() {
        return new Class[]{
                TransformSettings.class
        };
    }

    @Keep
    public TransformToolPanel(@NonNull StateHandler stateHandler) {
        super(stateHandler);

        assetConfig = stateHandler.getStateModel(AssetConfig.class);
        aspectConfig = stateHandler.getStateModel(UiConfigAspect.class);
        transformSettings = stateHandler.getStateModel(TransformSettings.class);
    }

    @Override
    public final void onItemClick(OptionItem item) {
        /* SELECT */
        IdentifiedItem identifiedItem = (IdentifiedItem) item;
        AssetConfig config = assetConfig;
        // The item is looked up among the NamedColor assets, and a match goes to setAspect. Otherwise
        // only "imgly_crop_reset" acts, through applyDefaults(). Any other item is ignored.
        NamedColor asset = identifiedItem.lookup(config.getAssetCollection(NamedColor.class));
        /* CROP RATIO */
        if (asset != null) {
            transformSettings.setAspect(asset);
        } else if ("imgly_crop_reset".equals(identifiedItem.getIdentifier())) {
            transformSettings.applyDefaults();
        }
    }

    @Override
    public final void onAttached(@NonNull Context context, @NonNull View v) {
        super.onAttached(context, v);

        // Pairs with setSelected(false, true) in onBeforeDetach.
        transformSettings.setSelected(true, true);

        angleSlider = v.findViewById(R.id.slider);
        optionList = v.findViewById(R.id.optionList);
        flipButton = v.findViewById(R.id.buttonHorizontalFlip);
        rotateButton = v.findViewById(R.id.buttonRotateCCW);

        if (flipButton != null) {
            flipButton.setImageSource(ImageSource.create(R.drawable.imgly_icon_horizontal_flip_transform));
            flipButton.setOnClickListener(this);
        }

        if (rotateButton != null) {
            rotateButton.setImageSource(ImageSource.create(R.drawable.imgly_icon_rotate));
            rotateButton.setOnClickListener(this);
        }

        // The value is set before the change listener is attached, so the initial sync cannot call
        // a() on this panel.
        if (angleSlider != null) {
            angleSlider.setMin(-45);
            angleSlider.setMax(45);
            updateSliderValue();
            angleSlider.setChangeListener(this);
        }

        if (optionList != null) {
            optionAdapter = new SelectionListAdapter();
            optionAdapter.setItems(aspectConfig.aspects);
            // The initially selected option is found by the current aspect's id in
            // aspectConfig.aspects.
            String selectedAssetId = transformSettings.getAspectConfig().getId();
            OptionItem option = aspectConfig.aspects.findByName(selectedAssetId);
            optionAdapter.setSelectedItem(option);
            optionAdapter.onItemClickListener = this;
            optionList.setAdapter(optionAdapter);
        }

        // init overlapping of items
        if(angleSlider != null) {
            int[] loc = new int[2];
            // The slider's on-screen Y position is passed to updateStageOverlapping.
            angleSlider.getLocationOnScreen(loc);
            updateStageOverlapping(loc[1]);
        }
    }

    /**
     * Selects the option matching the current aspect and scrolls it into view.
     */
    public final void scrollToSelectedAspect() {

        BaseFilter selectedAspect = transformSettings.getAspectConfig();

        OptionItem optionToSelect = aspectConfig.aspects.findByName(selectedAspect.getId());

        // An AspectSource item is also given the exact id through selectId and marked dirty so the
        // adapter redraws it.
        if (optionToSelect instanceof AspectSource) {
            ((AspectSource) optionToSelect).selectId(selectedAspect.getId());
            optionAdapter.markDirty(optionToSelect);
        }
        optionAdapter.setSelectedItem(optionToSelect);

        // Scrolls to two positions before the selection. For example, index 5 scrolls to 3, and
        // index 1 clamps to 0.
        optionList.scrollToPosition(Math.max(optionAdapter.selectedIndex() - 2, 0));
    }

    @Override
    public final int getLayoutResource() {
        return R.layout.imgly_panel_tool_transform;
    }

    @Override
    public final void onDetached() {
    }

    @Override
    public final int onBeforeDetach(@NonNull View animateOutView, final boolean fastExit) {
        // Clears the selected flag before delegating; the returned delay comes from the
        // superclass.
        transformSettings.setSelected(false, true);
        return super.onBeforeDetach(animateOutView, fastExit);
    }

    @Override
    public final void onClick(View view) {
        if(view.getId() == R.id.buttonRotateCCW) {
            TransformSettings settings = transformSettings;
            int before = settings.getOrientationRotation();
            boolean flipped = settings.isHorizontalFlipped();
            // Not flipped: 0→270, 90→0, 180→90, 270→180. Flipped: 0→90, 90→180, 180→270, and 270
            // matches no branch and becomes 0. Any other starting value also gives 0.
            int rot = 0;
            if (flipped) {
                if(before == 0){
                    rot = 90;
                }else if(before == 90){
                    rot = 180;
                }else if(before == 180){
                    rot = 270;
                }
            }else{
                if(before == 0){
                    rot = 270;
                }else if(before == 90){
                    rot = 0;
                }else if(before == 180){
                    rot = 90;
                }else if(before == 270){
                    rot = 180;
                }
            }

            settings.setOrientationRotation(rot);
        }else if(view.getId() == R.id.buttonHorizontalFlip){
            TransformSettings settings = transformSettings;
            // Only toggles the horizontal flip flag.
            settings.setHorizontalFlipped(!settings.isHorizontalFlipped());
        }

    }

    @Override
    public final void a(AdjustSlider slider, float value) {
        // The straighten angle, negated while flipped, as updateSliderValue shows it.
        transformSettings.setRotation(transformSettings.isHorizontalFlipped() ? -value : value);
    }

    /**
     * Requires angleSlider to be set; onAttached calls it only after the slider was found.
     */
    public final void updateSliderValue() {
        // While flipped, the slider shows getRotation() negated.
        float sliderValue = transformSettings.isHorizontalFlipped()
                ? -transformSettings.getRotation()
                : transformSettings.getRotation();
        angleSlider.setValue(sliderValue);
    }
}
