package ly.img.catalog;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;

/** Starts the catalog as the launcher does and reads what its list shows. */
final class CatalogScreen {
    /** MainActivity's loading views stay this long on a first start. */
    static final Duration LOADING = Duration.ofMillis(6773);

    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void waitFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows on the screen, each as its texts: a header's title, an entry's title and subtitle. */
    static List<String> shownRows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.title);
            TextView subtitle = row.findViewById(R.id.subtitle);
            rows.add(subtitle == null ? title.getText().toString()
                    : title.getText() + " | " + subtitle.getText());
        }
        return rows;
    }

    /** Taps the catalog's photo row and starts the editor it asks for, once it has loaded. */
    static PhotoEditorActivity openPhotoEditor() {
        MainActivity activity = start().get();
        waitFor(LOADING);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(1).performClick();
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        settle(20);
        return editor;
    }

    /** Lets the editor's worker threads and the main looper run for n short steps. */
    static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            waitFor(Duration.ofMillis(300));
        }
    }
}
