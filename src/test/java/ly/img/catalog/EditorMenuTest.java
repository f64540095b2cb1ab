/*
 * Drives the photo editor's main menu through its real views: before each test it opens the
 * catalog, waits for its list, starts the editor from the "Photo editor" row and keeps the
 * editor's live UiStateMenu and ColorAdjustmentSettings. Tests act only through clicks and touch
 * events and read the effect from those state models. changeBrightnessAndAccept builds on
 * openAdjustmentsAndDragBrightness, which uses tapItem to find list rows by identifier or option
 * id; tap finds the first view of a button class by depth-first search. Every interaction ends
 * with CatalogScreen.settle so that posted work runs before anything is asserted.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.IdentifiedItem;
import app.editor.options.ListOption;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ui.recycler.SelectionListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The photo editor's main menu, started from the catalog's photo row: close, tools, undo and redo. */
@RunWith(RobolectricTestRunner.class)
public class EditorMenuTest {
    private MainActivity catalog;
    private EditorActivity editor;
    private UiStateMenu menu;
    private ColorAdjustmentSettings adjustments;

    @Before
    public void openPhotoEditor() throws ClassNotFoundException {
        // The catalog must finish loading before its rows exist, so waitFor has to come before
        // startFromRow.
        catalog = CatalogScreen.start().get();
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        editor = (EditorActivity) CatalogScreen.startFromRow(catalog, "Photo editor").get();
        // These are the very state objects the editor's UI changes, so assertions read live values
        // without further lookups.
        menu = editor.getStateHandler().getStateModel(UiStateMenu.class);
        adjustments = editor.getStateHandler().getStateModel(ColorAdjustmentSettings.class);
    }

    @Test
    public void cancelWithoutChangesClosesAndCatalogSaysCancelled() {
        // With nothing changed, one cancel tap is expected to finish the editor immediately.
        tap(CancelButton.class);

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        // Hands the editor's result back to the catalog, which is what shows the toast checked
        // next.
        CatalogScreen.returnResult(catalog, editor);
        assertEquals("Editor cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void undoAndRedoOnMainMenuRestoreAcceptedBrightness() {
        float brightness = changeBrightnessAndAccept();
        // Accepting in a tool returns to the main menu, where the undo and redo quick options are
        // shown.
        assertEquals(UiStateMenu.MAIN_MENU_TOOL_ID, menu.getCurrentTool().getId());

        // Quick option id 0 is expected to undo, taking brightness back to 0, and id 1 to redo,
        // restoring the exact accepted value.
        tapItem(R.id.quickOptionList, 0);
        assertEquals(0f, adjustments.getBrightness(), 0f);
        tapItem(R.id.quickOptionList, 1);
        assertEquals(brightness, adjustments.getBrightness(), 0f);
    }

    @Test
    public void cancelInToolDropsItsChange() {
        openAdjustmentsAndDragBrightness();
        tap(CancelButton.class);

        assertEquals(UiStateMenu.MAIN_MENU_TOOL_ID, menu.getCurrentTool().getId());
        // The dragged brightness is dropped on cancel, so the value returns to 0.
        assertEquals(0f, adjustments.getBrightness(), 0f);
        // nothing to undo, so closing needs no confirmation
        tap(CancelButton.class);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void closeWithChangesAsksFirst() {
        changeBrightnessAndAccept();

        // With an accepted change, cancel opens a confirmation dialog instead of finishing.
        tap(CancelButton.class);
        assertFalse(editor.isFinishing());
        assertNotNull(editor.findViewById(R.id.confirmCancelDialogId));

        // Back dismisses only the dialog; the editor stays open and can be cancelled again.
        editor.onBackPressed();
        CatalogScreen.settle();
        assertNull(editor.findViewById(R.id.confirmCancelDialogId));
        assertFalse(editor.isFinishing());

        tap(CancelButton.class);
        // Agreeing in the dialog finishes the editor with RESULT_CANCELED, the same result as
        // closing without changes.
        editor.findViewById(R.id.confirmCancelDialogId).findViewById(R.id.agreeButton).performClick();
        CatalogScreen.settle();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }

    private float changeBrightnessAndAccept() {
        openAdjustmentsAndDragBrightness();
        float brightness = adjustments.getBrightness();
        // A positive value proves the drag reached the slider; the undo/redo test needs it to
        // differ from 0 to tell the two states apart.
        assertTrue(brightness > 0f);
        tap(AcceptButton.class);
        return brightness;
    }

    /** Opens adjustments from the main menu, picks brightness and drags its slider to 80 %. */
    private void openAdjustmentsAndDragBrightness() {
        // Tools are matched by their string identifier, but the item inside the tool by its option
        // id, 7.
        tapItem(R.id.optionList, "imgly_tool_adjustment");
        assertEquals("imgly_tool_adjustment", menu.getCurrentTool().getId());
        tapItem(R.id.optionList, 7);
        View slider = menu.getCurrentPanel().toolView.findViewById(R.id.seekBar);
        long now = SystemClock.uptimeMillis();
        // For a slider 500 px wide, x is 400 px, the point 80 % along it; y is its vertical
        // centre.
        float x = slider.getWidth() * 0.8f;
        float y = slider.getHeight() / 2f;
        // A down and an up at the same point 10 ms apart, with no move between, is a tap that
        // jumps the seek bar to that position.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        CatalogScreen.settle();
    }

    /** Taps the item of the current panel's list whose identifier or option id is the key. */
    private void tapItem(int listId, Object key) {
        // The list is looked up inside the current panel's tool view, so it must belong to the
        // tool that is open now.
        RecyclerView list = menu.getCurrentPanel().toolView.findViewById(listId);
        SelectionListAdapter adapter = (SelectionListAdapter) list.getAdapter();
        // Only attached children are scanned, so an item scrolled out of view is not found and the
        // method ends in an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            Object item = adapter.getItemAt(list.getChildAdapterPosition(row));
            // The key is compared with equals, so a String matches an IdentifiedItem identifier
            // and an int key, boxed to Integer, matches a ListOption id boxed by the (Object)
            // cast; for example key 7 equals Integer 7, but never the String "7".
            Object itemKey = item instanceof IdentifiedItem identified ? identified.identifier
                    : item instanceof ListOption option ? (Object) option.id : null;
            if (key.equals(itemKey)) {
                // The click goes to the row's contentHolder child, not to the row view.
                row.findViewById(R.id.contentHolder).performClick();
                CatalogScreen.settle();
                return;
            }
        }
        throw new AssertionError("no item " + key + " shown");
    }

    private void tap(Class<? extends View> button) {
        // The search starts at the decor view, so it covers the whole window; if no view of that
        // class exists, find returns null and performClick throws.
        find(editor.getWindow().getDecorView(), button).performClick();
        CatalogScreen.settle();
    }

    /**
     * Pre-order depth-first search: a view is checked before its children, and the first match in
     * child order wins.
     */
    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
