package ly.img.catalog;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ly.img.android.pesdk.backend.model.state.BackgroundRemovalState;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

/** Starts the catalog as the launcher does and reads what its list shows. */
final class CatalogScreen {
    /** MainActivity's loading views stay this long on a first start. */
    static final Duration LOADING = Duration.ofMillis(6773);

    static ActivityController<MainActivity> start() {
        // The system starts ML Kit with the app (its provider in the manifest); Robolectric starts
        // no provider, and keeps ML Kit's context from an earlier test.
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void waitFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, in real time as the editor's background threads need, until the condition holds. */
    static void waitUntil(BooleanSupplier condition, Duration limit) {
        long end = System.currentTimeMillis() + limit.toMillis();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            waitFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The catalog that openPhotoEditor started last, and the intent it started the editor with. */
    static MainActivity catalog;
    static Intent started;

    /** Taps the catalog's photo row and starts the editor it asks for, with its main menu shown. */
    static PhotoEditorActivity openPhotoEditor() {
        catalog = start().get();
        waitFor(LOADING);
        RecyclerView list = catalog.findViewById(R.id.recycler_view);
        list.getChildAt(1).performClick();
        started = shadowOf(catalog).getNextStartedActivity();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        waitUntil(() -> {
            RecyclerView menu = editor.findViewById(R.id.optionList);
            return menu != null && menu.getChildCount() > 0;
        }, Duration.ofSeconds(20));
        // The photo is drawn: its background removal has asked the segmenter (state 1 until then).
        BackgroundRemovalState removal = editor.getStateHandler().getStateModel(BackgroundRemovalState.class);
        waitUntil(() -> removal.state != 1, Duration.ofSeconds(20));
        return editor;
    }

    /**
     * The rows of the list, scrolled to one by one, each as its texts: a header's title, an
     * entry's title and subtitle.
     */
    static List<String> shownRows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            waitFor(Duration.ZERO);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView title = row.findViewById(R.id.title);
            TextView subtitle = row.findViewById(R.id.subtitle);
            rows.add(subtitle == null ? title.getText().toString()
                    : title.getText() + " | " + subtitle.getText());
        }
        return rows;
    }

    /**
     * Taps the entry row with this title, scrolling the list to it as a user does; a title that the
     * photo list lacks is looked for in the video list, switched to through the options menu.
     * Gives the intent that the tap started.
     */
    static Intent tapRow(MainActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            waitFor(Duration.ZERO);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView rowTitle = row.findViewById(R.id.title);
            if (row.findViewById(R.id.subtitle) != null && title.contentEquals(rowTitle.getText())) {
                row.performClick();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        assertTrue("no row " + title, activity.getUsePesdk());
        shadowOf(activity).clickMenuItem(R.id.show_vesdk);
        return tapRow(activity, title);
    }

    /**
     * Taps the entry row with this title (tapRow) and starts the activity it asks for, as the
     * system would; then lets the editor's background work settle.
     */
    static ActivityController<? extends Activity> startFromRow(MainActivity activity, String title) throws ClassNotFoundException {
        Intent intent = tapRow(activity, title);
        Class<? extends Activity> started = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> editor = Robolectric.buildActivity(started, intent).setup();
        settle();
        return editor;
    }

    /** The editor works on background threads: waits a little and runs the main looper, a few times. */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Hands the finished activity's result back to the catalog, as the system does. */
    static void returnResult(MainActivity activity, Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(activity).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the editor's Accept, waits until it finishes with RESULT_OK, hands the result to the
     * catalog and gives the file that the catalog's "Result saved at" names.
     */
    static File acceptAndTakeSavedFile(Activity catalog, Activity editor, Intent started, Duration limit) {
        shadowOf(catalog.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        PhotoToolsTest.find(editor.getWindow().getDecorView(), ly.img.android.pesdk.ui.widgets.buttons.AcceptButton.class).performClick();
        waitUntil(editor::isFinishing, limit);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(catalog).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        String message = ShadowToast.getTextOfLatestToast();
        assertTrue(message, message.startsWith("Result saved at "));
        File saved = new File(Uri.parse(message.substring("Result saved at ".length())).getPath());
        assertTrue(message, saved.exists());
        return saved;
    }

    /** Lets the editor's worker threads (in real time) and the main looper run for n short steps. */
    static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            waitFor(Duration.ofMillis(300));
        }
    }
}
