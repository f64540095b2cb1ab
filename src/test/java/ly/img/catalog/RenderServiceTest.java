/*
 * Checks the path from the photo editor's Accept button to the headless RenderService.
 * exportFromEditor opens the editor from the catalog, parks the GL render thread on a latch, taps
 * Accept and returns the service intent. Each test then builds the service from that intent under
 * Robolectric and waits for it to stop itself. The second test sends two start commands and reads
 * the broadcasts to check the files written.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import ly.img.android.pesdk.backend.operator.headless.RenderService;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.utils.ThreadUtils;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import results.EditorResult;

@RunWith(RobolectricTestRunner.class)
public class RenderServiceTest {


    /**
     * Returns a plain View, unlike the typed find of PhotoToolsTest; for a view that is no
     * ViewGroup the loop condition is false at once.
     */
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

    /**
     * Opens the catalog's photo editor (with extras added to its intent), taps Accept and returns
     * the service intent it starts. The editor renders its export on the GL thread, which waits
     * for glHold from before the tap, so the service comes up before that export ends.
     */
    private static Intent exportFromEditor(Intent extras, CountDownLatch glHold) throws Exception {
        MainActivity catalog = CatalogScreen.start().get();
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        RecyclerView list = catalog.findViewById(R.id.recycler_view);
        // Child 1 is the second row laid out in the list; the activity intent it starts is reused,
        // with the caller's extras added.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(catalog).getNextStartedActivity().putExtras(extras);
        Activity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        CatalogScreen.waitUntil(() -> find(editor.getWindow().getDecorView(), AcceptButton.class) != null, Duration.ofSeconds(20));
        // Granted so the service may post its notification, which the first test later waits to
        // see removed.
        shadowOf(catalog.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Accept comes once the GL thread holds, so no frame queued before the hold draws the export.
        CountDownLatch held = new CountDownLatch(1);
        // The task counts held down as soon as the GL thread runs it, then blocks that thread on
        // glHold; an interrupt ends the wait and restores the thread's interrupt flag.
        ThreadUtils.getGlRender().post(() -> {
            held.countDown();
            try {
                glHold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // Waiting on held ensures the GL thread is parked before Accept is tapped; with a glHold
        // of count 0 the task passes straight through.
        held.await();
        find(editor.getWindow().getDecorView(), AcceptButton.class).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Waits up to 20 s for the editor to ask for its service, then takes that intent off the
        // queue; it must name RenderService.
        CatalogScreen.waitUntil(() -> shadowOf(app).peekNextStartedService() != null, Duration.ofSeconds(20));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RenderService.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void editorsExportStartsTheServiceWhichWatchesItAndStops() throws Exception {
        CountDownLatch glHold = new CountDownLatch(1);
        Intent started = exportFromEditor(new Intent(), glHold);
        // The service is created and given start id 1 while the GL thread is still held, so it is
        // running before the editor's export ends.
        RenderService service = Robolectric.buildService(RenderService.class, started).create().startCommand(0, 1).get();
        // Releasing glHold lets the held GL thread go on and finish the export.
        glHold.countDown();
        // The service stops itself, then takes its notification away.
        CatalogScreen.waitUntil(() -> shadowOf(service).isStoppedBySelf()
                && shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).size() == 0, Duration.ofSeconds(20));
    }

    @Test
    public void backgroundJobsWriteTheirFilesOneAfterAnotherAndBroadcastTheResults() throws Exception {
        // BROADCAST_NAME added to the editor's intent comes back in the service intent as
        // BROADCAST_ACTION.
        Intent started = exportFromEditor(new Intent().putExtra("BROADCAST_NAME", "ly.img.catalog.EXPORTED"), new CountDownLatch(0));
        assertEquals("ly.img.catalog.EXPORTED", started.getStringExtra("BROADCAST_ACTION"));
        // Two start commands, with ids 1 and 2, give the one service two jobs.
        RenderService service = Robolectric.buildService(RenderService.class, started).create()
                .startCommand(0, 1).startCommand(0, 2).get();
        CatalogScreen.waitUntil(() -> shadowOf(service).isStoppedBySelf(), Duration.ofSeconds(20));

        Application app = RuntimeEnvironment.getApplication();
        Bitmap source = BitmapFactory.decodeResource(app.getResources(), R.drawable.la);
        List<Uri> written = new ArrayList<>();
        // Every broadcast must carry the chosen action, but only those with status EXPORT_DONE add
        // a file, so broadcasts of other statuses are allowed and not counted.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertEquals("ly.img.catalog.EXPORTED", sent.getAction());
            EditorResult result = new EditorResult(sent);
            if (result.getStatus() == EditorResult.Status.EXPORT_DONE) {
                written.add(result.getResultUri());
            }
        }
        // There must be exactly two distinct files, each matching the pixel size of the source
        // drawable, so a W x H source must give a W x H file; each file is deleted after its
        // check.
        assertEquals(2, written.size());
        assertNotEquals(written.get(0), written.get(1));
        for (Uri uri : written) {
            Bitmap file = BitmapFactory.decodeFile(uri.getPath());
            assertEquals(source.getWidth() + "x" + source.getHeight(), file.getWidth() + "x" + file.getHeight());
            new File(uri.getPath()).delete();
        }
    }
}
