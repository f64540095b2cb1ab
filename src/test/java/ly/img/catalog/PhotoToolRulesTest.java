/*
 * Checks the rules that link each photo tool's controls to its settings on the catalog's 400 x 300
 * photo example. Every test opens one tool through the static helpers of PhotoToolsTest, taps
 * option-list items or drags a slider, and reads the settings models of the editor's StateHandler
 * or the slider itself. Crop results are read as the export region through exportRegion, as plain
 * rectangles in picture pixels.
 */
package ly.img.catalog;

import static ly.img.catalog.PhotoToolsTest.drag;
import static ly.img.catalog.PhotoToolsTest.openTool;
import static ly.img.catalog.PhotoToolsTest.panel;
import static ly.img.catalog.PhotoToolsTest.tapItem;
import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.settings.StateHandler;
import app.transform.MultiRect;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.widgets.AdjustSlider;
import ly.img.android.pesdk.ui.widgets.SeekSlider;

/** The rules behind the photo tools' controls, used on the catalog's photo example (400 x 300). */
@RunWith(RobolectricTestRunner.class)
public class PhotoToolRulesTest {
    /**
     * openEditor opens a fresh editor before each test, so taps in one test never carry into the
     * next; state is that editor's StateHandler, which holds every settings model the assertions
     * read.
     */
    PhotoEditorActivity editor;
    StateHandler state;

    @Before
    public void openEditor() {
        editor = CatalogScreen.openPhotoEditor();
        state = editor.getStateHandler();
    }

    @Test
    public void aspectsCropInsideThePictureAndTogglesTurnThem() {
        openTool(editor, "Transform");
        TransformSettings transform = state.getStateModel(TransformSettings.class);

        // On the 400 x 300 photo a 16:9 crop keeps the full width 400 and takes height 400 * 9 /
        // 16 = 225, centred: top (300 - 225) / 2 = 37.5, bottom 262.5.
        tapItem(editor, "Landscape : 16:9");
        assertEquals("imgly_crop_16_9", transform.getAspectConfig().getId());
        assertEquals(new RectF(0, 37.5f, 400, 262.5f), exportRegion());

        // A second tap on the chosen toggle turns its aspect.
        tapItem(editor, "Landscape : 16:9");
        // Turned to 9:16 the crop keeps the full height 300 and takes width 300 * 9 / 16 = 168.75,
        // centred: left (400 - 168.75) / 2 = 115.625, right 284.375.
        assertEquals("imgly_crop_9_16", transform.getAspectConfig().getId());
        assertEquals(new RectF(115.625f, 0, 284.375f, 300), exportRegion());

        // Custom frees the ratio but leaves the crop where the 9:16 step put it.
        tapItem(editor, "Custom");
        assertEquals("imgly_crop_free", transform.getAspectConfig().getId());
        assertEquals(new RectF(115.625f, 0, 284.375f, 300), exportRegion());

        // Reset brings the region back to the whole 400 x 300 picture.
        tapItem(editor, "Reset");
        assertEquals(new RectF(0, 0, 400, 300), exportRegion());
    }

    @Test
    public void aFixedAspectTakesTheLargestCropOfItsRatio() {
        openTool(editor, "Transform");
        // The 16:9 tap narrows the crop first, so the next assertion shows that 4:3 widens it
        // again: 400 / 300 is exactly 4:3, so the largest crop of that ratio is the whole picture.
        tapItem(editor, "Landscape : 16:9");
        tapItem(editor, "Landscape : 4:3");
        assertEquals(new RectF(0, 0, 400, 300), exportRegion());
    }

    @Test
    public void rotationTurnsInQuarterStepsAgainstTheFlip() {
        openTool(editor, "Transform");
        TransformSettings transform = state.getStateModel(TransformSettings.class);
        View rotate = panel(editor).findViewById(R.id.buttonRotateCCW);

        // Each quarter turn is recorded after its click: from 0 the turns read 270, 180, 90 and
        // back to 0, so four clicks make a full circle.
        List<Integer> turns = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            rotate.performClick();
            turns.add(transform.getOrientationRotation());
        }
        assertEquals(List.of(270, 180, 90, 0), turns);

        // Once flipped, the same counter-clockwise button moves the orientation from 0 to 90
        // rather than 270, so the turn runs the other way.
        panel(editor).findViewById(R.id.buttonHorizontalFlip).performClick();
        rotate.performClick();
        assertEquals(true, transform.isHorizontalFlipped());
        assertEquals(90, transform.getOrientationRotation());

