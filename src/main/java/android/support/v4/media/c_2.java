package android.support.v4.media;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.Locale;

import app.editor.options.DialogItemBase;
import app.editor.options.FilterItem;
import app.editor.options.FontAsset;
import app.editor.options.IdentifiedItem;
import app.editor.options.OverlayItem;
import app.editor.options.StickerCategoryItem;
import app.list.KeyedList;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import options.FrameItem;

/**
 * The app's own helpers that the build tool gathered here from compiled Kotlin code: the default
 * item lists of the editor's tools, one item for each asset that editor.AssetRegistry registers
 * (same ids), in the same order. It is also the base type of the draw styles and brushes that
 * app.draw.canvas.CanvasDrawScope takes (Fill, Stroke).
 */
public class c_2 {

    /**
     * The fonts of the text tool: the first font block of AssetRegistry.
     */
    private static final String[] TEXT_FONTS = {
            "imgly_font_aleo_bold", "imgly_font_ostrich_sans_black", "imgly_font_amaticsc", "imgly_font_sancreek",
            "imgly_font_kumar_one_outline", "imgly_font_fira_sans_regular", "imgly_font_nixie_one", "imgly_font_lobster",
            "imgly_font_molle", "imgly_font_ostrich_sans_bold", "imgly_font_oswald_semi_bold", "imgly_font_codystar",
            "imgly_font_poppins", "imgly_font_trash_hand", "imgly_font_imgly_font_archivo_black", "imgly_font_carter_one",
            "imgly_font_krona_one", "imgly_font_monoton", "imgly_font_notable", "imgly_font_palanquin_dark_semi_bold",
            "imgly_font_stint_ultra_expanded", "imgly_font_yeseva_one", "imgly_font_vt323", "imgly_font_bernier_regular",
            "imgly_font_cheque_regular", "imgly_font_gagalin_regular", "imgly_font_hagin_caps_thin", "imgly_font_nexa_script",
            "imgly_font_perfograma"
    };

    /**
     * The annotation stickers, each with its drawable.
     */
    private static final String[] SHAPE_STICKERS = {
            "imgly_sticker_shapes_badge_01", "imgly_sticker_shapes_badge_04", "imgly_sticker_shapes_badge_12",
            "imgly_sticker_shapes_badge_06", "imgly_sticker_shapes_badge_13", "imgly_sticker_shapes_badge_36",
            "imgly_sticker_shapes_badge_08", "imgly_sticker_shapes_badge_11", "imgly_sticker_shapes_badge_35",
            "imgly_sticker_shapes_badge_28", "imgly_sticker_shapes_badge_32", "imgly_sticker_shapes_badge_15",
            "imgly_sticker_shapes_badge_20", "imgly_sticker_shapes_badge_18", "imgly_sticker_shapes_badge_19",
            "imgly_sticker_shapes_arrow_02", "imgly_sticker_shapes_arrow_03", "imgly_sticker_shapes_spray_01",
            "imgly_sticker_shapes_spray_04", "imgly_sticker_shapes_spray_03"
    };
    private static final int[] SHAPE_STICKER_DRAWABLES = {
            R.drawable.imgly_sticker_shapes_badge_01, R.drawable.imgly_sticker_shapes_badge_04, R.drawable.imgly_sticker_shapes_badge_12,
            R.drawable.imgly_sticker_shapes_badge_06, R.drawable.imgly_sticker_shapes_badge_13, R.drawable.imgly_sticker_shapes_badge_36,
            R.drawable.imgly_sticker_shapes_badge_08, R.drawable.imgly_sticker_shapes_badge_11, R.drawable.imgly_sticker_shapes_badge_35,
            R.drawable.imgly_sticker_shapes_badge_28, R.drawable.imgly_sticker_shapes_badge_32, R.drawable.imgly_sticker_shapes_badge_15,
            R.drawable.imgly_sticker_shapes_badge_20, R.drawable.imgly_sticker_shapes_badge_18, R.drawable.imgly_sticker_shapes_badge_19,
            R.drawable.imgly_sticker_shapes_arrow_02, R.drawable.imgly_sticker_shapes_arrow_03, R.drawable.imgly_sticker_shapes_spray_01,
            R.drawable.imgly_sticker_shapes_spray_04, R.drawable.imgly_sticker_shapes_spray_03
    };

    protected c_2() {
    }

