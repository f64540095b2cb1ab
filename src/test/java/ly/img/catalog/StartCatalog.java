package ly.img.catalog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the catalog under Robolectric, prints what the screen shows and
 * saves it as a PNG (system property catalog.screenshot). With the system property row, it then
 * taps the row of that title, starts the activity the row asks for (the editor), prints what that
 * shows and saves it next to the catalog's screenshot as editor.png. Left out of the test run
 * (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCatalog {
    @Test
    public void start() throws Exception {
        MainActivity activity = CatalogScreen.start().get();
        CatalogScreen.waitFor(CatalogScreen.LOADING);

        System.out.println("== " + activity.getTitle() + " ==");
        for (String row : CatalogScreen.shownRows(activity)) {
            System.out.println(row);
        }
        String path = System.getProperty("catalog.screenshot");
        save(activity, path);

        String row = System.getProperty("row");
        if (row != null && !row.isEmpty()) {
            // The extractor's stand-in reads raw/skater.mp4, the video examples' clip, as VideoEditorTest gives it.
            VideoEditorTest.skaterClip(3_000_000L);
            Activity editor = CatalogScreen.startFromRow(activity, row).get();
            System.out.println("== " + row + ": " + editor.getClass().getSimpleName() + " ==");
            printShown(editor.getWindow().getDecorView());
            save(editor, new File(new File(path).getParentFile(), "editor.png").getPath());
        }
    }

    /** Prints the texts the screen shows, and the names that shown views without text carry. */
    private static void printShown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView text && text.getText().length() > 0) {
            System.out.println(text.getText());
        } else if (!(view instanceof ViewGroup) && view.getContentDescription() != null) {
            System.out.println(view.getContentDescription());
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                printShown(group.getChildAt(i));
            }
        }
    }

    private static void save(Activity activity, String path) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}
