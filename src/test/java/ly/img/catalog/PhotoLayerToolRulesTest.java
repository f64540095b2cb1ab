/*
 * Checks the rules beneath the photo tools in a freshly opened editor: the cap on stickers picked
 * from the gallery, when bring-to-front is enabled, how history snapshots compare numbers, how
 * states are looked up by class name, the order of menu events when tools close, and how sprites
 * snap. Each test gets a new editor and its StateHandler in openEditor. The UI steps reuse the
 * static tap, pick and accept helpers of PhotoLayerToolsTest and CatalogScreen.settle, which lets
 * queued UI work run.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.QuickOptionEntity;
import app.layer.render.TextSpriteRenderer;
import app.settings.StateHandler;
import app.snap.SnapGuides;
import app.transform.MultiRect;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the photo tools rest on, in the editor that the catalog's photo row opens. */
@RunWith(RobolectricTestRunner.class)
public class PhotoLayerToolRulesTest {
    /**
     * A new editor for each test, so no layers or menu state carry over between tests.
     */
    private PhotoEditorActivity editor;
    private StateHandler states;

    @Before
    public void openEditor() {
        editor = CatalogScreen.openPhotoEditor();
        states = editor.getStateHandler();
    }

    @Test
    public void picksMakeAtMostFourStickersAndACancelledPickNone() throws Exception {
        // The upload item must be offered first; otherwise the sticker categories have no item
        // that starts a gallery pick.
        LayerListSettings layers = states.getStateModel(LayerListSettings.class);
        PhotoLayerToolsTest.offerUpload(states);
        PhotoLayerToolsTest.tap(editor, R.id.optionList, PhotoLayerToolsTest.tool("imgly_tool_sticker_selection"));
        // A cancelled pick must add no sticker and leave no layer selected.
        PhotoLayerToolsTest.pickPicture(editor, false);
        assertEquals(0, stickers(layers));
        assertNull(layers.selectedLayer);

        for (int i = 1; i <= 5; i++) {
            // Accept closes whatever tool the previous step left open before the sticker tool is
            // opened again.
            PhotoLayerToolsTest.accept(editor);
            PhotoLayerToolsTest.tap(editor, R.id.optionList, PhotoLayerToolsTest.tool("imgly_tool_sticker_selection"));
            PhotoLayerToolsTest.pickPicture(editor, true);
            // The count grows with each pick up to four and then stays there: after picks 1 to 5
            // it reads 1, 2, 3, 4, 4.
            assertEquals(Math.min(i, 4), stickers(layers));
        }
    }

    @Test
    public void bringToFrontIsOfferedWhileTheStickerIsBelowAnother() {
        LayerListSettings layers = states.getStateModel(LayerListSettings.class);
        PhotoLayerToolsTest.tap(editor, R.id.optionList, PhotoLayerToolsTest.tool("imgly_tool_sticker_selection"));
        PhotoLayerToolsTest.tap(editor, R.id.optionList, PhotoLayerToolsTest.named("Emoticons"));
        PhotoLayerToolsTest.tap(editor, R.id.grid, PhotoLayerToolsTest.named("Grin"));
        // Grin is kept before Hitman is added. Hitman is added later, so it lies above Grin in the
        // layer list.
        AbsLayerSettings grin = layers.selectedLayer;
        PhotoLayerToolsTest.accept(editor);
        PhotoLayerToolsTest.tap(editor, R.id.optionList, PhotoLayerToolsTest.tool("imgly_tool_sticker_selection"));
        PhotoLayerToolsTest.tap(editor, R.id.grid, PhotoLayerToolsTest.named("Hitman"));
        PhotoLayerToolsTest.accept(editor);

        // Back on the main menu, the user selects the lower sticker on the canvas.
        layers.setSelectedLayer(grin);
        CatalogScreen.settle(5);
        // Position 4 of the quick option list is the bring-to-front entry. The tap below finds
        // that same entry by its option id, 6, which differs from its position.
        QuickOptionEntity toFront = (QuickOptionEntity) states.getSettingsModel(UiConfigSticker.class).getQuickOptionList().get(4);
        assertTrue(toFront.enabled);
        PhotoLayerToolsTest.tap(editor, R.id.quickOptionList, PhotoLayerToolsTest.option(6));
        // The last entry of the layer list is the topmost layer, so Grin is now above Hitman.
        assertSame(grin, layers.layers.get(layers.layers.size() - 1));
        // Once the layer is on top, there is nothing to bring forward and the entry turns off.
        assertFalse(toFront.enabled);
    }

    /**
     * Only image stickers are counted, because the layer list also holds other layers such as the
     * frame and brush settings.
     */
    private static long stickers(LayerListSettings layers) {
        return layers.layers.stream().filter(layer -> layer instanceof ImageStickerLayerSettings).count();
    }

    @Test
    public void historyComparesNumbersWithinTolerance() {
        // The snapshot exists only to reach hasChanged; the frame state it wraps does not affect
        // these comparisons.
        Settings.SettingsSnapshot snapshot = new Settings.SettingsSnapshot(states.getStateModel(FrameSettings.class));
        // A difference of 0.00005 is inside the tolerance. A number given as the text "1.5" equals
        // the float 1.5, so text is read as a number.
        assertFalse(snapshot.hasChanged(2, 2.00005, "v"));
        assertFalse(snapshot.hasChanged("1.5", 1.5f, "v"));
        // A difference of 0.1 is outside the tolerance.
        assertTrue(snapshot.hasChanged(0.4f, 0.5f, "v"));
        // A value that reads as no number is a change, not a failure.
        assertTrue(snapshot.hasChanged(0.41f, "imgly_frame_dia", "v"));
        // The non-numeric value counts as a change on either side of the comparison.
        assertTrue(snapshot.hasChanged("imgly_frame_dia", 1, "v"));
    }

