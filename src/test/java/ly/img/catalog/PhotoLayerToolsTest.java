/*
 * Drives each photo tool the way a user reaches it and checks the state models that the taps
 * change. The tap helper finds the first item of a SelectionListAdapter list that matches a
 * predicate (tool id, display name or option id), scrolls to it, clicks the first clickable view
 * in its row, and lets the UI settle. The view helper finds the shown view with an id by walking
 * the window's view tree breadth first. The accept and slide helpers act on the AcceptButton and
 * the SeekSlider. offerUpload and pickPicture stand in for settings and the gallery. The static
 * helpers are also used by the other photo test classes.
 */
package ly.img.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import blend.BlendMode;
import app.editor.options.BaseItem;
import app.editor.options.IdentifiedItem;
import app.editor.options.ListOption;
import app.editor.options.StickerUploadItem;
import app.settings.StateHandler;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.ObviLixLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.ui.activity.PhotoEditorActivity;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.OverlayToolPanel;
import ly.img.android.pesdk.utils.ResettableLazy;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ui.recycler.OptionItem;
import sticker.DateSticker;
import ui.recycler.SelectionListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each photo tool as a user reaches it: the catalog's photo row, the main menu, the tool's panel. */
@RunWith(RobolectricTestRunner.class)
public class PhotoLayerToolsTest {
    /**
     * The colour the tests expect after tapping an entry named "Red" in any colour list.
     */
    private static final int RED = 0xFFE75050;

    private PhotoEditorActivity editor;
    private StateHandler states;
    private LayerListSettings layers;

    /**
     * Each test starts a new editor and takes the layer list from its state handler, so layers
     * added by one test are not seen by the next.
     */
    @Before
    public void openEditor() {
        editor = CatalogScreen.openPhotoEditor();
        states = editor.getStateHandler();
        layers = states.getStateModel(LayerListSettings.class);
    }

    @Test
    public void stickerFromCategoryTakesInkFlipAndDelete() {
        tapMenu("imgly_tool_sticker_selection");
        tap(R.id.optionList, named("Annotation"));
        tap(R.id.grid, named("Badge 01"));

        ImageStickerLayerSettings sticker = (ImageStickerLayerSettings) layers.selectedLayer;
        // Picking from the grid adds the sticker as the selected layer and switches straight to
        // its options tool.
        assertEquals("imgly_sticker_shapes_badge_01", sticker.getStickerConfigValue().getId());
        assertEquals("imgly_tool_sticker_options", currentTool());

        // Option 2 of the sticker options opens the ink colour tool, and accept returns to the
        // options.
        tap(R.id.optionList, option(2));
        assertEquals("imgly_tool_sticker_ink_color", currentTool());
        tap(R.id.optionList, named("Red"));
        assertEquals(RED, sticker.getInkColor());
        accept();

        // Quick option 3 flips the sticker horizontally.
        tap(R.id.quickOptionList, option(3));
        assertTrue(sticker.getHorizontalFlipped());

        // Quick option 7 removes the sticker and drops back to the main menu.
        tap(R.id.quickOptionList, option(7));
        assertFalse(layers.layers.contains(sticker));
        assertEquals("imgly_tool_mainmenu", currentTool());

        // The sticker tool takes a sticker again when it is opened a second time.
        tapMenu("imgly_tool_sticker_selection");
        tap(R.id.optionList, named("Emoticons"));
        tap(R.id.grid, named("Grin"));
        assertEquals("imgly_sticker_emoticons_grin",
                ((ImageStickerLayerSettings) layers.selectedLayer).getStickerConfigValue().getId());
    }

    @Test
    public void pictureFromTheGalleryBecomesAPersonalSticker() throws Exception {
        // The upload item must be offered before the tool opens, so that the category list shows
        // it first.
        offerUpload(states);
        tapMenu("imgly_tool_sticker_selection");
        Uri picture = pickPicture(editor, true);

        ImageStickerLayerSettings sticker = (ImageStickerLayerSettings) layers.selectedLayer;
        // The sticker's source is the very file that was returned to the editor, and its id marks
        // it as an upload.
        assertEquals(picture, sticker.getStickerConfigValue().source.getUri());
        assertTrue(sticker.getStickerConfigValue().getId().startsWith("imgly_upload_"));
        assertEquals("imgly_tool_sticker_options", currentTool());
        // The picture stays on offer in the personal category.
        tap(R.id.quickOptionList, option(0));
        // The tap throws if no item is named Custom, so finding the category is the check.
        tap(R.id.optionList, named("Custom"));
    }

