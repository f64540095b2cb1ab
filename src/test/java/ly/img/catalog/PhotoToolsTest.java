/*
 * Drives each photo tool of the catalog's photo editor through its controls, then checks the
 * settings model and the matching operation of an export OperationChain built beside the editor.
 * Setup binds that chain to the editor's StateHandler and waits out the background removal's
 * reset. Each test clears every operation's isDirty flag after opening its tool, so only its own
 * taps and drags can mark operations. The static helpers panel, openTool, tapItem, drag and find
 * are shared with PhotoToolRulesTest: they locate the panel on screen, tap option-list items by
 * label and replay slider touches.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.operation.Operation;
import app.operation.OperationChain;
import app.settings.StateHandler;
import app.transform.MultiRect;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.EditorSaveState;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.backend.model.state.FocusSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.operator.rox.RoxAdjustOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxClarityOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxCropMaskOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxFilterOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxFocusOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxLoadOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxSharpnessOperation;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.widgets.ToolContainer;

/**
 * Each photo tool opened from the main menu of the catalog's photo example: its control changes
 * its settings, and the export chain's operation for them is marked for a new render and reads
 * the changed value.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoToolsTest {
    PhotoEditorActivity editor;
    StateHandler state;
    /**
     * This export chain is separate from the editor. Its operationCache is keyed by operation
     * class, and operation() reads from it.
     */
    OperationChain export;

    @Before
    public void openEditor() {
        editor = CatalogScreen.openPhotoEditor();
        state = editor.getStateHandler();
        export = new OperationChain(state, true);
        // The chain is filled with EditorSaveState's export operations, so the dirty flags show
        // what that list would render again.
        export.appendOperations(state.getStateModel(EditorSaveState.class).getExportOperations(), true);
        // Once bound, the chain's background removal resets 100 ms (real time) after the photo's
        // SOURCE_PRELOADED, marking the whole chain for a new render; the tests begin after it.
        clearRenders();
        // Flags are cleared first, and the wait then runs until the removal's flag is set again,
        // up to 20 s; this proves the reset has already happened before any test clears and checks
        // flags.
        Operation removal = operation(RoxBackgroundRemoveOperation.class);
        CatalogScreen.waitUntil(() -> removal.isDirty, Duration.ofSeconds(20));
    }

    @Test
    public void transformAspectCropsTheExportedPicture() {
        openTool(editor, "Transform");
        clearRenders();
        // Square on the 400 x 300 photo takes the full height 300 as its side, centred: left (400
        // - 300) / 2 = 50, right 350.
        tapItem(editor, "Square");

        TransformSettings transform = state.getStateModel(TransformSettings.class);
        assertEquals("imgly_crop_1_1", transform.getAspectConfig().getId());
        RectF region = state.getStateModel(EditorShowState.class).getRect(MultiRect.obtain());
        assertEquals(new RectF(50, 0, 350, 300), new RectF(region));
        RoxCropMaskOperation mask = operation(RoxCropMaskOperation.class);
        assertTrue(mask.isDirty);
        // assertSame requires the mask to read the very aspect object that TransformSettings
        // holds, not an equal copy.
        assertSame(transform.getAspectConfig(), mask.getTransformSettings().getAspectConfig());
    }

    @Test
    public void filterAndItsIntensityReachTheFilterOperation() {
        openTool(editor, "Filter");
        clearRenders();
        tapItem(editor, "Preset 01");
        // The drag ends at half the slider's width, where the intensity is expected to read 0.5.
        drag(panel(editor).findViewById(R.id.seekBar), 0.9f, 0.5f);

        FilterSettings filter = state.getStateModel(FilterSettings.class);
        assertEquals("imgly_lut_preset_01", filter.getFilterValue().getId());
        assertEquals(0.5f, filter.getFilterIntensityValue(), 0.01f);
        RoxFilterOperation operation = operation(RoxFilterOperation.class);
        assertTrue(operation.isDirty);
        assertSame(filter.getFilterValue(), operation.getFilterSettings().getFilterValue());
        assertEquals(filter.getFilterIntensityValue(), operation.getFilterSettings().getFilterIntensityValue(), 0f);
        // A filter change must not mark the adjust operation for a new render.
        assertFalse(operation(RoxAdjustOperation.class).isDirty);
    }

    @Test
    public void adjustmentsClarityAndSharpnessReachTheirOperations() {
        openTool(editor, "Adjust");
        clearRenders();
        tapItem(editor, "Clarity");
        // Three quarters of the width gives clarity 0.5, and later a quarter gives sharpness -0.5;
        // this fits a slider running from -1 at the left edge through 0 in the middle to 1 at the
        // right.
        drag(panel(editor).findViewById(R.id.seekBar), 0.5f, 0.75f);

        ColorAdjustmentSettings colors = state.getStateModel(ColorAdjustmentSettings.class);
        assertEquals(0.5f, colors.getClarity(), 0.05f);
        RoxClarityOperation clarity = operation(RoxClarityOperation.class);
        assertTrue(clarity.isDirty);
        // The clarity operation reads its settings through settingsLazy and must see exactly the
        // stored clarity; the load operation must not be marked again.
        assertEquals(colors.getClarity(), ((ColorAdjustmentSettings) clarity.settingsLazy.getValue()).getClarity(), 0f);
        assertFalse(operation(RoxLoadOperation.class).isDirty);

        tapItem(editor, "Sharpness");
        drag(panel(editor).findViewById(R.id.seekBar), 0.5f, 0.25f);
        assertEquals(-0.5f, colors.getSharpness(), 0.05f);
        RoxSharpnessOperation sharpness = operation(RoxSharpnessOperation.class);
        assertTrue(sharpness.isDirty);
        // Sharpness reads its ColorAdjustmentSettings through colorAdjustmentDelegate and must see
        // exactly the stored value.
        assertEquals(colors.getSharpness(), ((ColorAdjustmentSettings) sharpness.colorAdjustmentDelegate.getValue()).getSharpness(), 0f);

        tapItem(editor, "Brightness");
        drag(panel(editor).findViewById(R.id.seekBar), 0.5f, 0.75f);
        assertEquals(0.5f, colors.getBrightness(), 0.05f);
        // Brightness is checked only through RoxAdjustOperation being marked.
        assertTrue(operation(RoxAdjustOperation.class).isDirty);
    }

    @Test
    public void focusModeAndIntensityReachTheFocusOperation() {
        openTool(editor, "Focus");
        clearRenders();
        tapItem(editor, "Radial");
        // For focus, the 0.8 point of the width gives intensity 0.8, so this slider fits a 0 to 1
        // range.
        drag(panel(editor).findViewById(R.id.seekBar), 0.5f, 0.8f);

        FocusSettings focus = state.getStateModel(FocusSettings.class);
        assertEquals(FocusSettings.MODE.RADIAL, focus.getFocusMode());
        assertEquals(0.8f, focus.getIntensity(), 0.05f);
        RoxFocusOperation operation = operation(RoxFocusOperation.class);
        assertTrue(operation.isDirty);
        assertEquals(FocusSettings.MODE.RADIAL, operation.getFocusSettings().getFocusMode());
        assertEquals(focus.getIntensity(), operation.getFocusSettings().getIntensity(), 0f);
        // A focus change must leave the filter operation clean.
        assertFalse(operation(RoxFilterOperation.class).isDirty);
    }

    private void clearRenders() {
        // This clears the flag on every operation in the chain, so any isDirty that is true
        // afterwards comes only from actions taken after this call.
        for (Operation operation : export.operationCache.values()) {
            operation.isDirty = false;
        }
    }

    private <T extends Operation> T operation(Class<T> type) {
        // Looks the operation up by its class, the key of operationCache, and casts it to that
        // class so tests get typed access.
        return type.cast(export.operationCache.get(type));
    }

    /** The view of the panel the tool container shows: the first, the panels under it are hidden. */
    static View panel(EditorActivity editor) {
        // The search starts at the decor view, so the first ToolContainer in depth-first order is
        // the one used.
        ToolContainer container = find(editor.getWindow().getDecorView(), ToolContainer.class);
        return container.getChildAt(0);
    }

    /** Taps the main menu's item with this label and waits until its panel is shown. */
    static void openTool(EditorActivity editor, String label) {
        // The panel is captured before the tap, so the wait ends once a different view sits first
        // in the container, meaning the tool's panel has replaced the menu; the wait allows up to
        // 5 s.
        View menu = panel(editor);
        tapItem(editor, label);
        CatalogScreen.waitUntil(() -> panel(editor) != menu, Duration.ofSeconds(5));
    }

    /** Taps the item with this label in the option list of the panel shown, scrolling to it. */
    static void tapItem(EditorActivity editor, String label) {
        RecyclerView list = panel(editor).findViewById(R.id.optionList);
        // A RecyclerView has child views only for the rows it has laid out. The loop therefore
        // scrolls to each adapter position in turn and checks the children present at that point,
        // so a label further down is found once it is scrolled in.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            CatalogScreen.waitFor(Duration.ofMillis(10));
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.label);
                // The match is exact and case-sensitive, and children without a label view are
                // skipped. The click goes to the row's contentHolder, followed by a 500 ms wait
                // before returning to the caller.
                if (text != null && label.contentEquals(text.getText())) {
                    list.getChildAt(i).findViewById(R.id.contentHolder).performClick();
                    CatalogScreen.waitFor(Duration.ofMillis(500));
                    return;
                }
            }
        }
        // Reached when no row carries the label at any scrolled position, which includes an empty
        // adapter.
        throw new AssertionError("No item " + label);
    }

    /** Drags a slider from one part of its width to another, as a finger does. */
    static void drag(View slider, float from, float to) {
        // All three events share one downTime and are spaced 10 ms apart, forming one gesture:
        // down at from, one move straight to to, up at to. y is the vertical middle, and x is a
        // fraction of the width: on a 200 px slider, from = 0.5 gives x = 100.
        long time = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, slider.getWidth() * from, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, slider.getWidth() * to, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, slider.getWidth() * to, y, 0));
        CatalogScreen.waitFor(Duration.ofMillis(10));
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The search is depth-first and pre-order: the view itself is checked before its children,
        // the first match is returned, and null means there is no view of that type under view.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
