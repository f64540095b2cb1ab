/*
 * Runs the headless render worker the way a caller does, through WorkManager, and checks both
 * outcomes of one photo settings list. render() starts the app's start-up provider and ML Kit,
 * enqueues the request, and polls its WorkInfo until it finishes or 20 seconds pass.
 * photoSettings() points the load source at a drawable and the output at a file URI in the cache
 * directory. The two tests differ only in whether keepFiles is set: with it set the worker must
 * succeed and write an image of the source's size; without it the worker must fail with an
 * ErrorLog naming saveUriPermissions and write nothing.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.io.File;
import java.time.Duration;

import app.editor2.ResourceUriHelper;
import editor.settings.PesdkSettings;
import ly.img.android.pesdk.backend.model.constant.OutputType;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.SaveSettings;
import ly.img.android.pesdk.backend.operator.headless.DocumentRenderWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DocumentRenderWorkerTest {

    /**
     * Runs a settings list through the worker as a caller does, on the WorkManager that the app's start-up
     * made: Robolectric starts no provider of the manifest, so this starts its start-up provider as Android does.
     */
    private static WorkInfo render(PesdkSettings settings) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creating InitializationProvider is what initialises WorkManager, so the getInstance
        // calls below find a configured manager rather than failing.
        Robolectric.buildContentProvider(InitializationProvider.class).create();
        // ML Kit, which the system also starts with the app (its provider in the manifest), for the photo's background removal.
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(app);
        OneTimeWorkRequest request = DocumentRenderWorker.Companion.buildRequest(settings);
        WorkManager.getInstance(app).enqueue(request);
        // The deadline is 20 seconds of wall-clock time, because the worker runs on real
        // background threads while the main looper is under Robolectric's control.
        long end = System.currentTimeMillis() + 20_000;
        // get() blocks on the future for the current snapshot; the loop re-reads it after each
        // step because a WorkInfo does not update in place.
        WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
        // If the deadline passes first, the unfinished info is returned and the caller's state
        // assertion fails, rather than this loop hanging.
        while (!info.getState().isFinished() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // The 20 ms sleep lets worker threads progress, and idling the paused main looper by
            // 50 ms of virtual time runs any callbacks they posted to it; without the idle, work
            // waiting on the main thread would never finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            info = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
        }
        return info;
    }

    /** The catalog's photo example's settings, written to file. */
    private static PesdkSettings photoSettings(File file) {
        PesdkSettings settings = new PesdkSettings(false);
        settings.getSettings(LoadSettings.class).setSource(ResourceUriHelper.resourceUri(RuntimeEnvironment.getApplication(), R.drawable.la));
        SaveSettings save = settings.getSettings(SaveSettings.class);
        // The delegate's setValue is called with the owner and a property entry from
        // SaveSettings.properties4, as a Kotlin delegated setter receives them; the index has to
        // belong to the property being set.
        save.outputTypeValue.setValue(save, SaveSettings.properties4[5], OutputType.USER_URI);
        save.outputUri.setValue(save, SaveSettings.properties4[2], Uri.fromFile(file));
        return settings;
    }

    @Test
    public void workerRendersPersistentSettingsAndSucceeds() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "worker.jpg");
        PesdkSettings settings = photoSettings(file);
        // This flag is the only difference from the failing test below.
        settings.keepFiles = true;
        WorkInfo info = render(settings);
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        Bitmap written = BitmapFactory.decodeFile(file.getPath());
        Bitmap source = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.la);
        // Comparing "WxH" strings puts both sizes in the failure message, for example "1200x800"
        // against "600x400", and checks the render kept the source resolution.
        assertEquals(source.getWidth() + "x" + source.getHeight(), written.getWidth() + "x" + written.getHeight());
    }

    @Test
    public void workerFailsWithErrorLogWhenTheSettingsAreNotKept() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "worker.jpg");
        WorkInfo info = render(photoSettings(file));
        assertEquals(WorkInfo.State.FAILED, info.getState());
        // If ErrorLog is absent, getString returns null and the contains call fails the test with
        // a NullPointerException instead of an assertion message.
        assertTrue(info.getOutputData().getString("ErrorLog").contains("saveUriPermissions"));
        // A failed render must not leave a partial output file behind.
        assertFalse(file.exists());
    }
}
