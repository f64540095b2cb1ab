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
}
