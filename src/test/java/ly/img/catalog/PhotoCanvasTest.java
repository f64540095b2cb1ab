/*
 * Acts out a user's gestures on the photo editor's GL preview and checks the resulting state:
 * brush strokes and their colours, the colour pipette, moving, snapping, scaling and turning
 * stickers, selecting by tap, background removal with and without a segmentable photo, a caller's
 * watermark, and an unreadable source. Each test starts with an editor opened from the catalog,
 * keeping its state handler and layer list. The gesture helpers drag, tapPreview and pinch scale
 * fractions of the preview's size into pixels, send MotionEvents to the last GlPreviewView in the
 * view tree, and settle afterwards. Taps on option lists go through PhotoLayerToolsTest's helpers,
 * and the segmenter's answer is static, so it is reset in a finally block.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.Predicate;

import app.editor.options.IdentifiedItem;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import app.editor.options.PipetteColorOption;
import app.render.GlThread;
import app.settings.StateHandler;
import editor.preview.GlPreviewView;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.BackgroundRemovalState;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.WatermarkSettings;
import app.settings.SettingsList;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation;
import ly.img.android.pesdk.backend.operator.rox.RoxWatermarkOperation;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What a user does on the photo editor's canvas, from the catalog's photo row. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCanvasTest {
    private PhotoEditorActivity editor;
    private StateHandler states;
    private LayerListSettings layers;

    @Before
    public void openEditor() {
        editor = CatalogScreen.openPhotoEditor();
        states = editor.getStateHandler();
        layers = states.getStateModel(LayerListSettings.class);
    }

    @Test
    public void strokesInTwoColoursAndATapBecomeTheBrushLayerAndAreSaved() {
        BrushSettings brush = states.getStateModel(BrushSettings.class);
        tapMenu("imgly_tool_brush");
        // Opening the brush tool makes BrushSettings itself the selected layer.
        assertEquals(brush, layers.selectedLayer);
        // Kept so that the end of the test can check the same GL thread is still in place after
        // all strokes.
        GlThread preview = ThreadUtils.getGlRenderIfExists();

        // Picking a colour through option 4 before each stroke is what makes the two strokes'
        // brushes differ, as checked below.
        PhotoLayerToolsTest.tap(editor, R.id.optionList, PhotoLayerToolsTest.option(4));
        tapItem(R.id.optionList, "Blue");
        PhotoLayerToolsTest.accept(editor);
        drag(0.3f, 0.3f, 0.7f, 0.6f);
        PhotoLayerToolsTest.tap(editor, R.id.optionList, PhotoLayerToolsTest.option(4));
        tapItem(R.id.optionList, "Green");
        PhotoLayerToolsTest.accept(editor);
        drag(0.3f, 0.6f, 0.7f, 0.3f);
        // The tap adds a third chunk, so there are two strokes plus the tap.
        tap(0.5f, 0.5f);
        assertEquals(3, brush.getPainting().chunks.size());
        // A drag of five moves must record more than four points in the first stroke.
        assertTrue(brush.getPainting().chunks.get(0).points.size > 4);
        // The two strokes were drawn with different colour picks, so their chunks' brushes must
        // not share the same count.
        assertTrue(brush.getPainting().chunks.get(0).brush.count != brush.getPainting().chunks.get(1).brush.count);
        // The preview's GL thread drew every stroke from its first touch on, and lives on.
        assertSame(preview, ThreadUtils.getGlRenderIfExists());

        PhotoLayerToolsTest.accept(editor);
        // Saving goes through the catalog's accept path; the returned file is deleted so it does
        // not remain in the cache.
        CatalogScreen.acceptAndTakeSavedFile(CatalogScreen.catalog, editor, editor.getIntent(), Duration.ofSeconds(20)).delete();
    }

    @Test
    public void pipetteMovesOverThePictureAndGivesTheBrushThePreviewsPixelUnderIt() throws Exception {
        BrushSettings brush = states.getStateModel(BrushSettings.class);
        ColorPipetteState pipette = states.getStateModel(ColorPipetteState.class);
        tapMenu("imgly_tool_brush");
        PhotoLayerToolsTest.tap(editor, R.id.optionList, PhotoLayerToolsTest.option(4));
        // Choosing the pipette option puts the ColorPipetteState on top as the active UI layer.
        PhotoLayerToolsTest.tap(editor, R.id.optionList, item -> item instanceof PipetteColorOption);
        assertSame(pipette, layers.activeUiLayer);

        float x = pipette.positionX;
        drag(0.5f, 0.5f, 0.2f, 0.5f);
        // Dragging from the centre to 0.2 of the width has to move the pipette left.
        assertTrue(pipette.positionX < x);
        // The GL stand-in's frame holds the preview's background colour, which the pipette reads and commits.
        float[] c = layers.backgroundColor;
        // The background colour is stored as RGBA floats from 0 to 1 and is converted to an ARGB
        // int; for example {1, 0, 0, 1} gives argb(255, 255, 0, 0), opaque red, and 0.5 becomes
        // 128 after rounding 127.5.
        int pixel = Color.argb(Math.round(c[3] * 255), Math.round(c[0] * 255), Math.round(c[1] * 255), Math.round(c[2] * 255));
        // Both must hold: the brush took the colour and the pipette holds a preview bitmap, which
        // the next line reads.
        CatalogScreen.waitUntil(() -> brush.getBrushColor() == pixel && pipette.previewBitmap != null, Duration.ofSeconds(5));
        assertEquals(pixel, pipette.previewBitmap.getPixel(5, 5));
        // Rules out a match on 0, the int a fully transparent black pixel would give.
        assertTrue(pixel != 0);

        PhotoLayerToolsTest.accept(editor);
        assertNull(layers.activeUiLayer);
    }

    @Test
    public void oneFingerDragMovesTheSelectedSticker() {
        tapMenu("imgly_tool_sticker_selection");
        tapItem(R.id.optionList, "Annotation");
        tapItem(R.id.grid, "Badge 01");
        // Adding a sticker from the grid selects it, so the selected layer is the new sticker.
        SpriteLayerSettings sticker = (SpriteLayerSettings) layers.selectedLayer;
        double x = sticker.getOffsetXValue();
        double y = sticker.getOffsetYValue();

        // From the centre to (0.7, 0.6) is a move of +0.2 and +0.1 of the preview size; the
        // offsets must grow by more than 0.05 and 0.02.
        drag(0.5f, 0.5f, 0.7f, 0.6f);
        assertTrue(sticker.getOffsetXValue() > x + 0.05);
        assertTrue(sticker.getOffsetYValue() > y + 0.02);
    }

    @Test
    public void stickerDraggedNearTheCentreSnapsToIt() {
        tapMenu("imgly_tool_sticker_selection");
        tapItem(R.id.optionList, "Annotation");
        tapItem(R.id.grid, "Badge 01");
        SpriteLayerSettings sticker = (SpriteLayerSettings) layers.selectedLayer;

        drag(0.5f, 0.5f, 0.7f, 0.6f);
        // Back to a few pixels off the centre, where it snaps.
        drag(0.5f, 0.5f, 0.31f, 0.41f);
        assertEquals(0.5, sticker.getOffsetXValue(), 1e-6);
        assertEquals(0.5, sticker.getOffsetYValue(), 1e-6);
    }

    @Test
    public void twoFingersScaleAndTurnTheSelectedSticker() {
        tapMenu("imgly_tool_sticker_selection");
        tapItem(R.id.optionList, "Annotation");
        tapItem(R.id.grid, "Badge 01");
        ImageStickerLayerSettings sticker = (ImageStickerLayerSettings) layers.selectedLayer;
        double scale = sticker.getStickerScale();
        float rotation = sticker.getRotation();

        // The fingers spread from 100 to 150 px apart and turn by 30 degrees around the middle.
        pinch(100, 150, 30);
        // Spreading the fingers from 100 to 150 px is a ratio of 1.5, allowed to be off by 1 % of
        // the starting scale; the 30-degree turn is allowed 0.5 degrees.
        assertEquals(scale * 1.5, sticker.getStickerScale(), scale * 0.01);
        assertEquals(rotation + 30, sticker.getRotation(), 0.5);
    }

    @Test
    public void tapFromTheMainMenuSelectsTheStickerUnderIt() {
        tapMenu("imgly_tool_sticker_selection");
        tapItem(R.id.optionList, "Annotation");
        tapItem(R.id.grid, "Badge 36");
        AbsLayerSettings badge = layers.selectedLayer;
        // Accepting leaves the sticker tool and clears the selection, so the tap below starts from
        // the main menu.
        PhotoLayerToolsTest.accept(editor);
        assertNull(layers.selectedLayer);

        tap(0.5f, 0.5f);
        assertSame(badge, layers.selectedLayer);
        // Tapping a sticker from the main menu also opens the sticker options tool.
        assertEquals("imgly_tool_sticker_options", states.getStateModel(UiStateMenu.class).getCurrentTool().getId());
        // A tap near the corner, where no sticker lies, clears the selection again.
        tap(0.02f, 0.02f);
        assertNull(layers.selectedLayer);
    }

    @Test
    public void stickerOptionsActOnTheStickerTappedLast() {
        tapMenu("imgly_tool_sticker_selection");
        tapItem(R.id.optionList, "Emoticons");
        tapItem(R.id.grid, "Hitman");
        AbsLayerSettings hitman = layers.selectedLayer;
        // Moving the first sticker to (0.8, 0.8) keeps it away from the centre, where the second
        // one is added, so a tap there hits only the first.
        drag(0.5f, 0.5f, 0.8f, 0.8f);
        PhotoLayerToolsTest.accept(editor);
        tapMenu("imgly_tool_sticker_selection");
        tapItem(R.id.optionList, "Annotation");
        tapItem(R.id.grid, "Badge 36");
        AbsLayerSettings badge = layers.selectedLayer;

        tap(0.8f, 0.8f);
        assertSame(hitman, layers.selectedLayer);
        // Quick option 7 is expected to remove the tapped sticker from the layer list while the
        // badge stays.
        PhotoLayerToolsTest.tap(editor, R.id.quickOptionList, PhotoLayerToolsTest.option(7));
        assertFalse(layers.layers.contains(hitman));
        assertTrue(layers.layers.contains(badge));
    }

    @Test
    public void withNothingTappedAPhotoTheSegmenterCannotTakeHidesTheQuickOptionToRemoveItsBackground() {
        // Waits up to 20 seconds for BackgroundRemovalState.state to equal 3, the value this test
        // expects once no mask was found.
        CatalogScreen.waitUntil(() -> states.getStateModel(BackgroundRemovalState.class).state == 3, Duration.ofSeconds(20));
        assertNull(removal().personMask);
        // Two more settles let the quick option list update before it is checked.
        CatalogScreen.settle(2);
        assertFalse(quickOptionShown(PhotoLayerToolsTest.option(4)));
    }

    /**
     * Scans every adapter item, not only attached rows, so an option counts as shown even if it is
     * scrolled out of view.
     */
    private boolean quickOptionShown(Predicate<OptionItem> which) {
        SelectionListAdapter quickOptions = (SelectionListAdapter) ((RecyclerView) editor.findViewById(R.id.quickOptionList)).getAdapter();
        for (int i = 0; i < quickOptions.getItemCount(); i++) {
            if (which.test(quickOptions.getItemAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aSegmentablePhotoShowsTheQuickOptionWhoseTapRemovesTheBackground() {
        // 256 × 256 floats of 4 bytes each, every one 1f, make a mask that marks the whole picture
        // as person.
        ByteBuffer person = ByteBuffer.allocate(256 * 256 * 4);
        while (person.hasRemaining()) {
            person.putFloat(1f);
        }
        // The segmenter answers with this mask from now on; the finally block sets it back to null
        // so the answer does not carry over into other tests.
        Segmenter.answerWith(new SegmentationMask(person, 256, 256));
        try {
            // A new editor is opened so that its segmentation runs with the mask set above.
            editor = CatalogScreen.openPhotoEditor();
            // The option shows once the photo is found segmentable.
            CatalogScreen.waitUntil(() -> quickOptionShown(PhotoLayerToolsTest.option(4)), Duration.ofSeconds(20));
            PhotoLayerToolsTest.tap(editor, R.id.quickOptionList, PhotoLayerToolsTest.option(4));
            assertTrue(editor.getStateHandler().getStateModel(BackgroundRemovalSettings.class).isRemoveBackground());
            // The preview's next frame hands the person mask to its mask texture.
            CatalogScreen.waitUntil(() -> removal().personMask != null && !removal().maskChanged, Duration.ofSeconds(20));
            CatalogScreen.acceptAndTakeSavedFile(CatalogScreen.catalog, editor, CatalogScreen.started, Duration.ofSeconds(60));
        } finally {
            Segmenter.answerWith(null);
        }
    }

    @Test
    public void watermarkInTheCallersSettingsReachesItsOperation() {
        MainActivity catalog = CatalogScreen.start().get();
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        ((RecyclerView) catalog.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        Intent intent = shadowOf(catalog).getNextStartedActivity();
        // The settings are changed on the object taken from the intent, and the editor below is
        // built from that same intent.
        SettingsList settings = intent.getBundleExtra("SETTINGS_LIST").getParcelable("BUNDLE");
        WatermarkSettings watermark = settings.getSettings(WatermarkSettings.class);
        // As with other delegated properties, setValue takes the owner and an entry of the class's
        // delegatedProperties array.
        watermark.image.setValue(watermark, WatermarkSettings.delegatedProperties[0], ImageSource.create(R.drawable.ic_delete));

        PhotoEditorActivity withWatermark = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // Each poll takes the last GlPreviewView in the tree, then its operator's cached watermark
        // operation, and succeeds only once that operation holds an image; any missing step yields
        // null and the poll tries again.
        CatalogScreen.waitUntil(() -> {
            GlPreviewView preview = null;
            for (View v : PhotoLayerToolsTest.tree(withWatermark.getWindow().getDecorView())) {
                if (v instanceof GlPreviewView) {
                    preview = (GlPreviewView) v;
                }
            }
            RoxWatermarkOperation operation = preview == null || preview.roxOperator == null ? null
                    : (RoxWatermarkOperation) preview.roxOperator.operationCache.get(RoxWatermarkOperation.class);
            return operation != null && operation.watermarkImage != null;
        }, Duration.ofSeconds(20));
    }

    @Test
    public void aPictureThatCannotBeReadMarksTheSourceBrokenAndClosesTheEditor() {
        MainActivity catalog = CatalogScreen.start().get();
        CatalogScreen.waitFor(CatalogScreen.LOADING);
        ((RecyclerView) catalog.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        Intent intent = shadowOf(catalog).getNextStartedActivity();
        SettingsList settings = intent.getBundleExtra("SETTINGS_LIST").getParcelable("BUNDLE");
        // A file URI to a path that does not exist makes the photo unreadable.
        settings.getSettings(LoadSettings.class).setSource(Uri.fromFile(new File("/missing/photo.jpg")));

        PhotoEditorActivity broken = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        LoadState load = broken.getStateHandler().getStateModel(LoadState.class);
        // Waits for LoadState.sourceState to reach 2, the value this test expects for a source
        // that cannot be read.
        CatalogScreen.waitUntil(() -> load.sourceState == 2, Duration.ofSeconds(20));
        CatalogScreen.settle(2);
        assertTrue(broken.isFinishing());
    }

    /** Drags one finger across the preview, from and to these parts of its size, in this many moves. */
    private void drag(float fromX, float fromY, float toX, float toY) {
        // The preview's size turns fractions into pixels; the gesture is always five moves 40 ms
        // apart, then an up at 250 ms.
        View preview = preview();
        float w = preview.getWidth();
        float h = preview.getHeight();
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * fromX, h * fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // For a width of 1000 from 0.3 to 0.7, the moves land at x = 380, 460, 540, 620 and
            // 700; i / 5 is float division because the product before it is a float.
            float x = w * (fromX + (toX - fromX) * i / 5);
            float y = h * (fromY + (toY - fromY) * i / 5);
            preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, w * toX, h * toY, 0));
        CatalogScreen.settle(3);
    }

    /** Taps the preview at these parts of its size. */
    private void tap(float x, float y) {
        tapPreview(editor, x, y, 1);
    }

    /** Taps the editor's preview at these parts of its size, taps times in quick succession (2: a double tap). */
    static void tapPreview(Activity editor, float x, float y, int taps) {
        View preview = preview(editor);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < taps; i++) {
            long down = t + 150 * i;
            preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, preview.getWidth() * x, preview.getHeight() * y, 0));
            preview.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, preview.getWidth() * x, preview.getHeight() * y, 0));
        }
        CatalogScreen.settle(3);
    }

    /** Puts two fingers on the middle of the preview, from apart to apart px, turning them by degrees. */
    private void pinch(float from, float to, float degrees) {
        View preview = preview();
        float cx = preview.getWidth() / 2f;
        float cy = preview.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The first finger goes down alone, so fingers() is asked for one pointer, placed at cx -
        // from / 2.
        preview.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, cx, cy, from, 0, 1));
        // The pointer index 1 is shifted into the action so the second finger goes down at cx +
        // from / 2.
        preview.dispatchTouchEvent(fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy, from, 0, 2));
        for (int i = 1; i <= 5; i++) {
            // Distance and angle grow linearly over five moves; from 100 to 150 with 30 degrees,
            // move 2 is 120 px apart and turned by 12 degrees.
            preview.dispatchTouchEvent(fingers(t, t + 10 + 40 * i, MotionEvent.ACTION_MOVE, cx, cy, from + (to - from) * i / 5, degrees * i / 5, 2));
        }
        // The second finger lifts first, then the first finger ends the gesture alone.
        preview.dispatchTouchEvent(fingers(t, t + 260, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, cx, cy, to, degrees, 2));
        preview.dispatchTouchEvent(fingers(t, t + 270, MotionEvent.ACTION_UP, cx, cy, to, degrees, 1));
        CatalogScreen.settle(3);
    }

    /** count fingers, apart px apart on a line turned by degrees through (cx, cy). */
    private static MotionEvent fingers(long down, long time, int action, float cx, float cy, float apart, float degrees, int count) {
        // Finger 0 sits at -apart/2 and finger 1 at +apart/2 along the turned line; with cx = 500,
        // apart = 100 and 0 degrees they are at x = 450 and 550.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        double angle = Math.toRadians(degrees);
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            float side = i == 0 ? -apart / 2 : apart / 2;
            coords[i].x = cx + side * (float) Math.cos(angle);
            coords[i].y = cy + side * (float) Math.sin(angle);
        }
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    private RoxBackgroundRemoveOperation removal() {
        // Reads the background removal operation from the preview's operation cache; this needs
        // the preview to be a GlPreviewView whose operator exists.
        return (RoxBackgroundRemoveOperation) ((GlPreviewView) preview()).roxOperator.operationCache.get(RoxBackgroundRemoveOperation.class);
    }

    private View preview() {
        return preview(editor);
    }

    /**
     * The whole view tree is walked and the last GlPreviewView in walk order is kept; the result
     * is null if there is none.
     */
    private static View preview(Activity editor) {
        View preview = null;
        for (View v : PhotoLayerToolsTest.tree(editor.getWindow().getDecorView())) {
            if (v instanceof GlPreviewView) {
                preview = v;
            }
        }
        return preview;
    }

    private void tapMenu(String toolId) {
        // Main menu tools are matched by their IdentifiedItem identifier, for example
        // "imgly_tool_brush".
        PhotoLayerToolsTest.tap(editor, R.id.optionList, item -> item instanceof IdentifiedItem && toolId.equals(((IdentifiedItem) item).getIdentifier()));
    }

    private void tapItem(int listId, String name) {
        // Items in option lists and grids are matched by their shown name, for example "Blue" or
        // "Badge 01".
        PhotoLayerToolsTest.tap(editor, listId, PhotoLayerToolsTest.named(name));
    }
}
