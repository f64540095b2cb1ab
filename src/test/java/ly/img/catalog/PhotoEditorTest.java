package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {


    private static List<String> toolLabels(Activity editor) {
        ViewGroup tools = editor.findViewById(R.id.optionList);
        List<String> labels = new ArrayList<>();
        for (int i = 0; tools != null && i < tools.getChildCount(); i++) {
            TextView label = tools.getChildAt(i).findViewById(R.id.label);
            labels.add(label.getText().toString());
        }
        return labels;
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup group && i < group.getChildCount(); i++) {
            View found = find(group.getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void photoRowOpensEditorWhoseSaveReturnsTheFileToTheCatalog() throws InterruptedException {
        MainActivity catalog = CatalogScreen.start().get();
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        RecyclerView list = catalog.findViewById(R.id.recycler_view);
        list.getChildAt(1).performClick();
        Intent started = shadowOf(catalog).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), started.getComponent().getClassName());

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, started).setup().get();
        CatalogScreen.waitUntil(() -> !toolLabels(editor).isEmpty(), Duration.ofSeconds(20));
        assertEquals(List.of("Transform", "Filter", "Adjust", "Focus", "Sticker"), toolLabels(editor));

        shadowOf(catalog.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        find(editor.getWindow().getDecorView(), AcceptButton.class).performClick();
        CatalogScreen.waitUntil(editor::isFinishing, Duration.ofSeconds(20));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        shadowOf(catalog).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        String message = ShadowToast.getTextOfLatestToast();
        assertTrue(message, message.startsWith("Result saved at "));
        File saved = new File(Uri.parse(message.substring("Result saved at ".length())).getPath());
        assertTrue(message, saved.exists());
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        Bitmap source = BitmapFactory.decodeResource(catalog.getResources(), R.drawable.la);
        assertEquals(source.getWidth() + "x" + source.getHeight(), written.getWidth() + "x" + written.getHeight());
        saved.delete();
    }
}