        // While flipped, straightening writes the slider's angle negated.
        View straighten = panel(editor).findViewById(R.id.slider);
        // The drag from the middle to 0.3 of the width must give a positive slider value. With the
        // flip set, the transform stores it negated: a slider value of 5 becomes a rotation of -5.
        drag(straighten, 0.5f, 0.3f);
        float angle = ((AdjustSlider) straighten).getValue();
        assertEquals(true, angle > 0);
        assertEquals(-angle, transform.getRotation(), 0.001f);
        // Unflipped again, the slider shows the angle as it is.
        panel(editor).findViewById(R.id.buttonHorizontalFlip).performClick();
        // Read after this wait, the slider must equal the stored rotation with no sign change.
        CatalogScreen.waitFor(java.time.Duration.ofMillis(10));
        assertEquals(transform.getRotation(), ((AdjustSlider) straighten).getValue(), 0.001f);
    }

    @Test
    public void filterSliderShowsOnlyWhileAFilterIsChosen() {
        openTool(editor, "Filter");
        SeekSlider slider = panel(editor).findViewById(R.id.seekBar);
        // With no filter chosen the intensity slider is fully transparent; a preset makes it
        // opaque, and None hides it again.
        assertEquals(0f, slider.getAlpha(), 0f);

        tapItem(editor, "Preset 02");
        assertEquals(1f, slider.getAlpha(), 0f);

        tapItem(editor, "None");
        assertEquals(0f, slider.getAlpha(), 0f);
    }

    @Test
    public void adjustmentSlidersScaleTheirValues() {
        openTool(editor, "Adjust");
        ColorAdjustmentSettings colors = state.getStateModel(ColorAdjustmentSettings.class);
        SeekSlider slider = panel(editor).findViewById(R.id.seekBar);

        // Each adjustment is chosen before its drag, so the one shared seekBar writes to that
        // adjustment. Contrast stores twice the slider value: a slider at 0.5 gives contrast 1.0.
        tapItem(editor, "Contrast");
        drag(slider, 0.5f, 0.75f);
        assertEquals(2 * slider.getValue(), colors.getContrast(), 0.001f);

        tapItem(editor, "Gamma");
        drag(slider, 0.5f, 0.25f);
        // Gamma is scaled around 1: a slider value of -0.5 gives 1 + (-0.5) / 2 = 0.75.
        assertEquals(1 + slider.getValue() / 2, colors.getGamma(), 0.001f);

        tapItem(editor, "Shadow");
        drag(slider, 0.5f, 0.75f);
        // Shadow, like contrast, stores twice the slider value.
        assertEquals(2 * slider.getValue(), colors.getShadow(), 0.001f);

        // A second tap on the chosen adjustment hides its slider; Reset sets every value back.
        tapItem(editor, "Shadow");
        assertEquals(0f, slider.getAlpha(), 0f);
        tapItem(editor, "Reset");
        // These are the values Reset sets: contrast and shadow go to 0, and gamma to 1.
        assertEquals(0f, colors.getContrast(), 0f);
        assertEquals(1f, colors.getGamma(), 0f);
        assertEquals(0f, colors.getShadow(), 0f);
    }

    @Test
    public void focusOptionsChooseTheirModes() {
        openTool(editor, "Focus");
        FocusSettings focus = state.getStateModel(FocusSettings.class);
        List<FocusSettings.MODE> modes = new ArrayList<>();
        // The options are tapped in this order and the mode is read after each tap, so the list
        // pairs each option with the mode it set; None comes last and leaves NO_FOCUS.
        for (String option : new String[]{"Gaussian", "Linear", "Mirrored", "Radial", "None"}) {
            tapItem(editor, option);
            modes.add(focus.getFocusMode());
        }
        assertEquals(List.of(FocusSettings.MODE.GAUSSIAN, FocusSettings.MODE.LINEAR, FocusSettings.MODE.MIRRORED,
                FocusSettings.MODE.RADIAL, FocusSettings.MODE.NO_FOCUS), modes);
        // With no focus mode the intensity slider stays hidden.
        assertEquals(0f, panel(editor).findViewById(R.id.seekBar).getAlpha(), 0f);
    }

    /** The part of the picture the export writes. */
    private RectF exportRegion() {
        // getRect fills the MultiRect taken from obtain(). Its values are copied into a plain
        // RectF before recycle(), so the returned rectangle does not share state with the
        // MultiRect.
        MultiRect region = state.getStateModel(EditorShowState.class).getRect(MultiRect.obtain());
        RectF copy = new RectF(region);
        region.recycle();
        return copy;
    }
}
