/*
 * Robolectric tests that export the catalog's video example and check what reaches the MP4 muxer.
 * RecordingMuxer replaces Robolectric's muxer shadow through @Config, and logs each track's mime
 * type, the video size and each sample's time in static maps. The @Before method clears those
 * maps, registers pass-through codecs, registers the skater resource as a 2 s clip and keeps the
 * editor intent that the row click records. export builds the editor from that intent, waits for
 * the menu and for the preloaded video operation, applies a test's change, then accepts and
 * returns the saved file. The tests then read the frame and sound times from the recorded samples.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor2.ResourceUriHelper;
import app.operation.Operation;
import editor.preview.GlPreviewView;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.ui.activity.VideoEditorActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaMuxer;

/** The catalog's video row: Accept exports the clip to an MP4 that goes back to the catalog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoExportTest.RecordingMuxer.class)
public class VideoExportTest {
    /**
     * Muxer sample times are in microseconds.
     */
    private static final long SECOND_US = 1_000_000L;

    /** Robolectric's muxer, which also keeps what it was given: each track's type, each sample's time. */
    @Implements(MediaMuxer.class)
    public static class RecordingMuxer extends ShadowMediaMuxer {
        static final Map<Integer, String> tracks = new ConcurrentHashMap<>();
        static final Map<Integer, List<Long>> times = new ConcurrentHashMap<>();
        /**
         * Width by height of the last track added with a width key.
         */
        static volatile String videoSize;

        @Implementation
        protected static int nativeAddTrack(long muxer, String[] keys, Object[] values) {
            // The delegate assigns the track index first, so the entry is keyed the same way as
            // the later writes.
            int track = ShadowMediaMuxer.nativeAddTrack(muxer, keys, values);
            List<String> names = Arrays.asList(keys);
            // keys and values are parallel arrays, so each value is found by its key's index.
            tracks.put(track, (String) values[names.indexOf(MediaFormat.KEY_MIME)]);
            if (names.contains(MediaFormat.KEY_WIDTH)) {
                videoSize = values[names.indexOf(MediaFormat.KEY_WIDTH)] + "x" + values[names.indexOf(MediaFormat.KEY_HEIGHT)];
            }
            return track;
        }

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer data, int offset, int size, long timeUs, int flags) {
            // A list is created on a track's first sample, and each sample's time is recorded
            // before the data is passed on.
            times.computeIfAbsent(track, key -> new CopyOnWriteArrayList<>()).add(timeUs);
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, data, offset, size, timeUs, flags);
        }

        /** The sample times written to the track of this type. */
        static List<Long> timesOf(String mimeType) {
            // Returns the first track of that type. Gives an empty list when no track has the type
            // or when it got no samples.
            for (Map.Entry<Integer, String> track : tracks.entrySet()) {
                if (track.getValue().equals(mimeType)) {
                    return times.getOrDefault(track.getKey(), List.of());
                }
            }
            return List.of();
        }
    }

    /** An AVC encoder and AAC codecs that pass their input through, as the device's codecs would encode it. */
    private static void codecs() {
        // A baseline level 3 encoder, as a device has (without a level it takes no more than 176x144).
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel3;
        // The capabilities allow up to 1920x1080, with surface input as the only color format.
        MediaCodecInfo.CodecCapabilities avc = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1920, 1080)).setIsEncoder(true)
                .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[] {level})
                .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(avc).build());
        // 4096-byte input and output buffers, with output set to a copy of input.
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder("video/avc", passThrough);
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", passThrough);
        // An AAC decoder as well, so the clip's sound can be decoded and encoded again.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", passThrough);
    }

    private MainActivity catalog;
    private Intent started;

    @Before
    public void openTheVideoRow() {
        RecordingMuxer.tracks.clear();
        RecordingMuxer.times.clear();
        RecordingMuxer.videoSize = null;
        codecs();
        // 2 s at 30 fps gives 60 frames.
        VideoEditorTest.clip(ResourceUriHelper.resourceUri(RuntimeEnvironment.getApplication(), R.raw.skater), 2 * SECOND_US);
        catalog = CatalogScreen.start().get();
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        shadowOf(catalog).clickMenuItem(R.id.show_vesdk);
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        RecyclerView list = catalog.findViewById(R.id.recycler_view);
        // Child 1 is the video editor example.
        list.getChildAt(1).performClick();
        started = shadowOf(catalog).getNextStartedActivity();
    }

    /** Starts the editor, lets the change run on it, taps Accept and gives the result to the catalog. */
    private File export(java.util.function.Consumer<VideoEditorActivity> change) {
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, started).setup().get();
        CatalogScreen.waitUntil(() -> {
            RecyclerView menu = editor.findViewById(R.id.optionList);
            return menu != null && menu.getChildCount() > 0;
        }, Duration.ofSeconds(20));
        // As a user, export once the video shows: its operation is set up and has its first frame.
        CatalogScreen.waitUntil(() -> {
            GlPreviewView preview = editor.getStateHandler().getStateModel(EditorShowState.class).getView();
            // The preview and its operator may not exist yet, so each is checked for null before
            // reading the cache.
            Operation video = preview == null || preview.roxOperator == null ? null : preview.roxOperator.operationCache.get(RoxVideoCompositionOperation.class);
            return video != null && ((RoxVideoCompositionOperation) video).sourcePreloaded;
        }, Duration.ofSeconds(20));
        change.accept(editor);
        return CatalogScreen.acceptAndTakeSavedFile(catalog, editor, started, Duration.ofSeconds(30));
    }

    @Test
    public void acceptExportsTheClipWithItsSoundToAnMp4() {
        export(editor -> { }).delete();

        List<Long> frames = RecordingMuxer.timesOf("video/avc");
        // 60 frames, at 0 up to 59/30 s, so the last one is 2 s minus one frame.
        assertEquals(60, frames.size());
        assertEquals(0L, (long) frames.get(0));
        assertEquals(2 * SECOND_US - SECOND_US / 30, frames.get(59), 1);
        List<Long> sound = RecordingMuxer.timesOf("audio/mp4a-latm");
        assertEquals(0L, (long) sound.get(0));
        // The last audio sample lies within one AAC packet (1024/44100 s) of 2 s.
        assertEquals(2 * SECOND_US, sound.get(sound.size() - 1), 1024 * SECOND_US / 44100);
    }

    @Test
    public void aQuarterTurnedClipExportsPortraitFrames() {
        RectF crop = new RectF();
        export(editor -> {
            PhotoToolsTest.openTool(editor, "Transform");
            PhotoToolsTest.panel(editor).findViewById(R.id.buttonRotateCCW).performClick();
            PhotoLayerToolsTest.accept(editor);
            crop.set(editor.getStateHandler().getStateModel(TransformSettings.class).getCropRect());
        }).delete();

        // The 320x240 crop stays wider than tall. After a quarter turn, the exported frames are
        // its height by its width.
        assertTrue(crop.width() > crop.height());
        assertEquals(Math.round(crop.height()) + "x" + Math.round(crop.width()), RecordingMuxer.videoSize);
        assertEquals(60, RecordingMuxer.timesOf("video/avc").size());
    }

    @Test
    public void aTrimmedMutedClipExportsItsTrimmedLengthWithoutSound() {
        export(editor -> {
            TrimSettings trim = editor.getStateHandler().getStateModel(TrimSettings.class);
            // Times are in nanoseconds: 0.5 s to 1.5 s, so 1 s or 30 frames, restarting at 0.
            // Muting leaves out the sound track entirely.
            trim.setStartTime(500_000_000L);
            trim.setEndTime(1_500_000_000L);
            trim.setMuted(true);
        }).delete();

        assertEquals(List.of("video/avc"), List.copyOf(RecordingMuxer.tracks.values()));
        List<Long> frames = RecordingMuxer.timesOf("video/avc");
        assertEquals(30, frames.size());
        assertEquals(0L, (long) frames.get(0));
        assertEquals(SECOND_US - SECOND_US / 30, frames.get(29), 1);
    }
}