    @Test
    public void dateStickerShowsTodaysDate() throws Exception {
        tapMenu("imgly_tool_sticker_selection");
        tap(R.id.optionList, named("Emoticons"));
        tap(R.id.grid, named("Date"));

        ImageStickerLayerSettings sticker = (ImageStickerLayerSettings) layers.selectedLayer;
        assertEquals("imgly_smart_sticker_date", sticker.getStickerConfigValue().getId());
        // The preview draws the sticker's canvas drawable; its text is today's date.
        Object decoder = sticker.getVariantConfig().source.getDecoder();
        Field drawable = decoder.getClass().getDeclaredField("drawInstance");
        drawable.setAccessible(true);
        ResettableLazy<?> drawn = (ResettableLazy<?>) drawable.get(decoder);
        // The drawable is created when the preview first draws, so the test polls for up to 10 s.
        CatalogScreen.waitUntil(() -> drawn.getValueIfCreated() != null, Duration.ofSeconds(10));
        // Today's date in the default locale's long form is the text the sticker is expected to
        // show.
        assertEquals(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()),
                ((DateSticker) drawn.getValueIfCreated()).text.getValue());
    }

    @Test
    public void typedTextTakesFontColoursAndAlignment() {
        tapMenu("imgly_tool_text");
        ((EditText) view(R.id.textInputField)).setText("Hello");
        accept();

        TextLayerSettings text = (TextLayerSettings) layers.selectedLayer;
        assertEquals("Hello", text.getStickerConfig().text);
        assertEquals("imgly_tool_text_options", currentTool());

        // Options 2, 3 and 4 open the font, text colour and background colour lists. Each pick is
        // accepted to return to the text options.
        tap(R.id.optionList, option(2));
        tap(R.id.optionList, named("Lobster"));
        assertEquals("imgly_font_lobster", text.getStickerConfig().font.getId());
        accept();

        tap(R.id.optionList, option(3));
        tap(R.id.optionList, named("Red"));
        accept();
        tap(R.id.optionList, option(4));
        tap(R.id.optionList, named("Black"));
        accept();
        assertEquals(RED, text.getStickerConfig().color);
        assertEquals(0xFF000000, text.getStickerConfig().backgroundColor);

        Paint.Align before = text.getStickerConfig().align;
        tap(R.id.optionList, option(5));
        // The alignment option moves from centre to right, and from any other alignment to centre,
        // so one tap from either start can be checked.
        assertEquals(before == Paint.Align.CENTER ? Paint.Align.RIGHT : Paint.Align.CENTER, text.getStickerConfig().align);
    }

    @Test
    public void twoTypedTextsArePlacedAndSavedWithThePicture() {
        tapMenu("imgly_tool_text");
        ((EditText) view(R.id.textInputField)).setText("Hello");
        accept();
        TextLayerSettings one = (TextLayerSettings) layers.selectedLayer;
        // Quick option 0 opens the text tool again for a further text.
        tap(R.id.quickOptionList, option(0));
        ((EditText) view(R.id.textInputField)).setText("Zweite Zeile");
        accept();
        TextLayerSettings two = (TextLayerSettings) layers.selectedLayer;
        // Both texts have been given a position on the picture before saving.
        assertTrue(one.hasPosition() && two.hasPosition());
        accept();
        // The save must finish within 30 s, and the file is deleted because only its creation
        // matters here.
        CatalogScreen.acceptAndTakeSavedFile(CatalogScreen.catalog, editor, CatalogScreen.started, Duration.ofSeconds(30)).delete();
    }

    @Test
    public void textQuickOptionsAddBringToFrontAndDelete() {
        tapMenu("imgly_tool_text");
        ((EditText) view(R.id.textInputField)).setText("One");
        accept();
        TextLayerSettings one = (TextLayerSettings) layers.selectedLayer;
        // Quick option 0 opens the text tool with an empty field, not the selected text.
        tap(R.id.quickOptionList, option(0));
        assertEquals("imgly_tool_text", currentTool());
        assertEquals("", ((EditText) view(R.id.textInputField)).getText().toString());
        ((EditText) view(R.id.textInputField)).setText("Two");
        accept();
        TextLayerSettings two = (TextLayerSettings) layers.selectedLayer;
        assertEquals("Two", two.getStickerConfig().text);

        // The user selects the lower text on the canvas.
        layers.setSelectedLayer(one);
        CatalogScreen.settle(5);
        // Option 8 brings the selected text to the top of the layer list, and option 9 deletes
        // only the selected text.
        tap(R.id.quickOptionList, option(8));
        assertSame(one, layers.layers.get(layers.layers.size() - 1));
        tap(R.id.quickOptionList, option(9));
        assertFalse(layers.layers.contains(one));
        assertTrue(layers.layers.contains(two));
        assertEquals("imgly_tool_mainmenu", currentTool());
    }

    @Test
    public void textDesignQuickOptionsAddBringToFrontAndDelete() {
        tapMenu("imgly_tool_text_design");
        ((EditText) view(R.id.textInputField)).setText("One");
        accept();
        ObviLixLayerSettings one = (ObviLixLayerSettings) layers.selectedLayer;
        // The text design options use other ids: 5 adds a new design, 1 brings to front and 2
        // deletes.
        tap(R.id.quickOptionList, option(5));
        assertEquals("", ((EditText) view(R.id.textInputField)).getText().toString());
        ((EditText) view(R.id.textInputField)).setText("Two");
        accept();
        ObviLixLayerSettings two = (ObviLixLayerSettings) layers.selectedLayer;
        assertEquals("Two", two.getText());

        layers.setSelectedLayer(one);
        CatalogScreen.settle(5);
        tap(R.id.quickOptionList, option(1));
        assertSame(one, layers.layers.get(layers.layers.size() - 1));
        tap(R.id.quickOptionList, option(2));
        assertFalse(layers.layers.contains(one));
        assertTrue(layers.layers.contains(two));
        assertEquals("imgly_tool_mainmenu", currentTool());
    }

    @Test
    public void textDesignTakesColourLayoutAndInvert() {
        tapMenu("imgly_tool_text_design");
        ((EditText) view(R.id.textInputField)).setText("Hello world");
        // The colour is chosen in the input panel before accept, so the new layer is created with
        // it.
        tap(R.id.rv_text_colors, named("Red"));
        accept();

        ObviLixLayerSettings design = (ObviLixLayerSettings) layers.selectedLayer;
        assertEquals("Hello world", design.getText());
        assertEquals(RED, design.getColor());
        assertEquals("imgly_tool_text_design_options", currentTool());

        // Picking a layout replaces the design's config on the same layer.
        tap(R.id.optionList, named("Celebrate"));
        assertEquals("imgly_text_design_celebrate", design.getObviLixConfig().getId());
        // Quick option 0 inverts the design.
        tap(R.id.quickOptionList, option(0));
        assertTrue(design.isInverted());
    }

    @Test
    public void sunshineDesignIsLaidOutAndSaved() {
        tapMenu("imgly_tool_text_design");
        ((EditText) view(R.id.textInputField)).setText("Guten Morgen und einen sonnigen Tag");
        accept();
        tap(R.id.optionList, named("Sunshine"));
        ObviLixLayerSettings design = (ObviLixLayerSettings) layers.selectedLayer;
        assertEquals("imgly_text_design_sunshine", design.getObviLixConfig().getId());
        accept();
        CatalogScreen.acceptAndTakeSavedFile(CatalogScreen.catalog, editor, CatalogScreen.started, Duration.ofSeconds(30)).delete();
    }

    @Test
    public void typedTextTappedOnTheCanvasIsSelectedAndADoubleTapOpensItsTool() {
        assertTrue(addThenTapAndDoubleTap("imgly_tool_text", "Hello") instanceof TextLayerSettings);
    }

    @Test
    public void textDesignTappedOnTheCanvasTakesANewColour() {
        ObviLixLayerSettings design = (ObviLixLayerSettings) addThenTapAndDoubleTap("imgly_tool_text_design", "Guten Morgen");
        tap(R.id.rv_text_colors, named("Red"));
        accept();
        assertEquals(RED, design.getColor());
    }

    /**
     * Adds a layer of this text through the tool, back to the main menu; a tap on the canvas then
     * selects it and opens its options, a double tap opens the tool. Returns the layer.
     */
    private AbsLayerSettings addThenTapAndDoubleTap(String tool, String typed) {
        // The first accept creates the layer and opens its options, and the second returns to the
        // main menu.
        tapMenu(tool);
        ((EditText) view(R.id.textInputField)).setText(typed);
        accept();
        AbsLayerSettings layer = layers.selectedLayer;
        accept();
        assertEquals("imgly_tool_mainmenu", currentTool());

        // A single tap at the middle of the preview hits the new layer, selects it and opens its
        // options tool. A double tap there opens the tool itself, whose id is the options id
        // without the suffix.
        PhotoCanvasTest.tapPreview(editor, 0.5f, 0.5f, 1);
        assertSame(layer, layers.selectedLayer);
        assertEquals(tool + "_options", currentTool());
        PhotoCanvasTest.tapPreview(editor, 0.5f, 0.5f, 2);
        assertEquals(tool, currentTool());
        return layer;
    }

    @Test
    public void overlayTakesBlendModeAndIntensity() {
        OverlaySettings overlay = states.getStateModel(OverlaySettings.class);
        tapMenu("imgly_tool_overlay");
        tap(R.id.optionList, named("Golden"));
        assertEquals("imgly_overlay_golden", overlay.getOverlayAsset().getId());

        // The blend modes go down 2 s (real time) after the last touch, which a slow machine's
        // settling can pass: the panel's list is tapped whether or not it is still up.
        tap(((OverlayToolPanel) states.getStateModel(UiStateMenu.class).getCurrentPanel()).modesList, named("Multiply"));
        assertEquals(BlendMode.MULTIPLY, overlay.getBlendMode());
        slide(0.25f);
        // The tolerance of 0.05 allows for the slider mapping a touch position to a value.
        assertEquals(0.25f, overlay.getOverlayIntensity(), 0.05f);
    }

    @Test
    public void frameTakesWidthAndOpacity() {
        FrameSettings frame = states.getStateModel(FrameSettings.class);
        // The frame lives in the layer list from the start.
        assertTrue(layers.layers.contains(frame));
        tapMenu("imgly_tool_frame");
        // Opening the frame tool first shows the replacement list; accepting a frame returns to
        // the frame tool itself.
        assertEquals("imgly_tool_frame_replacement", currentTool());
        tap(R.id.optionList, named("Dia"));
        assertEquals("imgly_frame_dia", frame.getFrameConfigValue().getId());
        accept();

        assertEquals("imgly_tool_frame", currentTool());
        float width = frame.getFrameScale();
        // Option 3 adjusts the frame width and option 4 its opacity. The width is only compared
        // with its previous value, so no exact mapping is assumed.
        tap(R.id.optionList, option(3));
        slide(0.9f);
        assertTrue(frame.getFrameScale() != width);
        tap(R.id.optionList, option(4));
        slide(0.5f);
        assertEquals(0.5f, frame.getFrameOpacity(), 0.05f);
    }

    @Test
    public void brushTakesSizeHardnessAndColour() {
        BrushSettings brush = states.getStateModel(BrushSettings.class);
        assertTrue(layers.layers.contains(brush));
        tapMenu("imgly_tool_brush");
        float size = brush.getBrushSize();
        // For the brush, option 1 is size, option 5 is hardness and option 4 opens the colour
        // list.
        tap(R.id.optionList, option(1));
        slide(0.9f);
        assertTrue(brush.getBrushSize() > size);

        tap(R.id.optionList, option(5));
        slide(0.2f);
        assertEquals(0.2f, brush.getBrushHardness(), 0.05f);

        tap(R.id.optionList, option(4));
        assertEquals("imgly_tool_brush_color", currentTool());
        tap(R.id.optionList, named("Red"));
        assertEquals(RED, brush.getBrushColor());
        accept();
        assertEquals("imgly_tool_brush", currentTool());
    }

    @Test
    public void secondTapOnTheBrushColourOpensThePicker() {
        BrushSettings brush = states.getStateModel(BrushSettings.class);
        tapMenu("imgly_tool_brush");
        tap(R.id.optionList, option(4));
        tap(R.id.optionList, named("Red"));
        // Tapping the already chosen colour a second time opens the colour picker.
        tap(R.id.optionList, named("Red"));

        // The picker opens on red; its field's top right corner is red at full saturation and value.
        View field = view(R.id.color_picker_select);
        long t = SystemClock.uptimeMillis();
        // A single down event at x = width, y = 0 is the field's top right corner, which sets the
        // colour at once.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, field.getWidth(), 0, 0));
        assertEquals(0xFFFF0000, brush.getBrushColor());
        accept();
        assertEquals("imgly_tool_brush", currentTool());
    }

    /** Puts the upload item first in the sticker tool's categories, as a caller's settings may. */
    static void offerUpload(StateHandler states) {
        // The fields are written in the order StickerUploadItem's creator reads them: name, icon,
        // id. Rewinding to position 0 is needed, or the creator would read from the end of the
        // data.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("Upload");
        parcel.writeParcelable(ImageSource.create(R.drawable.imgly_icon_add), 0);
        parcel.writeString("imgly_sticker_upload");
        parcel.setDataPosition(0);
        // Index 0 puts the upload item ahead of every other category.
        states.getSettingsModel(UiConfigSticker.class).getStickerLists().add(0, StickerUploadItem.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }

    /** Taps the sticker tool's upload item and answers the gallery's pick with a picture of the test's own, or cancels it. */
    static Uri pickPicture(Activity editor, boolean picked) throws IOException {
        tap(editor, R.id.optionList, item -> item instanceof StickerUploadItem);
        // Robolectric only records the gallery request. Its action and type are checked, and then
        // a result is delivered by hand.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picture = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 20 x 20 PNG written to the cache directory stands for the gallery's picture.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(picture);
        // A pick answers RESULT_OK with the file's URI. A cancel answers RESULT_CANCELED with no
        // data. The URI is returned in both cases.
        shadowOf(editor).receiveResult(pick, picked ? Activity.RESULT_OK : Activity.RESULT_CANCELED, picked ? new Intent().setData(uri) : null);
        CatalogScreen.settle(5);
        return uri;
    }

    private String currentTool() {
        return states.getStateModel(UiStateMenu.class).getCurrentTool().getId();
    }

    private void tapMenu(String toolId) {
        tap(R.id.optionList, tool(toolId));
    }

    static Predicate<OptionItem> tool(String toolId) {
        // Matches main menu entries by identifier, because their names can change with the
        // language.
        return item -> item instanceof IdentifiedItem && toolId.equals(((IdentifiedItem) item).getIdentifier());
    }

    static Predicate<OptionItem> named(String name) {
        // String.valueOf turns the name, which may be any char sequence, into a string before
        // comparing; a null name becomes "null" instead of throwing.
        return item -> item instanceof BaseItem && name.equals(String.valueOf(((BaseItem) item).getName()));
    }

    static Predicate<OptionItem> option(int id) {
        // Matches by the option's own id, not by its position in the list, so hidden or reordered
        // options do not shift it.
        return item -> item instanceof ListOption && ((ListOption) item).id == id;
    }

    private void tap(int listId, Predicate<OptionItem> which) {
        tap(editor, listId, which);
    }

    /** Scrolls the shown list with this id to the first matching item and taps it. */
    static void tap(Activity editor, int listId, Predicate<OptionItem> which) {
        tap((RecyclerView) view(editor, listId), which);
    }

    /**
     * The search runs over the adapter's items, not over the shown rows, so items outside the
     * screen are found too. Scrolling and settling are needed before the row's view holder exists.
     * The first view with a click listener, in breadth-first order, is clicked: the row itself if
     * it has one, otherwise its shallowest clickable child. Only the first matching item is
     * tapped, and no match raises an AssertionError naming the list.
     */
    static void tap(RecyclerView list, Predicate<OptionItem> which) {
        SelectionListAdapter adapter = (SelectionListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (which.test(adapter.getItemAt(i))) {
                list.scrollToPosition(i);
                CatalogScreen.settle(2);
                View clickable = null;
                for (View v : tree(list.findViewHolderForAdapterPosition(i).itemView)) {
                    if (clickable == null && v.hasOnClickListeners()) {
                        clickable = v;
                    }
                }
                clickable.performClick();
                CatalogScreen.settle(5);
                return;
            }
        }
        throw new AssertionError("no such item in " + list.getResources().getResourceEntryName(list.getId()));
    }

    /** Drags the tool's slider to the given part of its width. */
    private void slide(float part) {
        SeekSlider slider = (SeekSlider) view(R.id.seekBar);
        // The touch goes to the given fraction of the width, 10 px from the top. For example, part
        // 0.25 on a 400 px slider presses at x = 100.
        float x = slider.getWidth() * part;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The up event comes 50 ms after the down event at the same place, so the slider takes it
        // as a tap at that position.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        CatalogScreen.settle(3);
    }

    private void accept() {
        accept(editor);
    }

    static void accept(Activity editor) {
        // Clicks the first AcceptButton found in the window and lets the UI settle. If there is
        // none, it does nothing.
        for (View v : tree(editor.getWindow().getDecorView())) {
            if (v instanceof AcceptButton) {
                v.performClick();
                CatalogScreen.settle(5);
                return;
            }
        }
    }

    private View view(int id) {
        return view(editor, id);
    }

    /** The shown view with this id (panels that are leaving may still hold one). */
    static View view(Activity editor, int id) {
        for (View v : tree(editor.getWindow().getDecorView())) {
            // Views that are not shown are skipped, because a panel on its way out can still hold
            // a view with the same id.
            if (v.getId() == id && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no view " + editor.getResources().getResourceEntryName(id));
    }

    static List<View> tree(View root) {
        // Walks the tree breadth first: the list grows while it is read, so each group's children
        // are added after everything already queued. The root comes first, then its children, then
        // their children, so shallower views always come earlier.
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            }
        }
        return views;
    }
}
