/*
 * Checks the catalog's main screen against the Sections data: on first start a progress bar shows
 * until loading ends, then the list appears with a header row per group followed by its entries. A
 * later start shows the list at once, and the options menu switches between the photo and video
 * section lists, each switch loading again. Expected rows are rebuilt from Sections and compared
 * with CatalogScreen.shownRows.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import examples.ExampleItem;
import id.Sections;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A group with header H and entries (t1, s1) and (t2, s2) yields [H, "t1 | s1", "t2 | s2"], so
     * headers and entries are compared in one flat, ordered list.
     */
    private static List<String> expectedRows(List<Sections.Group> groups) {
        List<String> rows = new ArrayList<>();
        for (Sections.Group group : groups) {
            rows.add(group.getHeader());
            for (ExampleItem item : group.getEntries()) {
                rows.add(item.title + " | " + item.subtitle);
            }
        }
        return rows;
    }

    @Test
    public void firstStartShowsLoadingThenPhotoList() {
        MainActivity activity = CatalogScreen.start().get();
        // Right after start, loading is still under way: the bar is visible and the list layout is
        // gone.
        assertEquals(View.VISIBLE, activity.getBar().getVisibility());
        assertEquals(View.GONE, activity.getLayout().getVisibility());

        CatalogScreen.waitFor(CatalogScreen.LOADING);

        assertEquals(View.GONE, activity.getBar().getVisibility());
        // Once loaded, the image and text views are hidden as well as the bar.
        assertEquals(View.GONE, activity.getImg().getVisibility());
        assertEquals(View.GONE, activity.getTxt().getVisibility());
        assertEquals(View.VISIBLE, activity.getLayout().getVisibility());
        assertEquals(expectedRows(Sections.pesdkSections), CatalogScreen.shownRows(activity));
    }

    @Test
    public void laterStartShowsListAtOnce() {
        // The first start runs loading to completion, so the second start below finds the list
        // already available.
        CatalogScreen.start();
        CatalogScreen.waitFor(CatalogScreen.LOADING);

        MainActivity again = CatalogScreen.start().get();
        assertEquals(View.VISIBLE, again.getLayout().getVisibility());
        assertEquals(View.GONE, again.getBar().getVisibility());
        assertEquals(expectedRows(Sections.pesdkSections), CatalogScreen.shownRows(again));
    }

    @Test
    public void menuSwitchesToVideoListAndBack() {
        MainActivity activity = CatalogScreen.start().get();
        CatalogScreen.waitFor(CatalogScreen.LOADING);

        // Each menu switch starts a new load, so the test must wait before reading the rows.
        shadowOf(activity).clickMenuItem(R.id.show_vesdk);
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        assertEquals(expectedRows(Sections.vesdkSections), CatalogScreen.shownRows(activity));

        shadowOf(activity).clickMenuItem(R.id.show_pesdk);
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        assertEquals(expectedRows(Sections.pesdkSections), CatalogScreen.shownRows(activity));
    }
}
