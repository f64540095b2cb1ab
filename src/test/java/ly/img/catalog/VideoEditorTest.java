/*
 * Robolectric tests that drive the video editor, opened from the catalog's video list, and check
 * its state models after simulated taps and drags. Fake clips are registered with Robolectric's
 * media extractor before the editor opens, so the editor reads their sizes and durations without
 * real media. openFromCatalog starts the catalog, switches to the video list and builds the editor
 * from the intent that a row click records. The editor works on its own threads against a
 * real-time playback clock, so each tap and drag ends with settle, which sleeps and lets the main
 * looper run. Helpers such as openLibrary, pickFromGallery and pickTrack chain these steps for the
 * composition and audio tests.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import app.editor.options.IdentifiedItem;
import app.editor.options.ListOption;
import app.editor.options.QuickOptionEntity;
import app.editor2.ResourceUriHelper;
import app.layer.render.AbstractSpriteLayer;
import app.settings.StateHandler;
import app.state.CompositionPartRef;
import app.state.PlaybackSource;
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.ui.activity.VideoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel;
import ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel;
import ly.img.android.pesdk.ui.widgets.AudioPlayWindowSliderView;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.ui.widgets.VideoComposerView;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The catalog's video examples: the video editor's main menu, trim, composition, audio and sprite duration. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
    /**
     * Child indices in the catalog's video list: the plain editor example and the composition
     * example. They follow the list's order once loading is done.
     */
    private static final int VIDEO_EDITOR_ROW = 1;
    private static final int COMPOSITION_ROW = 2;
    /**
     * Nanoseconds in a second, the unit of the state models. The extractor formats take
     * microseconds, so a clip registered as 3_000_000L reads back as 3 * SECOND.
     */
    private static final long SECOND = 1_000_000_000L;

    /** Lets the extractor read raw/skater.mp4 as it is: 320x240 at 30 fps with sound, durationUs long. */
    static void skaterClip(long durationUs) {
        // The uri comes from ResourceUriHelper, so it has the same form as the uri the editor
        // opens and the registered tracks are found.
        Context context = RuntimeEnvironment.getApplication();
        clip(ResourceUriHelper.resourceUri(context, R.raw.skater), durationUs);
    }

    /** Lets the extractor read a 320x240 clip with sound, durationUs long, at uri: a byte a frame. */
    static void clip(Uri uri, long durationUs) {
        // ShadowMediaExtractor matches tracks by this DataSource. A uri written in another form
        // would find no tracks.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri, null);
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 320, 240);
        video.setLong(MediaFormat.KEY_DURATION, durationUs);
        video.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // One byte per frame: durationUs * 30 / 1_000_000 samples. For example, 3_000_000 µs gives
        // 90 bytes. The multiplication comes before the division so that fractions of a second are
        // kept.
        ShadowMediaExtractor.addTrack(source, video, new byte[(int) (durationUs * 30 / 1_000_000)]);
        MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        audio.setLong(MediaFormat.KEY_DURATION, durationUs);
        // One byte per AAC packet of 1024 samples at 44100 Hz. For 3_000_000 µs, 3_000_000 * 44100
        // / 1024 / 1_000_000 is 129 after integer division, and the +1 makes 130.
        ShadowMediaExtractor.addTrack(source, audio, new byte[(int) (durationUs * 44100 / 1024 / 1_000_000 + 1)]);
    }

    /** Starts the catalog, switches to the video list and opens the editor that the row starts. */
    private static VideoEditorActivity openFromCatalog(int row) {
        MainActivity catalog = CatalogScreen.start().get();
        // The list is loaded twice, at start and after the menu switch, so row indices are only
        // valid after each wait.
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        shadowOf(catalog).clickMenuItem(R.id.show_vesdk);
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        RecyclerView list = catalog.findViewById(R.id.recycler_view);
        list.getChildAt(row).performClick();
        // Under Robolectric the click only records the intent. The editor is built from it here,
        // and setup runs create, start and resume.
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class,
                shadowOf(catalog).getNextStartedActivity()).setup().get();
        // The editor loads the clip on worker threads, so the returned activity has settled before
        // tests read its state.
        settle();
        return editor;
    }

    /** The editor loads and lays out on worker threads; this lets them and the main looper run. */
    private static void settle() {
        // Ten rounds of a real 100 ms sleep, which lets worker threads post their results,
        // followed by CatalogScreen.waitFor, which runs what they posted.
        for (int i = 0; i < 10; i++) {
            sleep(100);
            CatalogScreen.waitFor(Duration.ofMillis(400));
        }
    }

    /** Real time passes: the playback clock and the editor's threads run on it. */
    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which catching the exception clears. The remaining
            // sleeps still go on.
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the editor run until the condition holds, for at most ten seconds. */
    private static void settleUntil(java.util.function.BooleanSupplier condition) {
        // The condition is checked before each round, so nothing runs if it already holds. The
        // loop does not fail when the condition never holds; the caller's next asserts report
        // that.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            settle();
        }
    }

    /** Taps the entry at position in one of the editor's option lists. */
    private static void tap(View root, int listId, int position) {
        tap(root.<RecyclerView>findViewById(listId), position);
    }

    private static void tap(RecyclerView list, int position) {
        ((ViewGroup) list.getChildAt(position)).getChildAt(0).performClick();
        settle();
    }


    /** Drags the start thumb of the slider to a third of its width. */
    private static void dragStartToAThird(TrimSlider slider) {
        // The touch starts 10 px left of the range's left edge, so it grabs the start thumb. It
        // then moves by a third of the range width, which is 1 s of a 3 s clip.
        float left = slider.obtainRangeRect().left;
        drag(slider, left - 10, left + (slider.obtainRangeRect().right - left) / 3);
    }

    private static void drag(View view, float fromX, float toX) {
        // Touches run along the view's vertical middle, so they hit the thumbs wherever those are
        // drawn.
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down, a move to the midpoint, a move to the target, then up. The events are 50 ms apart
        // and share one down time, so the view sees a single gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, toX, y, 0));
        // Drag results reach the state models asynchronously, so the asserts wait for settle.
        settle();
    }

    @Test
    public void quickOptionsPauseAndPlayTheVideoAndMuteIt() {
        skaterClip(3_000_000L);
        VideoEditorActivity editor = openFromCatalog(VIDEO_EDITOR_ROW);
        StateHandler state = editor.getStateHandler();
        VideoState video = state.getStateModel(VideoState.class);
        TrimSettings trim = state.getStateModel(TrimSettings.class);
        View root = editor.getWindow().getDecorView();
        // The 1 ns tolerance covers conversion from microseconds.
        assertEquals(3 * SECOND, video.getDurationInNano(), 1);
        assertTrue(video.isPlaying());
        assertFalse(trim.isMuted());

        // Quick option 3 toggles playback.
        tap(root, R.id.quickOptionList, 3);
        assertFalse(video.isPlaying());
        // While paused the clock stands still: after 100 ms of real time it reads the same value.
        long pausedAt = video.clock.getTime();
        sleep(100);
        assertEquals(pausedAt, video.clock.getTime());

        tap(root, R.id.quickOptionList, 3);
        assertTrue(video.isPlaying());
        sleep(100);
        // Once playing, the real-time clock has moved after 100 ms.
        assertTrue(video.clock.getTime() != pausedAt);

        // The mute entity has id 3, while the entry tapped for it is at list position 0. Its
        // enabled flag must follow the muted state on each toggle.
        MenuToolPanel menu = (MenuToolPanel) state.getStateModel(UiStateMenu.class).getCurrentPanel();
        QuickOptionEntity mute = null;
        for (Object option : menu.quickOptions) {
            if (option instanceof QuickOptionEntity entity && entity.id == 3) {
                mute = entity;
            }
        }
        tap(root, R.id.quickOptionList, 0);
        assertTrue(trim.isMuted());
        assertTrue(mute.enabled);
        tap(root, R.id.quickOptionList, 0);
        assertFalse(trim.isMuted());
        assertFalse(mute.enabled);
    }

    @Test
    public void trimSliderMovesStartAndEnd() {
        skaterClip(3_000_000L);
        VideoEditorActivity editor = openFromCatalog(VIDEO_EDITOR_ROW);
        StateHandler state = editor.getStateHandler();
        TrimSettings trim = state.getStateModel(TrimSettings.class);
        View root = editor.getWindow().getDecorView();

        // Option 0 of this example opens the composition panel, which holds the trim slider.
        tap(root, R.id.optionList, 0);
        assertTrue(state.getStateModel(UiStateMenu.class).getCurrentPanel() instanceof VideoCompositionToolPanel);
        TrimSlider slider = root.findViewById(R.id.trimSlider);
        dragStartToAThird(slider);
        // A third of 3 s, so the start is exactly 1 s.
        assertEquals(SECOND, trim.getStartTime());

        // A touch 10 px right of the range's right edge grabs the end thumb. timeToX maps 8/3 s to
        // a pixel, and the tolerance of a hundredth of a second covers pixel rounding.
        drag(slider, slider.obtainRangeRect().right + 10, slider.timeToX(SECOND * 8 / 3));
        assertEquals(SECOND * 8 / 3, trim.getEndTime(), SECOND / 100);
        assertEquals(trim.getEndTime() - SECOND, trim.getTrimmedDuration());
    }

    @Test
    public void acceptRefusesToExportAClipShorterThanTheMinimum() {
        // A 0.3 s clip, below the half-second minimum length that
        // trimKeepsTheMinimumAndMaximumLength shows.
        skaterClip(300_000L);
        VideoEditorActivity editor = openFromCatalog(VIDEO_EDITOR_ROW);
        View root = editor.getWindow().getDecorView();

        PhotoToolsTest.find(root, AcceptButton.class).performClick();
        settle();

        // Accept shows the message in the title and does not export: the activity stays open and
        // no service is started.
        assertEquals("Composition too short", ((TextView) root.findViewById(R.id.titleText)).getText().toString());
        assertFalse(editor.isFinishing());
        assertEquals(null, shadowOf(editor.getApplication()).getNextStartedService());
    }

    /** Opens the composition's add item, which shows the example's video library. */
    private static VideoLibraryToolPanel openLibrary(VideoEditorActivity editor) {
        View root = editor.getWindow().getDecorView();
        tap(root, R.id.optionList, 0);
        // Composer item 1 is the add entry. Item 0 is the clip already in the composition.
        tap(PhotoToolsTest.find(root, VideoComposerView.class), 1);
        VideoLibraryToolPanel library = (VideoLibraryToolPanel) editor.getStateHandler().getStateModel(UiStateMenu.class).getCurrentPanel();
        // The library fills its list asynchronously.
        settleUntil(() -> library.getVideoListView().getChildCount() > 0);
        return library;
    }

    /** Taps the library's gallery item and picks a file there (an .mp4 is read as a 2 s clip). */
    private static void pickFromGallery(VideoEditorActivity editor, VideoLibraryToolPanel library, String name) throws IOException {
        // Category 1 is the gallery, which starts an ACTION_PICK activity for a result.
        tap(library.getCategoryListView(), 1);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(editor.getCacheDir(), name);
        // The file must exist. Its 16 bytes are never read as media; the extractor answers from
        // the clip registration.
        Files.write(picked.toPath(), new byte[16]);
        // Only .mp4 is mapped, so a picked .txt gets no video type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        if (name.endsWith(".mp4")) {
            clip(Uri.fromFile(picked), 2_000_000L);
        }
        // Delivers the result as a gallery app would, with the file's uri as data.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle();
    }

    @Test
    public void compositionTakesAPickedClipAfterTheFirstAndTrimsAClip() throws IOException {
        skaterClip(3_000_000L);
        VideoEditorActivity editor = openFromCatalog(COMPOSITION_ROW);
        StateHandler state = editor.getStateHandler();
        VideoCompositionSettings composition = state.getStateModel(VideoCompositionSettings.class);
        TrimSettings trim = state.getStateModel(TrimSettings.class);
        View root = editor.getWindow().getDecorView();
        pickFromGallery(editor, openLibrary(editor), "picked.mp4");
        VideoComposerView clips = PhotoToolsTest.find(root, VideoComposerView.class);

        PlaybackSource first = composition.getVideosValue().get(0);
        PlaybackSource second = composition.getVideosValue().get(1);
        // One base clip of 3 s plus the picked clip of 2 s. The composition's trimmed length is
        // their sum, 5 s.
        assertEquals(2, composition.getVideosValue().size());
        assertEquals(3 * SECOND, second.getDuration());
        assertEquals(5 * SECOND, second.getTrimStart());
        assertEquals(5 * SECOND, trim.getTrimmedDuration(), 1);

        // Tapping clip 0 opens the trim panel for the base clip.
        tap(clips, 0);
        assertTrue(state.getStateModel(UiStateMenu.class).getCurrentPanel() instanceof VideoCompositionTrimToolPanel);
        // A third of the 3 s base clip is 1 s, so the total drops from 5 s to 4 s.
        dragStartToAThird(root.findViewById(R.id.trimSlider));
        assertEquals(SECOND, first.getPosition());
        assertEquals(2 * SECOND, second.getDuration());
        assertEquals(4 * SECOND, trim.getTrimmedDuration(), 1);

        // The trim panel's label shows the length of the part tapped, not where it ends.
        tap(clips, 1);
        // The picked clip is 2 s long, shown as 0:02.
        assertEquals("0:02", ((TextView) PhotoLayerToolsTest.view(editor, R.id.duration)).getText().toString());
    }

    /** Opens the video editor and picks the example's track (raw/my_audio, read as 5 s long) from the audio tool. */
    private static VideoEditorActivity openAndPickTheTrack() {
        skaterClip(3_000_000L);
        // The audio resource is registered like a clip, with 5 s tracks.
        clip(ResourceUriHelper.resourceUri(RuntimeEnvironment.getApplication(), R.raw.my_audio), 5_000_000L);
        VideoEditorActivity editor = openFromCatalog(VIDEO_EDITOR_ROW);
        pickTrack(editor, 0);
        // The overlay's id is the resource's name.
        assertEquals("my_audio", editor.getStateHandler().getStateModel(AudioOverlaySettings.class).getAudioOverlay().getId());
        return editor;
    }

    /** Opens the audio tool, whose gallery shows while no track is set, and takes the track at position. */
    private static void pickTrack(VideoEditorActivity editor, int position) {
        StateHandler state = editor.getStateHandler();
        View root = editor.getWindow().getDecorView();
        // Option 1 opens the audio tool.
        tap(root, R.id.optionList, 1);
        assertTrue(state.getStateModel(UiStateMenu.class).getCurrentPanel() instanceof AudioGalleryToolPanel);
        tap(root, R.id.songList, position);
        // The video is muted while a track is being picked from the gallery, and unmuted again
        // after Accept.
        assertTrue(state.getStateModel(TrimSettings.class).isMuted());
        PhotoToolsTest.find(root, AcceptButton.class).performClick();
        settle();
        assertFalse(state.getStateModel(TrimSettings.class).isMuted());
        assertTrue(state.getStateModel(UiStateMenu.class).getCurrentPanel() instanceof AudioOverlayOptionsToolPanel);
    }

    @Test
    public void compositionTakesAClipFromTheVideoLibrary() {
        skaterClip(3_000_000L);
        VideoEditorActivity editor = openFromCatalog(COMPOSITION_ROW);
        StateHandler state = editor.getStateHandler();
        // Item 0 of the library is the skater resource.
        tap(openLibrary(editor).getVideoListView(), 0);

        VideoCompositionSettings composition = state.getStateModel(VideoCompositionSettings.class);
        assertEquals(2, composition.getVideosValue().size());
        assertEquals(ResourceUriHelper.resourceUri(editor, R.raw.skater), composition.getVideosValue().get(1).getVideoSource().getUri());
        // Two 3 s clips make 6 s.
        assertEquals(6 * SECOND, state.getStateModel(TrimSettings.class).getTrimmedDuration(), 1);
        assertTrue(state.getStateModel(UiStateMenu.class).getCurrentPanel() instanceof VideoCompositionToolPanel);
    }

    @Test
    public void compositionRefusesAPickThatIsNoVideo() throws IOException {
        skaterClip(3_000_000L);
        VideoEditorActivity editor = openFromCatalog(COMPOSITION_ROW);
        pickFromGallery(editor, openLibrary(editor), "notes.txt");
        // A pick that is no video shows this toast, and the composition keeps its single clip.
        assertEquals(editor.getString(R.string.imgly_unknown_source_from_gallery), ShadowToast.getTextOfLatestToast());
        assertEquals(1, editor.getStateHandler().getStateModel(VideoCompositionSettings.class).getVideosValue().size());
    }

    @Test
    public void audioOverlayPicksATrackAndDeletesIt() {
        VideoEditorActivity editor = openAndPickTheTrack();
        StateHandler state = editor.getStateHandler();
        RecyclerView options = editor.getWindow().getDecorView().findViewById(R.id.quickOptionList);
        // The options panel shows its quick options only after layout. Option 0 deletes the track.
        settleUntil(() -> options.isShown() && options.getChildCount() > 0);
        tap(options, 0);
        assertEquals(null, state.getStateModel(AudioOverlaySettings.class).getAudioOverlay());
    }

    @Test
    public void audioOverlayPlaysTheWindowDraggedOnItsTrackAndIsReplaced() {
        VideoEditorActivity editor = openAndPickTheTrack();
        StateHandler state = editor.getStateHandler();
        AudioOverlaySettings audio = state.getStateModel(AudioOverlaySettings.class);
        View root = editor.getWindow().getDecorView();
        AudioPlayWindowSliderView window = PhotoToolsTest.find(root, AudioPlayWindowSliderView.class);
        // Drag positions are derived from the width, so the test waits for layout.
        settleUntil(() -> window.isShown() && window.getWidth() > 0);

        // The whole track (5 s) spans the slider: a fifth of its width is a second.
        drag(window, window.getWidth() / 2f, window.getWidth() * 0.7f);
        // From 0.5 to 0.7 of the width is a fifth, or 1 s. The tolerance of 1/50 s covers pixel
        // rounding.
        assertEquals(SECOND, audio.getStartTime(), SECOND / 50);
        // The window, as long as the video (3 s), stays inside the track.
        drag(window, window.getWidth() / 2f, window.getWidth());
        // Half the width asks for 2.5 s more, but a 3 s window in a 5 s track can start no later
        // than 2 s.
        assertEquals(2 * SECOND, audio.getStartTime(), 1);
        drag(window, window.getWidth() / 2f, 0);
        // Half the width back to the left clamps the start at the track's beginning.
        assertEquals(0, audio.getStartTime());

        // Replacing: the track is deleted, and the audio tool shows the gallery again, where it is picked anew.
        tap(root.<RecyclerView>findViewById(R.id.quickOptionList), 0);
        assertEquals(null, audio.getAudioOverlay());
        // Accept leaves the now empty options panel.
        PhotoToolsTest.find(root, AcceptButton.class).performClick();
        settle();
        pickTrack(editor, 0);
        assertEquals("my_audio", audio.getAudioOverlay().getId());
    }

    @Test
    public void trimKeepsTheMinimumAndMaximumLength() {
        skaterClip(3_000_000L);
        TrimSettings trim = openFromCatalog(VIDEO_EDITOR_ROW).getStateHandler().getStateModel(TrimSettings.class);
        // Before any change, the clamped end is the clip's length.
        assertEquals(3 * SECOND, trim.getClampedEndTime(), 1);

        // An end of 0.2 s with the start at 0 is raised to 0.5 s, the minimum length.
        trim.setClampedEndTime(SECOND / 5);
        assertEquals(SECOND / 2, trim.getEndTime());
        // With the end at 0.5 s, a 1 s start would leave no minimum length, so the start stays at
        // 0.
        trim.setClampedStartTime(SECOND);
        assertEquals(0, trim.getStartTime());

        trim.setClampedEndTime(-1);
        trim.setClampedStartTime(2900 * SECOND / 1000);
        // A start of 2.9 s is pulled back so that half a second remains before the clamped end,
        // for example 2.5 s if that end is 3 s.
        assertEquals(trim.getClampedEndTime() - SECOND / 2, trim.getStartTime());

        trim.setClampedStartTime(0);
        // The maximum is set through its property delegate, which needs the descriptor from
        // TrimSettings.properties.
        trim.maximumVideoLengthInNanoseconds.setValue(trim, TrimSettings.properties[6], SECOND);
        trim.setClampedEndTime(2 * SECOND);
        // With the start at 0 and a 1 s maximum, the requested end of 2 s becomes 1 s.
        assertEquals(SECOND, trim.getEndTime());
        assertEquals(SECOND, trim.getTrimmedDuration());
    }

    @Test
    public void compositionFollowsTheOrderOfItsClips() throws IOException {
        skaterClip(3_000_000L);
        StateHandler state = openFromCatalog(COMPOSITION_ROW).getStateHandler();
        VideoCompositionSettings composition = state.getStateModel(VideoCompositionSettings.class);
        TrimSettings trim = state.getStateModel(TrimSettings.class);
        // The second clip is registered and added through the settings directly, without the
        // library.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "second.mp4");
        Files.write(file.toPath(), new byte[16]);
        clip(Uri.fromFile(file), 2_000_000L);
        composition.addVideo(new CompositionPartRef(Uri.fromFile(file)));
        PlaybackSource first = composition.getVideosValue().get(0);
        PlaybackSource second = composition.getVideosValue().get(1);
        // At 4 s the timeline is in the second clip, which follows the 3 s first clip. With the
        // index argument -1, the result is the part before it.
        assertEquals(second, composition.findPart(4 * SECOND, 0, false, true));
        assertEquals(first, composition.findPart(4 * SECOND, -1, false, true));

        // After the move, the accessors are checked as the parts report them. The total stays 5 s.
        composition.movePart(second, 0);
        assertEquals(0, second.getDuration());
        assertEquals(2 * SECOND, first.getDuration());
        assertEquals(5 * SECOND, first.getTrimStart());
        assertEquals(first, composition.findPart(4 * SECOND, 0, false, true));
        assertEquals(5 * SECOND, trim.getTrimmedDuration(), 1);

        composition.removeVideo(second);
        assertEquals(0, first.getDuration());
        // Removing the 2 s clip leaves the 3 s clip.
        assertEquals(3 * SECOND, trim.getTrimmedDuration(), 1);
    }

    /** Adds a sticker from the main menu and opens its duration from the sticker's options. */
    private static ImageStickerLayerSettings addStickerAndOpenItsDuration(VideoEditorActivity editor) {
        // The sticker tool is matched by identifier, then the category and sticker by name. The
        // ListOption with id 16 opens the duration panel.
        PhotoLayerToolsTest.tap(editor, R.id.optionList, item -> item instanceof IdentifiedItem
                && "imgly_tool_sticker_selection".equals(((IdentifiedItem) item).getIdentifier()));
        PhotoLayerToolsTest.tap(editor, R.id.optionList, PhotoLayerToolsTest.named("Annotation"));
        PhotoLayerToolsTest.tap(editor, R.id.grid, PhotoLayerToolsTest.named("Badge 01"));
        PhotoLayerToolsTest.tap(editor, R.id.optionList, item -> item instanceof ListOption && ((ListOption) item).id == 16);
        assertTrue(editor.getStateHandler().getStateModel(UiStateMenu.class).getCurrentPanel() instanceof SpriteDurationToolPanel);
        // The sticker just added is the selected layer.
        return (ImageStickerLayerSettings) editor.getStateHandler().getStateModel(LayerListSettings.class).selectedLayer;
    }

    @Test
    public void stickerShowsOnlyInTheDurationItsSliderSets() {
        skaterClip(3_000_000L);
        VideoEditorActivity editor = openFromCatalog(VIDEO_EDITOR_ROW);
        VideoState video = editor.getStateHandler().getStateModel(VideoState.class);
        ImageStickerLayerSettings sticker = addStickerAndOpenItsDuration(editor);
        TrimSlider slider = (TrimSlider) PhotoLayerToolsTest.view(editor, R.id.trimSlider);

        // The start thumb goes to 1 s and the end thumb to 2 s.
        drag(slider, slider.obtainRangeRect().left - 10, slider.timeToX(SECOND));
        drag(slider, slider.obtainRangeRect().right + 10, slider.timeToX(2 * SECOND));
        // The start lands on the frame before the touched time.
        assertEquals(SECOND - SECOND / 30, sticker.getStartTimeInNano(), SECOND / 100);
        assertEquals(2 * SECOND, sticker.getEndTimeInNano(), SECOND / 100);

        // Accepted, and the sticker's options too: the sticker is no longer selected.
        PhotoToolsTest.find(editor.getWindow().getDecorView(), AcceptButton.class).performClick();
        settle();
        PhotoToolsTest.find(editor.getWindow().getDecorView(), AcceptButton.class).performClick();
        settle();
        assertFalse(sticker.isSelected());
        assertEquals(2 * SECOND, sticker.getEndTimeInNano(), SECOND / 100);
        // The quick option with id 2 pauses playback, so the seeks below set the shown time
        // without the clock moving it.
        PhotoLayerToolsTest.tap(editor, R.id.quickOptionList, item -> item instanceof ListOption && ((ListOption) item).id == 2);
        assertFalse(video.isPlaying());
        AbstractSpriteLayer layer = (AbstractSpriteLayer) sticker.getInteractiveLayer();
        // 0.5 s is before the sticker's start (about 0.97 s), 1.5 s is inside its span, and 2.5 s
        // is after its 2 s end.
        video.setSeekTimeInNano(SECOND / 2);
        assertFalse(layer.shouldDrawLayer());
        video.setSeekTimeInNano(3 * SECOND / 2);
        assertTrue(layer.shouldDrawLayer());
        video.setSeekTimeInNano(5 * SECOND / 2);
        assertFalse(layer.shouldDrawLayer());
    }

    @Test
    public void spriteDurationStaysInsideTheTrimmedVideoAndLastsASecond() {
        skaterClip(3_000_000L);
        VideoEditorActivity editor = openFromCatalog(VIDEO_EDITOR_ROW);
        // The trim starts at 1 s before the sticker is added, so the sticker's span must stay
        // within 1 s to 3 s.
        editor.getStateHandler().getStateModel(TrimSettings.class).setStartTime(SECOND);
        ImageStickerLayerSettings sticker = addStickerAndOpenItsDuration(editor);
        TrimSlider slider = (TrimSlider) PhotoLayerToolsTest.view(editor, R.id.trimSlider);

        // Dragging the start to x 0 clamps it to the trim start, 1 s.
        drag(slider, slider.obtainRangeRect().left - 10, 0);
        assertEquals(SECOND, sticker.getStartTimeInNano());
        // Dragging the end to full width clamps it to the clip's end, 3 s.
        drag(slider, slider.obtainRangeRect().right + 10, slider.getWidth());
        assertEquals(3 * SECOND, sticker.getEndTimeInNano(), 1);
        drag(slider, slider.obtainRangeRect().left - 10, slider.getWidth());
        // A start pushed to the end is held a second before it, the minimum the panel keeps.
        assertEquals(sticker.getEndTimeInNano() - SECOND, sticker.getStartTimeInNano());
    }
}
