/*
 * Starts catalog examples the way a user would, one per test. Each test taps the example's row in
 * a fresh catalog and checks which activity its intent names. It then builds that activity under
 * Robolectric and drives it: tools are opened through the main menu's adapter, rows are clicked on
 * their content view, and buttons are found by walking the view tree. settle runs after every step
 * that starts editor work, because that work runs on background threads in real time while the
 * main looper only moves when the test idles it. Results reach the tests through toasts, the
 * editor's state models, ShadowLog and intents that were started for a result.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.sticker.OverlaySticker;
import options.ToolItem;
import ui.recycler.SelectionListAdapter;
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.ui.activity.EditorActivity;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.catalog.examples.user_interface.custom_tool.CustomOverlayToolPanel;
import ly.img.catalog.examples.getting_started.pesdk.PhotoEditorArcActivity;
import ly.img.catalog.examples.getting_started.pesdk.PhotoEditorComposeActivity;
import ly.img.catalog.examples.user_interface.pesdk.CustomPhotoEditorActivity;

/** The catalog's getting-started, user-interface and events examples, each started from its row. */
@RunWith(RobolectricTestRunner.class)
public class CustomisationExamplesTest {

    @Test
    public void customEditorLayoutShowsBannerAndItsViewOnTheMainMenu() {
        Intent intent = tapRow("Custom editor layout");
        assertEquals(CustomPhotoEditorActivity.class.getName(), intent.getComponent().getClassName());
        // openEditor settles before returning, so the editor's menu and layout are built.
        EditorActivity editor = openEditor(CustomPhotoEditorActivity.class, intent);

        View customView = editor.findViewById(R.id.customView);
        assertEquals(View.VISIBLE, customView.getVisibility());
        // The banner's click handler reports through a toast, which ShadowToast records.
        editor.findViewById(R.id.banner).performClick();
        assertEquals("Banner Clicked", ShadowToast.getTextOfLatestToast());

        // The custom view hides while a tool is open and shows again on the main menu.
        clickTool(editor, "imgly_tool_filter");
        // The custom view becomes INVISIBLE, not GONE, while a tool is open, so it keeps its place
        // in the layout.
        assertEquals(View.INVISIBLE, customView.getVisibility());
        // find walks the tree parent first, so get(0) is the outermost CancelButton.
        find(editor.getWindow().getDecorView(), CancelButton.class).get(0).performClick();
        settle();
        assertEquals(View.VISIBLE, customView.getVisibility());
    }

    @Test
    public void customOverlayToolSetsTheOverlayOfTheChosenCategory() {
        EditorActivity editor = openEditor(PhotoEditorActivity.class, tapRow("Custom overlay tool"));
        OverlaySettings overlay = editor.getStateHandler().getStateModel(OverlaySettings.class);
        // The example's tool stands in the stock overlay tool's place: one "Overlay", the example's.
        SelectionListAdapter tools = (SelectionListAdapter) ((RecyclerView) editor.findViewById(R.id.optionList)).getAdapter();
        // Collects the identifiers of every menu item named "Overlay". Exactly one, the example's
        // own, means the stock overlay tool was replaced rather than added to.
        List<String> overlays = new ArrayList<>();
        for (int i = 0; i < tools.getItemCount(); i++) {
            if ("Overlay".equals(((ToolItem) tools.getItemAt(i)).getName())) {
                overlays.add(((ToolItem) tools.getItemAt(i)).identifier);
            }
        }
        assertEquals(List.of(CustomOverlayToolPanel.TOOL_ID), overlays);
        clickTool(editor, CustomOverlayToolPanel.TOOL_ID);

        RecyclerView categories = editor.findViewById(R.id.categoryList);
        RecyclerView grid = editor.findViewById(R.id.overlayGrid);
        // The overlay grid stays hidden until a category is chosen.
        assertEquals(View.GONE, grid.getVisibility());
        clickRow(categories, 1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The first overlay in the grid of category 1, whose id the next line checks.
        clickRow(grid, 0);
        assertEquals("imgly_overlay_golden", overlay.getOverlayAsset().getId());
        // Choosing an overlay hides the grid again.
        assertEquals(View.GONE, grid.getVisibility());

        // The empty category clears the overlay.
        clickRow(categories, 0);
        assertEquals(OverlaySticker.NONE, overlay.getOverlayAsset());
    }

    @Test
    public void eventTrackerLogsToolsContrastAcceptAndCancel() {
        EditorActivity editor = openEditor(PhotoEditorActivity.class, tapRow("Event tracker"));
        UiStateMenu menu = editor.getStateHandler().getStateModel(UiStateMenu.class);

        clickTool(editor, "imgly_tool_filter");
        // The id is read from the menu state, not assumed to equal the identifier that was tapped.
        String tool = menu.getCurrentTool().getId();
        // Contrast is set on the settings model directly, not through the tool's UI; the tracker
        // is expected to log it anyway.
        editor.getStateHandler().getStateModel(ColorAdjustmentSettings.class).setContrast(0.5f);
        find(editor.getWindow().getDecorView(), AcceptButton.class).get(0).performClick();
        settle();
        clickTool(editor, "imgly_tool_filter");
        find(editor.getWindow().getDecorView(), CancelButton.class).get(0).performClick();
        settle();

        List<String> logged = new ArrayList<>();
        // ShadowLog keeps every android.util.Log call, so the tracker's messages can be read back
        // by its tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CustomEventTracker")) {
            logged.add(item.msg);
        }
        // Only presence is checked, not order, so other messages logged in between do not matter.
        assertTrue(logged.toString(), logged.contains("tool opened: " + tool));
        assertTrue(logged.toString(), logged.contains("contrast: 0.5"));
        assertTrue(logged.toString(), logged.contains("tool accepted: " + tool));
        assertTrue(logged.toString(), logged.contains("tool cancelled: " + tool));
    }