    /**
     * A display name from an asset id: the part after prefix, its words capitalized.
     * "imgly_font_aleo_bold" with prefix "imgly_font_" gives "Aleo Bold".
     */
    private static String nameOf(String id, String prefix) {
        String[] words = id.substring(prefix.length()).split("_");
        StringBuilder name = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return name.toString();
    }

    /**
     * The filter list: no filter, then the 69 preset lookup-table filters.
     */
    public static KeyedList<IdentifiedItem> j() {
        KeyedList<IdentifiedItem> list = new KeyedList<>();
        list.add(new FilterItem("imgly_filter_none", "None"));
        for (int i = 1; i <= 69; i++) {
            String id = String.format(Locale.ROOT, "imgly_lut_preset_%02d", i);
            list.add(new FilterItem(id, nameOf(id, "imgly_lut_")));
        }
        return list;
    }

    /**
     * The font list of the text tool.
     */
    public static KeyedList<FontAsset> l() {
        KeyedList<FontAsset> list = new KeyedList<>();
        for (String id : TEXT_FONTS) {
            list.add(new FontAsset(id, nameOf(id, "imgly_font_")));
        }
        return list;
    }

    /**
     * The frame list: no frame, then the four tiled frames, each shown by its top left corner.
     */
    public static KeyedList<FrameItem> m() {
        KeyedList<FrameItem> list = new KeyedList<>();
        list.add(new FrameItem("imgly_frame_none", "None", null));
        list.add(new FrameItem("imgly_frame_dia", "Dia", ImageSource.create(R.drawable.imgly_frame_dia_top_left)));
        list.add(new FrameItem("imgly_frame_art_decor", "Art Decor", ImageSource.create(R.drawable.imgly_frame_art_decor_top_left)));
        list.add(new FrameItem("imgly_frame_black_passepartout", "Black Passepartout", ImageSource.create(R.drawable.imgly_frame_black_passepartout_top_left)));
        list.add(new FrameItem("imgly_frame_wood_passepartout", "Wood Passepartout", ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top_left)));
        return list;
    }

    /**
     * The overlay list: no overlay, then the six overlays, each shown by its own image.
     */
    public static KeyedList<OverlayItem> n() {
        KeyedList<OverlayItem> list = new KeyedList<>();
        list.add(new OverlayItem("imgly_overlay_none", "None", null));
        list.add(new OverlayItem("imgly_overlay_golden", "Golden", ImageSource.create(R.drawable.imgly_overlay_golden)));
        list.add(new OverlayItem("imgly_overlay_lightleak1", "Lightleak", ImageSource.create(R.drawable.imgly_overlay_lightleak1)));
        list.add(new OverlayItem("imgly_overlay_rain", "Rain", ImageSource.create(R.drawable.imgly_overlay_rain)));
        list.add(new OverlayItem("imgly_overlay_mosaic", "Mosaic", ImageSource.create(R.drawable.imgly_overlay_mosaic)));
        list.add(new OverlayItem("imgly_overlay_paper", "Paper", ImageSource.create(R.drawable.imgly_overlay_paper)));
        list.add(new OverlayItem("imgly_overlay_vintage", "Vintage", ImageSource.create(R.drawable.imgly_overlay_vintage)));
        return list;
    }

    /**
     * The emoticon stickers of the emoticons category.
     */
    public static KeyedList<DialogItemBase> s() {
        KeyedList<DialogItemBase> list = new KeyedList<>();
        list.add(new DialogItemBase("imgly_sticker_emoticons_grin", "Grin", ImageSource.create(R.drawable.imgly_sticker_emoticons_grin)));
        list.add(new DialogItemBase("imgly_sticker_emoticons_hitman", "Hitman", ImageSource.create(R.drawable.imgly_sticker_emoticons_hitman)));
        return list;
    }

    /**
     * The annotation category: the badges, arrows and sprays, shown by the first badge.
     */
    public static StickerCategoryItem r() {
        KeyedList<DialogItemBase> stickers = new KeyedList<>();
        for (int i = 0; i < SHAPE_STICKERS.length; i++) {
            stickers.add(new DialogItemBase(SHAPE_STICKERS[i], nameOf(SHAPE_STICKERS[i], "imgly_sticker_shapes_"), ImageSource.create(SHAPE_STICKER_DRAWABLES[i])));
        }
        return new StickerCategoryItem(ImageSource.create(R.drawable.imgly_sticker_shapes_badge_01), stickers);
    }
}