    @Test
    public void layerListFindsStatesByFullClassName() {
        // Only the full class name of a state model in the handler resolves. An unknown name, a
        // model that is not an AbsLayerSettings such as UiStateMenu, and a bare simple name all
        // give null.
        assertSame(states.getStateModel(BrushSettings.class),
                states.findStateModel("ly.img.android.pesdk.backend.model.state.BrushSettings", AbsLayerSettings.class));
        assertNull(states.findStateModel("ly.img.android.pesdk.backend.model.state.NoSuchSettings", AbsLayerSettings.class));
        assertNull(states.findStateModel("ly.img.android.pesdk.ui.model.state.UiStateMenu", AbsLayerSettings.class));
        assertNull(states.findStateModel("BrushSettings", AbsLayerSettings.class));
    }

    @Test
    public void closingToTheGroundDropsTheSelectionBeforeTheToolLeaves() {
        UiStateMenu menu = states.getStateModel(UiStateMenu.class);
        List<String> events = new ArrayList<>();
        // The listener records only menu events, so that events from other states do not disturb
        // the expected sequences.
        states.addEventListener(null, (event, checkValidity) -> {
            if (event.startsWith("UiStateMenu.")) {
                events.add(event);
            }
        });

        menu.openMainTool("imgly_tool_text");
        menu.openSubTool("imgly_tool_text_font");
        // Opening a main tool and then a sub tool leaves two tools on the stack. The opening
        // events are cleared so that only the closing events are compared.
        events.clear();
        menu.closeTool(false);
        // Closing the sub tool accepts, leaves, and then reports the changed stack, without
        // reaching the ground.
        assertEquals(List.of("UiStateMenu.ACCEPT_AND_LEAVE", "UiStateMenu.LEAVE_TOOL", "UiStateMenu.TOOL_STACK_CHANGED"), events);

        events.clear();
        menu.closeTool(false);
        // Closing the last tool also enters the ground, and that happens before the stack change
        // is reported; afterwards the menu is at its root.
        assertEquals(List.of("UiStateMenu.ACCEPT_AND_LEAVE", "UiStateMenu.LEAVE_TOOL", "UiStateMenu.ENTER_GROUND", "UiStateMenu.TOOL_STACK_CHANGED"), events);
        assertTrue(menu.isAtRoot());
    }

    @Test
    public void spritesSnapToEighthTurnsAndToTheMiddleWithinTheThreshold() {
        // As a text layer sets them up: 10 dp (10 px here), margins of 5 % and turns of 45 degrees.
        SnapGuides guides = new SnapGuides(TextSpriteRenderer.handleSize, TextSpriteRenderer.sideMarginB, TextSpriteRenderer.sideMarginA,
                TextSpriteRenderer.sideMarginC, TextSpriteRenderer.sideMarginD, true, true, TextSpriteRenderer.rotationSnapAngles, states);
        // Fingers 150 px apart: 10 px of their way is a turn of 3.8 degrees.
        assertEquals(90f, guides.snapRotation(87f, 150f, true), 0f);
        // The flag records whether the last snapRotation call snapped.
        assertTrue(guides.snappedRotation);
        // 80 is 10 degrees from 90, well beyond the 3.8 degree reach at this finger distance, so
        // it stays.
        assertEquals(80f, guides.snapRotation(80f, 150f, true), 0f);
        assertFalse(guides.snappedRotation);
        // -2 is 2 degrees from a full turn and snaps to 360, not to 0.
        assertEquals(360f, guides.snapRotation(-2f, 150f, true), 0f);
        // Fingers close together turn a lot for 10 px of way; at most 20 degrees snap.
        assertEquals(90f, guides.snapRotation(71f, 20f, true), 0f);
        // 67 is 22 degrees from 45 and 23 from 90, outside the cap on both sides, so it is kept.
        assertEquals(67f, guides.snapRotation(67f, 20f, true), 0f);

        // A 200 x 100 sprite in a 1000 x 800 crop: the middle and 5 % of 800 inside each edge.
        MultiRect crop = MultiRect.obtain();
        crop.set(0f, 0f, 1000f, 800f);
        MultiRect sprite = MultiRect.obtain();
        sprite.set(0f, 0f, 200f, 100f);
        // The crop's middle is at 500, and 507 is 7 px away, within the 10 px threshold.
        assertEquals(500f, guides.snapX(507f, crop, sprite), 0f);
        assertTrue(guides.snappedX);
        // 520 is 20 px from the middle, so it is kept.
        assertEquals(520f, guides.snapX(520f, crop, sprite), 0f);
        // The left guide for the sprite's centre is 40 (5 % of 800) plus half of 200, which is
        // 140. 133 is 7 px away and snaps.
        assertEquals(140f, guides.snapX(133f, crop, sprite), 0f);
        // The bottom guide is 800 - 40 - 50 (half the height) = 710. 705 is 5 px away and snaps.
        assertEquals(710f, guides.snapY(705f, crop, sprite), 0f);
    }
}