    @Test
    public void activityResultApiStartsTheEditorAndReportsItsCancel() {
        Intent intent = tapRow("Activity result API");
        assertEquals(PhotoEditorArcActivity.class.getName(), intent.getComponent().getClassName());
        PhotoEditorArcActivity host = Robolectric.buildActivity(PhotoEditorArcActivity.class, intent).setup().get();

        // Building the host with setup already makes it start the editor for a result; Robolectric
        // records that start instead of running it.
        Intent editorIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PhotoEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
        EditorActivity editor = openEditor(PhotoEditorActivity.class, editorIntent);
        find(editor.getWindow().getDecorView(), CancelButton.class).get(0).performClick();
        settle();

        // Hands the editor's cancel result back to the host, as the system would.
        shadowOf(host).receiveResult(editorIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Editor cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
    }

    @Test
    public void composeStartButtonStartsTheEditor() {
        Intent intent = tapRow("Compose");
        assertEquals(PhotoEditorComposeActivity.class.getName(), intent.getComponent().getClassName());
        PhotoEditorComposeActivity host = Robolectric.buildActivity(PhotoEditorComposeActivity.class, intent).setup().get();
        // Gives Compose one frame's worth of looper time to compose and lay out before its
        // semantics tree is read.
        CatalogScreen.waitFor(Duration.ofMillis(100));

        // The button, as the Compose screen tells accessibility about it: clickable, with the label "Start".
        ViewRootForTest compose = find(host.getWindow().getDecorView(), ViewRootForTest.class).get(0);
        // The Start button is the root semantics node's first child.
        SemanticsNode button = compose.getSemanticsOwner().getRootSemanticsNode().getChildren().get(0);
        assertTrue(button.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()));
        assertEquals("Start", button.getConfig().get(SemanticsProperties.INSTANCE.getText()).get(0).getText());

        // A tap on its middle.
        float x = (button.getBoundsInRoot().getLeft() + button.getBoundsInRoot().getRight()) / 2;
        float y = (button.getBoundsInRoot().getTop() + button.getBoundsInRoot().getBottom()) / 2;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart in event time, with the looper idled in
        // between: a tap, not a long press or a drag.
        compose.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        CatalogScreen.waitFor(Duration.ofMillis(50));
        compose.getView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        CatalogScreen.waitFor(Duration.ofMillis(100));

        // The button started the editor for a result, which Robolectric recorded instead of
        // running.
        Intent editorIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PhotoEditorActivity.class.getName(), editorIntent.getComponent().getClassName());
    }

    /** Starts the catalog, taps the row with this title and returns the intent it started. */
    private static Intent tapRow(String title) {
        MainActivity catalog = CatalogScreen.start().get();
        // The catalog's list is empty until its loading time has passed, so the wait must come
        // before the tap.
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        return CatalogScreen.tapRow(catalog, title);
    }

    private static EditorActivity openEditor(Class<? extends EditorActivity> type, Intent intent) {
        // setup takes the activity through create, start and resume.
        ActivityController<? extends EditorActivity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** Taps the tool with this id in the editor's main menu. */
    private static void clickTool(Activity editor, String toolId) {
        RecyclerView menu = editor.findViewById(R.id.optionList);
        SelectionListAdapter items = (SelectionListAdapter) menu.getAdapter();
        for (int i = 0; i < items.getItemCount(); i++) {
            if (toolId.equals(((ToolItem) items.getItemAt(i)).identifier)) {
                // findViewHolderForAdapterPosition gives null for a row that isn't laid out, so
                // the list is scrolled to the row and settled before the click.
                menu.scrollToPosition(i);
                settle();
                clickRow(menu, i);
                return;
            }
        }
        // An id missing from the menu fails the test here rather than as a NullPointerException
        // later.
        throw new AssertionError("no tool " + toolId);
    }

    /** Taps the row at this place in the list where a finger would: on its content. */
    private static void clickRow(RecyclerView list, int index) {
        // The click goes to the row's contentHolder child, not to the row view itself. The row
        // must be laid out; otherwise the view holder is null and this throws.
        list.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.contentHolder).performClick();
        settle();
    }

    /** The editor works on background threads: lets them and the main looper run. */
    private static void settle() {
        // Ten rounds of a 100 ms real sleep, for the background threads, and 500 ms of looper
        // time. That comes to about 1 s of real time and 5 s of main-looper time.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of cutting the wait short.
                throw new AssertionError(e);
            }
            CatalogScreen.waitFor(Duration.ofMillis(500));
        }
    }

    private static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Pre-order: a matching view comes before its descendants, and siblings keep their child
        // order.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
