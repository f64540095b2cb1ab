/*
 * Runs the photo editor that the catalog opens under Robolectric and checks the pixel size of the
 * picture it saves. Each test opens the editor through CatalogScreen, drives the Transform panel
 * or the main menu, and accepts. CatalogScreen.acceptAndTakeSavedFile then waits up to the given
 * time for the saved file. The file is decoded with BitmapFactory, its width and height are
 * compared with the expected sizes, and it is deleted so later tests do not find it.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.transform.MultiRect;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {


    /**
     * Reads the text of the label view in each child of the editor's option list, in child order.
     * It returns an empty list while the option list is not in the window yet, so the third test
     * can poll it until the tools appear.
     */
    private static List<String> toolLabels(Activity editor) {
        ViewGroup tools = editor.findViewById(R.id.optionList);
        List<String> labels = new ArrayList<>();
        // The null check sits in the loop condition so that a missing list gives an empty result
        // instead of an exception.
        for (int i = 0; tools != null && i < tools.getChildCount(); i++) {
            TextView label = tools.getChildAt(i).findViewById(R.id.label);
            labels.add(label.getText().toString());
        }
        return labels;
    }

    @Test
    public void aQuarterTurnExportsThePictureTurned() {
        PhotoEditorActivity editor = CatalogScreen.openPhotoEditor();
        PhotoToolsTest.openTool(editor, "Transform");
        // One counter-clockwise quarter turn, so the saved picture should have width and height
        // swapped compared with an unturned save.
        PhotoToolsTest.panel(editor).findViewById(R.id.buttonRotateCCW).performClick();
        PhotoLayerToolsTest.accept(editor);

        File saved = CatalogScreen.acceptAndTakeSavedFile(CatalogScreen.catalog, editor, CatalogScreen.started, Duration.ofSeconds(20));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // Width and height are joined into one string so that a failure reports both sides at
        // once.
        assertEquals("300x400", written.getWidth() + "x" + written.getHeight());
        saved.delete();
    }

    @Test
    public void aStraightenedPictureExportsTheBoundsOfItsTurnedCrop() {
        PhotoEditorActivity editor = CatalogScreen.openPhotoEditor();
        PhotoToolsTest.openTool(editor, "Transform");
        View panel = PhotoToolsTest.panel(editor);
        panel.findViewById(R.id.buttonRotateCCW).performClick();
        panel.findViewById(R.id.buttonHorizontalFlip).performClick();
        // The drag on the panel's slider moves the rotation off the quarter turns, which the
        // assertion below requires.
        PhotoToolsTest.drag(panel.findViewById(R.id.slider), 0.5f, 0.8f);
        PhotoLayerToolsTest.accept(editor);

        TransformSettings transform = editor.getStateHandler().getStateModel(TransformSettings.class);
        // The total turn is the free straighten angle plus the quarter-turn orientation, both in
        // degrees, converted to radians for the trigonometry below.
        double angle = Math.toRadians(transform.getRotation() + transform.getOrientationRotation());
        // A multiple of 90 degrees would make the bounding box the crop itself or the crop
        // swapped, so the size check would prove nothing about straightening.
        assertTrue(angle % (Math.PI / 2) != 0);
        MultiRect crop = transform.getCropRect();
        // Magnitudes are used because the bounding box of a turned rectangle is the same for plus
        // and minus an angle. Example: a 100 x 50 crop at 30 degrees (cos 0.866, sin 0.5) needs
        // 100*0.866+50*0.5 = 111.6 by 100*0.5+50*0.866 = 93.3.
        double cos = Math.abs(Math.cos(angle)), sin = Math.abs(Math.sin(angle));
        File saved = CatalogScreen.acceptAndTakeSavedFile(CatalogScreen.catalog, editor, CatalogScreen.started, Duration.ofSeconds(20));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        // A tolerance of one pixel absorbs the rounding of the export size to whole pixels.
        assertEquals(crop.width() * cos + crop.height() * sin, written.getWidth(), 1);
        assertEquals(crop.width() * sin + crop.height() * cos, written.getHeight(), 1);
        saved.delete();
    }

    @Test
    public void photoRowOpensEditorWhoseSaveReturnsTheFileToTheCatalog() throws InterruptedException {
        MainActivity catalog = CatalogScreen.start().get();
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        RecyclerView list = catalog.findViewById(R.id.recycler_view);
        // Child 1 of the list is the photo row. The click only records an intent under
        // Robolectric, and the next line captures it.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(catalog).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), started.getComponent().getClassName());

        // The editor is built from the captured intent so that it receives the same extras the
        // catalog put there.
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        CatalogScreen.waitUntil(() -> !toolLabels(editor).isEmpty(), Duration.ofSeconds(20));
        // The main menu must offer exactly these tools, in this order.
        assertEquals(List.of("Transform", "Filter", "Adjust", "Focus", "Sticker"), toolLabels(editor));

        File saved = CatalogScreen.acceptAndTakeSavedFile(catalog, editor, started, Duration.ofSeconds(20));
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        Bitmap source = BitmapFactory.decodeResource(catalog.getResources(), R.drawable.la);
        // A save with no edits keeps the pixel size of the bundled source drawable.
        assertEquals(source.getWidth() + "x" + source.getHeight(), written.getWidth() + "x" + written.getHeight());
        saved.delete();
    }
}
