package ly.img.catalog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the catalog under Robolectric, prints what the screen shows and
 * saves it as a PNG (system property catalog.screenshot). Left out of the test run (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCatalog {
    @Test
    public void start() throws IOException {
        MainActivity activity = CatalogScreen.start().get();
        CatalogScreen.waitFor(CatalogScreen.LOADING);

        System.out.println("== " + activity.getTitle() + " ==");
        for (String row : CatalogScreen.shownRows(activity)) {
            System.out.println(row);
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String path = System.getProperty("catalog.screenshot");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}
