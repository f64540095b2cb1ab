/*
 * Builds one shared table of handler factories when the class loads and, on request, fills an
 * editor settings object with its built-in assets. The static initializer merges the factories
 * table of each registry module into a single HashMap that two static fields both reference.
 * registerAssets casts its argument to SettingsList and walks a fixed sequence: fonts, text
 * designs, more fonts, frames, overlays, optional UI lists, theme, stickers, filters, smart
 * sticker groups, blend modes and crop aspects. Reads of tool-registry static fields are spread
 * between these sections, so each of those classes initializes at a fixed point in the sequence.
 * The factory table and the asset registration share no state; one can be used without the other.
 */
package editor;

import com.sSmartEdit.proviadeo.eddittor.R;

import android.support.v4.media.c_2;

import registry.ActivityPanelFactories;
import registry.AdjustOperationFactories;
import registry.AdjustmentPanelFactories;
import registry.AudioPanelFactories;
import registry.BackgroundRemoveFactories;
import registry.BrushPanelFactories;
import registry.CompositionFactories;
import registry.CoreEditorFactories;
import registry.CustomViewFactories;
import registry.ExtraModelFactories;
import registry.FilterOperationFactories;
import registry.FocusOperationFactories;
import registry.FramePanelFactories;
import registry.FrameStateFactories;
import registry.HandlerFactories;
import registry.ImageFilterViewHolderFactories;
import registry.OverlayViewHolderFactories;
import registry.ProcessorFactories;
import registry.SettingsFactories;
import registry.SmartStickerFactories;
import registry.SpriteDurationFactories;
import registry.StateAndOperationFactories;
import registry.StickerPanelFactories;
import registry.ObviLixPanelFactories;
import registry.TextOptionPanelFactories;
import registry.TransformPanelFactories;
import registry.TrimPanelFactories;
import registry.VideoCompositionPanelFactories;
import registry.ViewHolderFactories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import presets.PresetFilter01;
import presets.PresetFilter02;
import presets.PresetFilter03;
import presets.PresetFilter04;
import presets.PresetFilter05;
import presets.PresetFilter06;
import presets.PresetFilter07;
import presets.PresetFilter08;
import presets.PresetFilter09;
import presets.PresetFilter10;
import presets.PresetFilter11;
import presets.PresetFilter12;
import presets.PresetFilter13;
import presets.PresetFilter14;
import presets.PresetFilter15;
import presets.PresetFilter16;
import presets.PresetFilter17;
import presets.PresetFilter18;
import presets.PresetFilter19;
import presets.PresetFilter20;
import presets.PresetFilter21;
import presets.PresetFilter22;
import presets.PresetFilter23;
import presets.PresetFilter24;
import presets.PresetFilter25;
import presets.PresetFilter26;
import presets.PresetFilter27;
import presets.PresetFilter28;
import presets.PresetFilter29;
import presets.PresetFilter30;
import presets.PresetFilter31;
import presets.PresetFilter32;
import presets.PresetFilter33;
import presets.PresetFilter34;
import presets.PresetFilter35;
import presets.PresetFilter36;
import presets.PresetFilter37;
import presets.PresetFilter38;
import presets.PresetFilter39;
import presets.PresetFilter40;
import presets.PresetFilter41;
import presets.PresetFilter42;
import presets.PresetFilter43;
import presets.PresetFilter44;
import presets.PresetFilter45;
import presets.PresetFilter46;
import presets.PresetFilter47;
import presets.PresetFilter48;
import presets.PresetFilter49;
import presets.PresetFilter50;
import presets.PresetFilter51;
import presets.PresetFilter52;
import presets.PresetFilter53;
import presets.PresetFilter54;
import presets.PresetFilter55;
import presets.PresetFilter56;
import presets.PresetFilter57;
import presets.PresetFilter58;
import presets.PresetFilter59;
import presets.PresetFilter60;
import presets.PresetFilter61;
import presets.PresetFilter62;
import presets.PresetFilter63;
import presets.PresetFilter64;
import presets.PresetFilter65;
import presets.PresetFilter66;
import presets.PresetFilter67;
import presets.PresetFilter68;
import presets.PresetFilter69;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.model.state.UiConfigFilter;
import ly.img.android.pesdk.ui.model.state.UiConfigFrame;
import ly.img.android.pesdk.ui.model.state.UiConfigOverlay;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.model.state.UiConfigTheme;

import app.editor.options.StickerCategoryItem;

import app.editor2.AdjustmentToolRegistry;
import app.editor2.AudioToolRegistry;
import app.editor2.BrushToolRegistry;
import app.editor2.CommonUtils;
import app.editor2.FilterToolRegistry;
import app.editor2.FocusToolRegistry;
import tools.FrameToolRegistry;
import app.editor2.GestureUtils;
import app.editor2.MainMenuToolRegistry;
import tools.OverlayToolRegistry;
import tools.SmartStickerSetup;
import tools.StickerToolRegistry;
import tools.TextDesignToolRegistry;
import tools.TextToolRegistry;
import app.editor2.TransformToolRegistration;
import tools.UiToolRegistry;
import app.editor2.VideoCompositionToolRegistration;

import app.filter2.Filter;
import app.list.KeyedList;
import app.state.ActionRegistry;
import app.sticker.BaseFilter;
import asset.BlendModeAsset;
import app.sticker.Font;
import app.sticker.FrameAsset;
import app.sticker.NamedColor;
import app.sticker.OverlaySticker;
import asset.StickerAsset;
import asset.StickerAssetGroup;
import app.text2.SunshineObviLix;
import app.text2.TextLinesLayout;
import app.obvilix.AssetObviLix;
import app.obvilix.BanderoleObviLix;
import app.obvilix.CelebrateSimpleObviLix;
import app.obvilix.EqualWidthObviLix;
import app.obvilix.HandycheeraObviLix;
import app.obvilix.MaskedBadgeObviLix;
import app.obvilix.MaskedSpeechBubbleDesign;
import app.obvilix.MixedFontObviLix;
import app.obvilix.MultilineObviLix;
import app.obvilix.OstrichObviLix;
import app.obvilix.ParticlesObviLix;
import app.obvilix.RobotoObviLix;
import app.obvilix.RotatedObviLix;
import app.obvilix.RowObviLix;
import app.obvilix.SueEllenObviLix;
import app.obvilix.WatercolorObviLix;

import collage.Tile;
import collage.TileLayout;

import sticker.WhiteTextSticker;
import sticker.WhiteBlankSticker;
import sticker.BlackTextSticker;
import sticker.BlackBlankSticker;
import sticker.BlueTextSticker;
import sticker.TransparentTextSticker;
import sticker.NunitoTextSticker;
import sticker.WhiteClockSticker;
import sticker.WhiteBlackClockSticker;
import sticker.WhiteHandsClockSticker;
import sticker.BlackClockSticker;
import sticker.WhiteLeafTimeSticker;
import sticker.WhiteTimeTextSticker;
import sticker.WhiteOutlinedTimeSticker;
import sticker.WhiteFillTimeSticker;
import sticker.BlackTimeSticker;
import sticker.BlackOutlineTimeSticker;
import sticker.BlueTimeSticker;
import sticker.NunitoBoldTimeSticker;
import sticker.WhiteCloudWeatherSticker;
import sticker.WhiteWeatherSticker2;
import sticker.BlackCloudWeatherSticker;
import sticker.WhiteThermostatSticker;
import sticker.WhiteWeatherSticker;
import sticker.BlackThermostatSticker;
import sticker.WhiteDaySticker;
import sticker.WhiteBlankDaySticker;
import sticker.BlackDaySticker;
import sticker.BlackBlankDaySticker;
import sticker.BlueDaySticker;
import sticker.TransparentDaySticker;
import sticker.NunitoDaySticker;

import blend.BlendMode;
import assets.AssetCollection;
import kotlin.jvm.internal.Reflection;
import app.settings.SettingsList;

/**
 * Every shown member is static. No constructor is declared, so Java supplies a public no-argument
 * one, but an instance would add nothing beyond the two static fields and the static method.
 */
public final class AssetRegistry {
	/**
	 * Raw-typed view of the merged factory map. It holds the same HashMap object as
	 * handlersByClass, so an entry put through either field can be read through the other.
	 */
	public static HashMap handlers;
	/**
	 * Typed view of the merged map, keyed by class. The raw map is assigned here without a runtime
	 * check, so the declared key and value types hold only as far as each module's factories table
	 * matches them.
	 */
	public static HashMap<Class<?>, ActionRegistry> handlersByClass;

	// Both fields share one map that collects the handler tables of every module.
	static {
		// One map is created and stored in both fields. With two separate maps the putAll calls
		// below would fill only one of them, and the other field would stay empty.
		HashMap map = new HashMap();
		handlers = map;
		handlersByClass = map;
		// The first table goes in through the local map and the rest through handlersByClass; both
		// names point to the same object, so all entries land in one map. HashMap.putAll replaces
		// the value of a key that is already present, so when two modules supply the same key the
		// table merged later wins. For example, a key found in both ImageFilterViewHolderFactories
		// and CustomViewFactories keeps the CustomViewFactories value. Reordering these lines can
		// change which factory a key resolves to.
		map.putAll(ImageFilterViewHolderFactories.factories);
		handlersByClass.putAll(ObviLixPanelFactories.factories);
		handlersByClass.putAll(TransformPanelFactories.factories);
		handlersByClass.putAll(ExtraModelFactories.factories);
		handlersByClass.putAll(TextOptionPanelFactories.factories);
		handlersByClass.putAll(FramePanelFactories.factories);
		handlersByClass.putAll(StickerPanelFactories.factories);
		handlersByClass.putAll(AudioPanelFactories.factories);
		handlersByClass.putAll(OverlayViewHolderFactories.factories);
		handlersByClass.putAll(ActivityPanelFactories.factories);
		handlersByClass.putAll(AdjustmentPanelFactories.factories);
		handlersByClass.putAll(VideoCompositionPanelFactories.factories);
		handlersByClass.putAll(TrimPanelFactories.factories);
		handlersByClass.putAll(BrushPanelFactories.factories);
		handlersByClass.putAll(ViewHolderFactories.factories);
		handlersByClass.putAll(SpriteDurationFactories.factories);
		handlersByClass.putAll(CompositionFactories.factories);
		handlersByClass.putAll(SmartStickerFactories.factories);
		handlersByClass.putAll(BackgroundRemoveFactories.factories);
		handlersByClass.putAll(SettingsFactories.factories);
		handlersByClass.putAll(FilterOperationFactories.factories);
		handlersByClass.putAll(CoreEditorFactories.factories);
		handlersByClass.putAll(FrameStateFactories.factories);
		handlersByClass.putAll(FocusOperationFactories.factories);
		handlersByClass.putAll(ProcessorFactories.factories);
		handlersByClass.putAll(AdjustOperationFactories.factories);
		handlersByClass.putAll(HandlerFactories.factories);
		handlersByClass.putAll(StateAndOperationFactories.factories);
		// After this line the map holds the union of 29 module tables. Each factories field is
		// read here for the first time from this class, and a static field read is enough to run
		// that module class's static initializer if it has not already run.
		handlersByClass.putAll(CustomViewFactories.factories);
	}

	/**
	 * Adds the built-in fonts, text designs, frames, overlays, UI lists, stickers, filters and
	 * blend modes to the given editor. settings must be a SettingsList, or the cast throws
	 * ClassCastException before anything is added. A null settings passes the cast and then fails
	 * with NullPointerException at the first getSettings call, after the first four tool classes
	 * have already initialized. Nothing checks for earlier registration, so a second call repeats
	 * every add.
	 */
	public static void registerAssets(Object settings) {
		// These four enum constants are held in locals because each is used twice: once as the
		// blend mode of an overlay sticker and again to build a blend-mode asset near the end.
		// Both sections therefore use the same constants.
		BlendMode multiplyMode = BlendMode.MULTIPLY;
		BlendMode overlayMode = BlendMode.OVERLAY;
		BlendMode screenMode = BlendMode.SCREEN;
		BlendMode lightenMode = BlendMode.LIGHTEN;
		// Every later step reads through editorSDK; the Object parameter is not used again, so the
		// cast is the only place where its type is checked.
		SettingsList editorSDK = (SettingsList) settings;
		// Reading these static fields makes the tool classes initialize.
		int n = FilterToolRegistry.LOADED;
		// A bare field access is not a valid Java statement, which is why each read is assigned to
		// a local. The trick only works while these fields are not compile-time constants: a
		// constant is inlined at compile time and reading it does not initialize the class that
		// declares it.
		int n1 = TextToolRegistry.index;
		int n2 = FocusToolRegistry.LOADED;
		int n3 = TransformToolRegistration.registrationId;
		// Each Font pairs an id with a file path under fonts/. The extension, .otf or .ttf, is
		// part of the path and differs between files, so a path must match the file name exactly.
		// Later font batches fetch the collection again through the same getSettings and
		// getAssetCollection calls with Font.class, instead of reusing this local.
		AssetCollection assetCollection4 = editorSDK.getSettings(AssetConfig.class).getAssetCollection(Font.class);
		Font font89 = new Font("imgly_font_aleo_bold", "fonts/imgly_font_aleo_bold.otf");
		assetCollection4.add(font89);
		Font font90 = new Font("imgly_font_ostrich_sans_black", "fonts/imgly_font_ostrich_sans_black.otf");
		assetCollection4.add(font90);
		Font font91 = new Font("imgly_font_amaticsc", "fonts/imgly_font_amaticsc.ttf");
		assetCollection4.add(font91);
		Font font92 = new Font("imgly_font_sancreek", "fonts/imgly_font_sancreek.ttf");
		assetCollection4.add(font92);
		Font font93 = new Font("imgly_font_kumar_one_outline", "fonts/imgly_font_kumar_one_outline.ttf");
		assetCollection4.add(font93);
		Font font94 = new Font("imgly_font_fira_sans_regular", "fonts/imgly_font_fira_sans_regular.ttf");
		assetCollection4.add(font94);
		Font font95 = new Font("imgly_font_nixie_one", "fonts/imgly_font_nixie_one.ttf");
		assetCollection4.add(font95);
		Font font96 = new Font("imgly_font_lobster", "fonts/imgly_font_lobster.otf");
		assetCollection4.add(font96);
		Font font97 = new Font("imgly_font_molle", "fonts/imgly_font_molle.ttf");
		assetCollection4.add(font97);
		Font font98 = new Font("imgly_font_ostrich_sans_bold", "fonts/imgly_font_ostrich_sans_bold.otf");
		assetCollection4.add(font98);
		Font font99 = new Font("imgly_font_oswald_semi_bold", "fonts/imgly_font_oswald_semi_bold.ttf");
		assetCollection4.add(font99);
		Font font100 = new Font("imgly_font_codystar", "fonts/imgly_font_codystar.ttf");
		assetCollection4.add(font100);
		Font font101 = new Font("imgly_font_poppins", "fonts/imgly_font_poppins.ttf");
		assetCollection4.add(font101);
		Font font102 = new Font("imgly_font_trash_hand", "fonts/imgly_font_trash_hand.ttf");
		assetCollection4.add(font102);
		Font font103 = new Font("imgly_font_imgly_font_archivo_black", "fonts/imgly_font_archivo_black.ttf");
		assetCollection4.add(font103);
		Font font104 = new Font("imgly_font_carter_one", "fonts/imgly_font_carter_one.ttf");
		assetCollection4.add(font104);
		Font font105 = new Font("imgly_font_krona_one", "fonts/imgly_font_krona_one.ttf");
		assetCollection4.add(font105);
		Font font106 = new Font("imgly_font_monoton", "fonts/imgly_font_monoton.ttf");
		assetCollection4.add(font106);
		Font font107 = new Font("imgly_font_notable", "fonts/imgly_font_notable.ttf");
		assetCollection4.add(font107);
		Font font108 = new Font("imgly_font_palanquin_dark_semi_bold", "fonts/imgly_font_palanquin_dark_semi_bold.ttf");
		assetCollection4.add(font108);
		Font font109 = new Font("imgly_font_stint_ultra_expanded", "fonts/imgly_font_stint_ultra_expanded.ttf");
		assetCollection4.add(font109);
		Font font110 = new Font("imgly_font_yeseva_one", "fonts/imgly_font_yeseva_one.ttf");
		assetCollection4.add(font110);
		Font font111 = new Font("imgly_font_vt323", "fonts/imgly_font_vt323.ttf");
		assetCollection4.add(font111);
		// The last six fonts of this batch register new ids over files that other ids already use:
		// bernier_regular uses the sancreek file, cheque_regular the kumar_one_outline file,
		// hagin_caps_thin the nixie_one file, nexa_script the molle file and perfograma the
		// codystar file. gagalin_regular points at the permanent_marker file, which gets its own
		// id only in the third font batch further down.
		Font font112 = new Font("imgly_font_bernier_regular", "fonts/imgly_font_sancreek.ttf");
		assetCollection4.add(font112);
		Font font113 = new Font("imgly_font_cheque_regular", "fonts/imgly_font_kumar_one_outline.ttf");
		assetCollection4.add(font113);
		Font font114 = new Font("imgly_font_gagalin_regular", "fonts/imgly_font_permanent_marker.ttf");
		assetCollection4.add(font114);
		Font font115 = new Font("imgly_font_hagin_caps_thin", "fonts/imgly_font_nixie_one.ttf");
		assetCollection4.add(font115);
		Font font116 = new Font("imgly_font_nexa_script", "fonts/imgly_font_molle.ttf");
		assetCollection4.add(font116);
		Font font117 = new Font("imgly_font_perfograma", "fonts/imgly_font_codystar.ttf");
		assetCollection4.add(font117);
		// The AssetConfig is kept in a local because the text designs are added in one addAssets
		// call with an array, not one at a time through a typed collection like the fonts.
		AssetConfig assetConfig13 = editorSDK.getSettings(AssetConfig.class);
		// Six designs take an explicit id and a font list read from a static field of their own
		// class: blocks, celebrate, equal_width, masked, masked_speech_bubble and sunshine.
		// Banderole and Handycheera also take a third static list. The other twelve designs use
		// no-argument constructors, so their ids are set inside those classes and do not appear in
		// this method.
		String string72 = "imgly_text_design_blocks";
		// For the designs built with a string and a font list, the id string and the class name
		// differ. For example, HandycheeraObviLix gets imgly_text_design_celebrate, and
		// RowObviLix gets imgly_text_design_masked. Trace a design by its id, not its class.
		BanderoleObviLix banderoleObviLix88 = new BanderoleObviLix(string72, BanderoleObviLix.DEFAULT_FONTS, BanderoleObviLix.DEFAULT_BANDEROLES);
		OstrichObviLix ostrichObviLix89 = new OstrichObviLix();
		SueEllenObviLix sueEllenObviLix90 = new SueEllenObviLix();
		// TextLinesLayout and SunshineObviLix come from a different package than the other
		// designs. The BaseFilter[] initializer below still accepts them, so both must be
		// assignable to BaseFilter.
		TextLinesLayout textLinesLayout91 = new TextLinesLayout();
		String string73 = "imgly_text_design_celebrate";
		HandycheeraObviLix handycheeraObviLix92 = new HandycheeraObviLix(string73, HandycheeraObviLix.DEFAULT_FONTS4, HandycheeraObviLix.DEFAULT_BANDEROLES2);
		CelebrateSimpleObviLix celebrateSimpleObviLix97 = new CelebrateSimpleObviLix();
		String string74 = "imgly_text_design_equal_width";
		// The design gets the same list object that MixedFontObviLix.fontNames holds. No copy is
		// made here, so any later change to that static list is seen by this design too.
		List list8 = MixedFontObviLix.fontNames;
		MixedFontObviLix mixedFontObviLix98 = new MixedFontObviLix(string74, list8);
		EqualWidthObviLix equalWidthObviLix183 = new EqualWidthObviLix();
		String string75 = "imgly_text_design_masked";
		RowObviLix rowObviLix184 = new RowObviLix(string75, RowObviLix.fontNames);
		MaskedBadgeObviLix maskedBadgeObviLix205 = new MaskedBadgeObviLix();
		String string76 = "imgly_text_design_masked_speech_bubble";
		RobotoObviLix robotoObviLix206 = new RobotoObviLix(string76, RobotoObviLix.fontNames);
		MaskedSpeechBubbleDesign maskedSpeechBubbleDesign211 = new MaskedSpeechBubbleDesign();
		MultilineObviLix multilineObviLix212 = new MultilineObviLix();
		ParticlesObviLix particlesObviLix213 = new ParticlesObviLix();
		RotatedObviLix rotatedObviLix214 = new RotatedObviLix();
		// Unlike the other five id-and-list designs, this one has its id written inline and takes
		// its list from a field named assetFontsMultiple rather than fontNames or DEFAULT_FONTS.
		AssetObviLix assetObviLix216 = new AssetObviLix("imgly_text_design_sunshine", AssetObviLix.assetFontsMultiple);
		SunshineObviLix sunshineObviLix217 = new SunshineObviLix();
		WatercolorObviLix watercolorObviLix218 = new WatercolorObviLix();
		// All 18 designs are built before any of them is added. If one constructor throws, the
		// exception leaves the method before addAssets runs, so none of the designs is added,
		// although the fonts added above stay registered.
		BaseFilter[] baseFilterArray17 = new BaseFilter[]{
            banderoleObviLix88,
            ostrichObviLix89,
            sueEllenObviLix90,
            textLinesLayout91,
            handycheeraObviLix92,
            celebrateSimpleObviLix97,
            mixedFontObviLix98,
            equalWidthObviLix183,
            rowObviLix184,
            maskedBadgeObviLix205,
            robotoObviLix206,
            maskedSpeechBubbleDesign211,
            multilineObviLix212,
            particlesObviLix213,
            rotatedObviLix214,
            assetObviLix216,
            sunshineObviLix217,
            watercolorObviLix218
        };
		assetConfig13.addAssets(baseFilterArray17);
		// Second font batch, 19 entries. Several ids here are again aliases over files shared with
		// other ids, so two visible font names can draw with identical glyphs.
		AssetCollection assetCollection18 = editorSDK.getSettings(AssetConfig.class).getAssetCollection(Font.class);
		Font font219 = new Font("imgly_font_abril_fatface_regular", "fonts/imgly_font_abril_fatface_regular.ttf");
		assetCollection18.add(font219);
		Font font220 = new Font("imgly_font_amberlight", "fonts/imgly_font_amberlight.otf");
		assetCollection18.add(font220);
		Font font221 = new Font("imgly_font_handycheera_regular", "fonts/imgly_font_handycheera_regular.otf");
		assetCollection18.add(font221);
		// hello_sunshine and hello_sunshine_italic both load the wolesbro file, which is also
		// registered under its own id at font237, so three ids share one file.
		// hello_sunshine_marker loads the permanent_marker file.
		Font font222 = new Font("imgly_font_hello_sunshine", "fonts/imgly_font_wolesbro.otf");
		assetCollection18.add(font222);
		Font font223 = new Font("imgly_font_hello_sunshine_italic", "fonts/imgly_font_wolesbro.otf");
		assetCollection18.add(font223);
		Font font224 = new Font("imgly_font_hello_sunshine_marker", "fonts/imgly_font_permanent_marker.ttf");
		assetCollection18.add(font224);
		Font font225 = new Font("imgly_font_montserrat_light", "fonts/imgly_font_montserrat_light.otf");
		assetCollection18.add(font225);
		Font font226 = new Font("imgly_font_ostrich_sans_heavy", "fonts/imgly_font_ostrich_sans_heavy.otf");
		assetCollection18.add(font226);
		Font font227 = new Font("imgly_font_roboto_black", "fonts/imgly_font_roboto_black.ttf");
		assetCollection18.add(font227);
		Font font228 = new Font("imgly_font_roboto_light", "fonts/imgly_font_roboto_light.ttf");
		assetCollection18.add(font228);
		Font font231 = new Font("imgly_font_petit_formal_script", "fonts/imgly_font_petit_formal_script.ttf");
		assetCollection18.add(font231);
		Font font233 = new Font("imgly_font_rasa_500", "fonts/imgly_font_rasa_500.ttf");
		assetCollection18.add(font233);
		Font font234 = new Font("imgly_font_rasa_regular", "fonts/imgly_font_rasa_regular.ttf");
		assetCollection18.add(font234);
		Font font235 = new Font("imgly_font_sue_ellen_francisco", "fonts/imgly_font_sue_ellen_francisco.ttf");
		assetCollection18.add(font235);
		Font font236 = new Font("imgly_font_ultra", "fonts/imgly_font_ultra.ttf");
		assetCollection18.add(font236);
		Font font237 = new Font("imgly_font_wolesbro", "fonts/imgly_font_wolesbro.otf");
		assetCollection18.add(font237);
		// The two panton caps ids load the roboto black and roboto light files, and
		// summer_font_light loads the sue_ellen_francisco file, so each of those files ends up
		// under two ids.
		Font font238 = new Font("imgly_font_panton_black_caps", "fonts/imgly_font_roboto_black.ttf");
		assetCollection18.add(font238);
		Font font239 = new Font("imgly_font_panton_light_caps", "fonts/imgly_font_roboto_light.ttf");
		assetCollection18.add(font239);
		Font font241 = new Font("imgly_font_summer_font_light", "fonts/imgly_font_sue_ellen_francisco.ttf");
		assetCollection18.add(font241);
		// Third font batch, ten entries. permanent_marker is registered under its own id only
		// here, after two earlier ids already pointed at its file.
		AssetCollection assetCollection242 = editorSDK.getSettings(AssetConfig.class).getAssetCollection(Font.class);
		Font font243 = new Font("imgly_font_open_sans_bold", "fonts/imgly_font_open_sans_bold.ttf");
		assetCollection242.add(font243);
		Font font244 = new Font("imgly_font_bungee_inline", "fonts/imgly_font_bungee_inline.ttf");
		assetCollection242.add(font244);
		Font font245 = new Font("imgly_font_campton_bold", "fonts/imgly_font_campton_bold.otf");
		assetCollection242.add(font245);
		Font font246 = new Font("imgly_font_galano_grotesque_bold", "fonts/imgly_font_galano_grotesque_bold.otf");
		assetCollection242.add(font246);
		Font font247 = new Font("imgly_font_permanent_marker", "fonts/imgly_font_permanent_marker.ttf");
		assetCollection242.add(font247);
		Font font248 = new Font("imgly_font_roboto_black_italic", "fonts/imgly_font_roboto_black_italic.ttf");
		assetCollection242.add(font248);
		Font font249 = new Font("imgly_font_roboto_light_italic", "fonts/imgly_font_roboto_light_italic.ttf");
		assetCollection242.add(font249);
		// intro_inline loads the bungee_inline file, and the two panton italic caps ids load the
		// roboto black italic and roboto light italic files registered just above.
		Font font250 = new Font("imgly_font_intro_inline", "fonts/imgly_font_bungee_inline.ttf");
		assetCollection242.add(font250);
		Font font251 = new Font("imgly_font_panton_black_italic_caps", "fonts/imgly_font_roboto_black_italic.ttf");
		assetCollection242.add(font251);
		Font font252 = new Font("imgly_font_panton_light_italic_caps", "fonts/imgly_font_roboto_light_italic.ttf");
		assetCollection242.add(font252);
		// These reads fall between the font and frame sections, so the text-design and frame tool
		// classes initialize after all fonts and text designs are in place and before any frame is
		// added.
		int n4 = TextDesignToolRegistry.index;
		int n5 = FrameToolRegistry.index;
		// Four frames follow, each built the same way: one Tile for the top edge from a single
		// image plus an int, one Tile for each side from three images, one Tile for the bottom
		// edge from a single image plus an int, then a TileLayout of the four Tiles and a
		// FrameAsset of id, layout and float.
		AssetCollection assetCollection253 = editorSDK.getSettings(AssetConfig.class).getAssetCollection(FrameAsset.class);
		// The dia frame differs from the other three only in its numbers: its top and bottom tiles
		// take 2 and its layout takes 1, with 0.075f on the FrameAsset. The art decor, black
		// passepartout and wood passepartout frames use 1 for the tiles, 2 for the layout and
		// 0.1f.
		ImageSource imageSource255 = ImageSource.create(R.drawable.imgly_frame_dia_top);
		Tile tile256 = new Tile(imageSource255, 2);
		ImageSource imageSource258 = ImageSource.create(R.drawable.imgly_frame_dia_top_left);
		// The three-image Tile constructor gets the images of one side in top, middle, bottom
		// order, as the drawable names show: top_left, left, bottom_left here and top_right,
		// right, bottom_right on the next line.
		Tile tile261 = new Tile(imageSource258, ImageSource.create(R.drawable.imgly_frame_dia_left), ImageSource.create(R.drawable.imgly_frame_dia_bottom_left));
		Tile tile268 = new Tile(ImageSource.create(R.drawable.imgly_frame_dia_top_right), ImageSource.create(R.drawable.imgly_frame_dia_right), ImageSource.create(R.drawable.imgly_frame_dia_bottom_right));
		ImageSource imageSource275 = ImageSource.create(R.drawable.imgly_frame_dia_bottom);
		Tile tile276 = new Tile(imageSource275, 2);
		// Tiles are passed in the order top, left side, right side, bottom. The same order is kept
		// for all four frames, so a new frame should follow it too.
		TileLayout tileLayout279 = new TileLayout(1, tile256, tile261, tile268, tile276);
		// The FrameAsset id repeats the drawable name prefix, frame_dia; the asset is found by
		// this id, not by its drawables.
		FrameAsset frameAsset280 = new FrameAsset("imgly_frame_dia", tileLayout279, 0.075f);
		assetCollection253.add(frameAsset280);
		ImageSource imageSource282 = ImageSource.create(R.drawable.imgly_frame_art_decor_top);
		Tile tile283 = new Tile(imageSource282, 1);
		ImageSource imageSource285 = ImageSource.create(R.drawable.imgly_frame_art_decor_top_left);
		Tile tile288 = new Tile(imageSource285, ImageSource.create(R.drawable.imgly_frame_art_decor_left), ImageSource.create(R.drawable.imgly_frame_art_decor_bottom_left));
		Tile tile295 = new Tile(ImageSource.create(R.drawable.imgly_frame_art_decor_top_right), ImageSource.create(R.drawable.imgly_frame_art_decor_right), ImageSource.create(R.drawable.imgly_frame_art_decor_bottom_right));
		ImageSource imageSource302 = ImageSource.create(R.drawable.imgly_frame_art_decor_bottom);
		Tile tile303 = new Tile(imageSource302, 1);
		TileLayout tileLayout306 = new TileLayout(2, tile283, tile288, tile295, tile303);
		FrameAsset frameAsset307 = new FrameAsset("imgly_frame_art_decor", tileLayout306, 0.1f);
		assetCollection253.add(frameAsset307);
		ImageSource imageSource309 = ImageSource.create(R.drawable.imgly_frame_black_passepartout_top);
		Tile tile310 = new Tile(imageSource309, 1);
		ImageSource imageSource312 = ImageSource.create(R.drawable.imgly_frame_black_passepartout_top_left);
		Tile tile315 = new Tile(imageSource312, ImageSource.create(R.drawable.imgly_frame_black_passepartout_left), ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom_left));
		Tile tile322 = new Tile(ImageSource.create(R.drawable.imgly_frame_black_passepartout_top_right), ImageSource.create(R.drawable.imgly_frame_black_passepartout_right), ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom_right));
		ImageSource imageSource329 = ImageSource.create(R.drawable.imgly_frame_black_passepartout_bottom);
		Tile tile330 = new Tile(imageSource329, 1);
		TileLayout tileLayout333 = new TileLayout(2, tile310, tile315, tile322, tile330);
		FrameAsset frameAsset334 = new FrameAsset("imgly_frame_black_passepartout", tileLayout333, 0.1f);
		assetCollection253.add(frameAsset334);
		ImageSource imageSource336 = ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top);
		Tile tile337 = new Tile(imageSource336, 1);
		ImageSource imageSource339 = ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top_left);
		Tile tile342 = new Tile(imageSource339, ImageSource.create(R.drawable.imgly_frame_wood_passepartout_left), ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom_left));
		Tile tile349 = new Tile(ImageSource.create(R.drawable.imgly_frame_wood_passepartout_top_right), ImageSource.create(R.drawable.imgly_frame_wood_passepartout_right), ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom_right));
		ImageSource imageSource356 = ImageSource.create(R.drawable.imgly_frame_wood_passepartout_bottom);
		Tile tile357 = new Tile(imageSource356, 1);
		TileLayout tileLayout360 = new TileLayout(2, tile337, tile342, tile349, tile357);
		FrameAsset frameAsset361 = new FrameAsset("imgly_frame_wood_passepartout", tileLayout360, 0.1f);
		assetCollection253.add(frameAsset361);
		// Three more tool classes initialize here, after all four frames are added and before the
		// first overlay.
		int n6 = OverlayToolRegistry.index;
		int n7 = AdjustmentToolRegistry.LOADED;
		int n8 = AudioToolRegistry.LOADED;
		// The overlay list starts with OverlaySticker.NONE, then six overlays, each pairing a
		// drawable with a blend mode: golden uses LIGHTEN, lightleak1 SCREEN, rain and vintage
		// OVERLAY, mosaic and paper MULTIPLY. Changing a mode here affects only that overlay; the
		// blend-mode assets further down are separate objects built from the same constants.
		AssetCollection assetCollection362 = editorSDK.getSettings(AssetConfig.class).getAssetCollection(OverlaySticker.class);
		OverlaySticker overlaySticker364 = OverlaySticker.NONE;
		assetCollection362.add(overlaySticker364);
		OverlaySticker overlaySticker365 = new OverlaySticker("imgly_overlay_golden", R.drawable.imgly_overlay_golden, lightenMode);
		assetCollection362.add(overlaySticker365);
		OverlaySticker overlaySticker366 = new OverlaySticker("imgly_overlay_lightleak1", R.drawable.imgly_overlay_lightleak1, screenMode);
		assetCollection362.add(overlaySticker366);
		OverlaySticker overlaySticker367 = new OverlaySticker("imgly_overlay_rain", R.drawable.imgly_overlay_rain, overlayMode);
		assetCollection362.add(overlaySticker367);
		OverlaySticker overlaySticker368 = new OverlaySticker("imgly_overlay_mosaic", R.drawable.imgly_overlay_mosaic, multiplyMode);
		assetCollection362.add(overlaySticker368);
		OverlaySticker overlaySticker369 = new OverlaySticker("imgly_overlay_paper", R.drawable.imgly_overlay_paper, multiplyMode);
		assetCollection362.add(overlaySticker369);
		OverlaySticker overlaySticker370 = new OverlaySticker("imgly_overlay_vintage", R.drawable.imgly_overlay_vintage, overlayMode);
		assetCollection362.add(overlaySticker370);
		// These reads run after all overlays are added and before the optional UI lists are set.
		int n9 = UiToolRegistry.index;
		int n10 = MainMenuToolRegistry.LOADED;
		// Each UI module is optional; a missing one is skipped.
		try {
			// Only NoClassDefFoundError is caught in these blocks; any other exception or error
			// from these calls leaves registerAssets. Each block stands alone, so a missing class
			// in the filter block does not stop the text, frame, overlay or sticker blocks. If
			// getSettings succeeds but a later call in the block fails, the filter items are left
			// as they were.
			UiConfigFilter uiConfigFilter380 = editorSDK.getSettings(UiConfigFilter.class);
			KeyedList keyedList382 = c_2.j();
			uiConfigFilter380.filterItems.N(keyedList382);
		} catch (NoClassDefFoundError error384) {
		}
		try {
			// Same shape as the filter block, except that the target list is reached through
			// getFontList() instead of a public field.
			UiConfigText uiConfigText387 = editorSDK.getSettings(UiConfigText.class);
			KeyedList keyedList390 = c_2.l();
			uiConfigText387.getFontList().N(keyedList390);
		} catch (NoClassDefFoundError error395) {
		}
		try {
			// Same shape again; the frame list is reached through getFrameListValue().
			UiConfigFrame uiConfigFrame398 = editorSDK.getSettings(UiConfigFrame.class);
			KeyedList keyedList401 = c_2.m();
			uiConfigFrame398.getFrameListValue().N(keyedList401);
		} catch (NoClassDefFoundError error407) {
		}
		try {
			// The overlay target is a public field, overlayItems, as with the filter block.
			UiConfigOverlay uiConfigOverlay410 = editorSDK.getSettings(UiConfigOverlay.class);
			KeyedList keyedList413 = c_2.n();
			uiConfigOverlay410.overlayItems.N(keyedList413);
		} catch (NoClassDefFoundError error418) {
		}
		try {
			// This block builds its list of sticker categories here rather than taking a ready
			// list from c_2. The list can hold an emoticons category built below and the entry
			// from c_2.r(), in that order; either can be missing if its own try fails.
			UiConfigSticker uiConfigSticker421 = editorSDK.getSettings(UiConfigSticker.class);
			KeyedList keyedList423 = new KeyedList();
			// If ImageSource.create, the KeyedList constructor, c_2.s() or the StickerCategoryItem
			// constructor throws NoClassDefFoundError, the emoticons category is dropped. The
			// outer list still gets the c_2.r() entry and is still applied below.
			try {
				ImageSource imageSource425 = ImageSource.create(R.drawable.imgly_sticker_emoticons_grin);
				KeyedList keyedList427 = new KeyedList();
				// This innermost try catches both NoClassDefFoundError and any Exception from
				// createSmartStickers or addAll, so a failure there still leaves the category to
				// be built with whatever c_2.s() adds. When it succeeds, its items come first in
				// the category, ahead of the c_2.s() items.
				try {
					keyedList427.addAll(GestureUtils.createSmartStickers());
				} catch (NoClassDefFoundError error431) {
				} catch (java.lang.Exception exception432) {
				}
				keyedList427.addAll(c_2.s());
				// The category takes an id, a string resource for its name, the grin drawable as
				// its icon and the item list built above. The same grin drawable is also added as
				// a StickerAsset further down.
				StickerCategoryItem stickerCategoryItem438 = new StickerCategoryItem("imgly_sticker_category_emoticons", R.string.imgly_sticker_category_name_emoticons, imageSource425, keyedList427);
				keyedList423.add(stickerCategoryItem438);
			} catch (NoClassDefFoundError error441) {
			}
			try {
				// Has its own try, so a NoClassDefFoundError here loses only this entry; the
				// emoticons category, if built, is still applied.
				keyedList423.add(c_2.r());
			} catch (NoClassDefFoundError noclass) {
			}
			// The category list is applied once, at the end. The outer catch covers this call and
			// the getSettings call at the top of the block, so if either fails no sticker list is
			// set.
			uiConfigSticker421.getStickerLists().N(keyedList423);
		} catch (NoClassDefFoundError error449) {
		}
		// Three more tool classes initialize here, after the UI lists and before the theme and
		// sticker assets.
		int n11 = StickerToolRegistry.index;
		int n12 = VideoCompositionToolRegistration.registrationId;
		int n14 = BrushToolRegistry.LOADED;
		// Unlike the UI lists above, this call is not inside a try, so a NoClassDefFoundError for
		// UiConfigTheme leaves registerAssets and nothing after it is registered.
		UiConfigTheme uiConfigTheme451 = editorSDK.getSettings(UiConfigTheme.class);
		uiConfigTheme451.setTheme();
		// Twenty shape stickers follow, all built with a trailing 3: fifteen badges, two arrows
		// and three sprays. The badge numbers are not in ascending order (01, 04, 12, 06 and so
		// on), and the collection receives them in exactly the order written here.
		AssetCollection assetCollection453 = editorSDK.getSettings(AssetConfig.class).getAssetCollection(StickerAsset.class);
		StickerAsset stickerAsset455 = new StickerAsset("imgly_sticker_shapes_badge_01", R.drawable.imgly_sticker_shapes_badge_01, 3);
		assetCollection453.add(stickerAsset455);
		StickerAsset stickerAsset457 = new StickerAsset("imgly_sticker_shapes_badge_04", R.drawable.imgly_sticker_shapes_badge_04, 3);
		assetCollection453.add(stickerAsset457);
		StickerAsset stickerAsset459 = new StickerAsset("imgly_sticker_shapes_badge_12", R.drawable.imgly_sticker_shapes_badge_12, 3);
		assetCollection453.add(stickerAsset459);
		StickerAsset stickerAsset461 = new StickerAsset("imgly_sticker_shapes_badge_06", R.drawable.imgly_sticker_shapes_badge_06, 3);
		assetCollection453.add(stickerAsset461);
		StickerAsset stickerAsset463 = new StickerAsset("imgly_sticker_shapes_badge_13", R.drawable.imgly_sticker_shapes_badge_13, 3);
		assetCollection453.add(stickerAsset463);
		StickerAsset stickerAsset465 = new StickerAsset("imgly_sticker_shapes_badge_36", R.drawable.imgly_sticker_shapes_badge_36, 3);
		assetCollection453.add(stickerAsset465);
		StickerAsset stickerAsset467 = new StickerAsset("imgly_sticker_shapes_badge_08", R.drawable.imgly_sticker_shapes_badge_08, 3);
		assetCollection453.add(stickerAsset467);
		StickerAsset stickerAsset469 = new StickerAsset("imgly_sticker_shapes_badge_11", R.drawable.imgly_sticker_shapes_badge_11, 3);
		assetCollection453.add(stickerAsset469);
		StickerAsset stickerAsset471 = new StickerAsset("imgly_sticker_shapes_badge_35", R.drawable.imgly_sticker_shapes_badge_35, 3);
		assetCollection453.add(stickerAsset471);
		StickerAsset stickerAsset473 = new StickerAsset("imgly_sticker_shapes_badge_28", R.drawable.imgly_sticker_shapes_badge_28, 3);
		assetCollection453.add(stickerAsset473);
		StickerAsset stickerAsset475 = new StickerAsset("imgly_sticker_shapes_badge_32", R.drawable.imgly_sticker_shapes_badge_32, 3);
		assetCollection453.add(stickerAsset475);
		StickerAsset stickerAsset477 = new StickerAsset("imgly_sticker_shapes_badge_15", R.drawable.imgly_sticker_shapes_badge_15, 3);
		assetCollection453.add(stickerAsset477);
		StickerAsset stickerAsset479 = new StickerAsset("imgly_sticker_shapes_badge_20", R.drawable.imgly_sticker_shapes_badge_20, 3);
		assetCollection453.add(stickerAsset479);
		StickerAsset stickerAsset481 = new StickerAsset("imgly_sticker_shapes_badge_18", R.drawable.imgly_sticker_shapes_badge_18, 3);
		assetCollection453.add(stickerAsset481);
		StickerAsset stickerAsset483 = new StickerAsset("imgly_sticker_shapes_badge_19", R.drawable.imgly_sticker_shapes_badge_19, 3);
		assetCollection453.add(stickerAsset483);
		StickerAsset stickerAsset485 = new StickerAsset("imgly_sticker_shapes_arrow_02", R.drawable.imgly_sticker_shapes_arrow_02, 3);
		assetCollection453.add(stickerAsset485);
		StickerAsset stickerAsset487 = new StickerAsset("imgly_sticker_shapes_arrow_03", R.drawable.imgly_sticker_shapes_arrow_03, 3);
		assetCollection453.add(stickerAsset487);
		StickerAsset stickerAsset489 = new StickerAsset("imgly_sticker_shapes_spray_01", R.drawable.imgly_sticker_shapes_spray_01, 3);
		assetCollection453.add(stickerAsset489);
		StickerAsset stickerAsset491 = new StickerAsset("imgly_sticker_shapes_spray_04", R.drawable.imgly_sticker_shapes_spray_04, 3);
		assetCollection453.add(stickerAsset491);
		StickerAsset stickerAsset493 = new StickerAsset("imgly_sticker_shapes_spray_03", R.drawable.imgly_sticker_shapes_spray_03, 3);
		assetCollection453.add(stickerAsset493);
		// The emoticons of the emoticons category (android.support.v4.media.c_2.s()).
		assetCollection453.add(new StickerAsset("imgly_sticker_emoticons_grin", R.drawable.imgly_sticker_emoticons_grin));
		assetCollection453.add(new StickerAsset("imgly_sticker_emoticons_hitman", R.drawable.imgly_sticker_emoticons_hitman));
		// Filter.NONE goes in first, then 69 preset classes in numeric order, each built with a
		// no-argument constructor. The order of the adds here is the order the collection receives
		// them in; adding a preset takes an import plus a construct-and-add pair at the wanted
		// position.
		AssetCollection assetCollection495 = editorSDK.getSettings(AssetConfig.class).getAssetCollection(Filter.class);
		Filter filter497 = Filter.NONE;
		assetCollection495.add(filter497);
		PresetFilter01 presetFilter01 = new PresetFilter01();
		assetCollection495.add(presetFilter01);
		PresetFilter02 presetFilter02 = new PresetFilter02();
		assetCollection495.add(presetFilter02);
		PresetFilter03 presetFilter03 = new PresetFilter03();
		assetCollection495.add(presetFilter03);
		PresetFilter04 presetFilter04 = new PresetFilter04();
		assetCollection495.add(presetFilter04);
		PresetFilter05 presetFilter05 = new PresetFilter05();
		assetCollection495.add(presetFilter05);
		PresetFilter06 presetFilter06 = new PresetFilter06();
		assetCollection495.add(presetFilter06);
		PresetFilter07 presetFilter07 = new PresetFilter07();
		assetCollection495.add(presetFilter07);
		PresetFilter08 presetFilter08 = new PresetFilter08();
		assetCollection495.add(presetFilter08);
		PresetFilter09 presetFilter09 = new PresetFilter09();
		assetCollection495.add(presetFilter09);
		PresetFilter10 presetFilter10 = new PresetFilter10();
		assetCollection495.add(presetFilter10);
		PresetFilter11 presetFilter11 = new PresetFilter11();
		assetCollection495.add(presetFilter11);
		PresetFilter12 presetFilter12 = new PresetFilter12();
		assetCollection495.add(presetFilter12);
		PresetFilter13 presetFilter13 = new PresetFilter13();
		assetCollection495.add(presetFilter13);
		PresetFilter14 presetFilter14 = new PresetFilter14();
		assetCollection495.add(presetFilter14);
		PresetFilter15 presetFilter15 = new PresetFilter15();
		assetCollection495.add(presetFilter15);
		PresetFilter16 presetFilter16 = new PresetFilter16();
		assetCollection495.add(presetFilter16);
		PresetFilter17 presetFilter17 = new PresetFilter17();
		assetCollection495.add(presetFilter17);
		PresetFilter18 presetFilter18 = new PresetFilter18();
		assetCollection495.add(presetFilter18);
		PresetFilter19 presetFilter19 = new PresetFilter19();
		assetCollection495.add(presetFilter19);
		PresetFilter20 presetFilter20 = new PresetFilter20();
		assetCollection495.add(presetFilter20);
		PresetFilter21 presetFilter21 = new PresetFilter21();
		assetCollection495.add(presetFilter21);
		PresetFilter22 presetFilter22 = new PresetFilter22();
		assetCollection495.add(presetFilter22);
		PresetFilter23 presetFilter23 = new PresetFilter23();
		assetCollection495.add(presetFilter23);
		PresetFilter24 presetFilter24 = new PresetFilter24();
		assetCollection495.add(presetFilter24);
		PresetFilter25 presetFilter25 = new PresetFilter25();
		assetCollection495.add(presetFilter25);
		PresetFilter26 presetFilter26 = new PresetFilter26();
		assetCollection495.add(presetFilter26);
		PresetFilter27 presetFilter27 = new PresetFilter27();
		assetCollection495.add(presetFilter27);
		PresetFilter28 presetFilter28 = new PresetFilter28();
		assetCollection495.add(presetFilter28);
		PresetFilter29 presetFilter29 = new PresetFilter29();
		assetCollection495.add(presetFilter29);
		PresetFilter30 presetFilter30 = new PresetFilter30();
		assetCollection495.add(presetFilter30);
		PresetFilter31 presetFilter31 = new PresetFilter31();
		assetCollection495.add(presetFilter31);
		PresetFilter32 presetFilter32 = new PresetFilter32();
		assetCollection495.add(presetFilter32);
		PresetFilter33 presetFilter33 = new PresetFilter33();
		assetCollection495.add(presetFilter33);
		PresetFilter34 presetFilter34 = new PresetFilter34();
		assetCollection495.add(presetFilter34);
		PresetFilter35 presetFilter35 = new PresetFilter35();
		assetCollection495.add(presetFilter35);
		PresetFilter36 presetFilter36 = new PresetFilter36();
		assetCollection495.add(presetFilter36);
		PresetFilter37 presetFilter37 = new PresetFilter37();
		assetCollection495.add(presetFilter37);
		PresetFilter38 presetFilter38 = new PresetFilter38();
		assetCollection495.add(presetFilter38);
		PresetFilter39 presetFilter39 = new PresetFilter39();
		assetCollection495.add(presetFilter39);
		PresetFilter40 presetFilter40 = new PresetFilter40();
		assetCollection495.add(presetFilter40);
		PresetFilter41 presetFilter41 = new PresetFilter41();
		assetCollection495.add(presetFilter41);
		PresetFilter42 presetFilter42 = new PresetFilter42();
		assetCollection495.add(presetFilter42);
		PresetFilter43 presetFilter43 = new PresetFilter43();
		assetCollection495.add(presetFilter43);
		PresetFilter44 presetFilter44 = new PresetFilter44();
		assetCollection495.add(presetFilter44);
		PresetFilter45 presetFilter45 = new PresetFilter45();
		assetCollection495.add(presetFilter45);
		PresetFilter46 presetFilter46 = new PresetFilter46();
		assetCollection495.add(presetFilter46);
		PresetFilter47 presetFilter47 = new PresetFilter47();
		assetCollection495.add(presetFilter47);
		PresetFilter48 presetFilter48 = new PresetFilter48();
		assetCollection495.add(presetFilter48);
		PresetFilter49 presetFilter49 = new PresetFilter49();
		assetCollection495.add(presetFilter49);
		PresetFilter50 presetFilter50 = new PresetFilter50();
		assetCollection495.add(presetFilter50);
		PresetFilter51 presetFilter51 = new PresetFilter51();
		assetCollection495.add(presetFilter51);
		PresetFilter52 presetFilter52 = new PresetFilter52();
		assetCollection495.add(presetFilter52);
		PresetFilter53 presetFilter53 = new PresetFilter53();
		assetCollection495.add(presetFilter53);
		PresetFilter54 presetFilter54 = new PresetFilter54();
		assetCollection495.add(presetFilter54);
		PresetFilter55 presetFilter55 = new PresetFilter55();
		assetCollection495.add(presetFilter55);
		PresetFilter56 presetFilter56 = new PresetFilter56();
		assetCollection495.add(presetFilter56);
		PresetFilter57 presetFilter57 = new PresetFilter57();
		assetCollection495.add(presetFilter57);
		PresetFilter58 presetFilter58 = new PresetFilter58();
		assetCollection495.add(presetFilter58);
		PresetFilter59 presetFilter59 = new PresetFilter59();
		assetCollection495.add(presetFilter59);
		PresetFilter60 presetFilter60 = new PresetFilter60();
		assetCollection495.add(presetFilter60);
		PresetFilter61 presetFilter61 = new PresetFilter61();
		assetCollection495.add(presetFilter61);
		PresetFilter62 presetFilter62 = new PresetFilter62();
		assetCollection495.add(presetFilter62);
		PresetFilter63 presetFilter63 = new PresetFilter63();
		assetCollection495.add(presetFilter63);
		PresetFilter64 presetFilter64 = new PresetFilter64();
		assetCollection495.add(presetFilter64);
		PresetFilter65 presetFilter65 = new PresetFilter65();
		assetCollection495.add(presetFilter65);
		PresetFilter66 presetFilter66 = new PresetFilter66();
		assetCollection495.add(presetFilter66);
		PresetFilter67 presetFilter67 = new PresetFilter67();
		assetCollection495.add(presetFilter67);
		PresetFilter68 presetFilter68 = new PresetFilter68();
		assetCollection495.add(presetFilter68);
		PresetFilter69 presetFilter69 = new PresetFilter69();
		assetCollection495.add(presetFilter69);
		// Six smart sticker groups follow. Each sticker's ImageSource is created from a class
		// rather than a drawable id, and each sticker id ends in an index that matches its
		// position in the group's list: weekday_0 to weekday_6 gives seven entries, date has
		// seven, time eight, clock four, weather cloud three and thermostat three.
		AssetConfig assetConfig567 = editorSDK.getSettings(AssetConfig.class);
		ImageSource imageSource569 = ImageSource.create(WhiteDaySticker.class);
		StickerAsset stickerAsset570 = new StickerAsset("imgly_smart_sticker_weekday_0", imageSource569, 1);
		ImageSource imageSource572 = ImageSource.create(WhiteBlankDaySticker.class);
		StickerAsset stickerAsset573 = new StickerAsset("imgly_smart_sticker_weekday_1", imageSource572, 1);
		ImageSource imageSource575 = ImageSource.create(BlackDaySticker.class);
		StickerAsset stickerAsset576 = new StickerAsset("imgly_smart_sticker_weekday_2", imageSource575, 1);
		ImageSource imageSource578 = ImageSource.create(BlackBlankDaySticker.class);
		StickerAsset stickerAsset579 = new StickerAsset("imgly_smart_sticker_weekday_3", imageSource578, 1);
		ImageSource imageSource581 = ImageSource.create(BlueDaySticker.class);
		StickerAsset stickerAsset582 = new StickerAsset("imgly_smart_sticker_weekday_4", imageSource581, 1);
		ImageSource imageSource584 = ImageSource.create(TransparentDaySticker.class);
		StickerAsset stickerAsset585 = new StickerAsset("imgly_smart_sticker_weekday_5", imageSource584, 1);
		ImageSource imageSource587 = ImageSource.create(NunitoDaySticker.class);
		StickerAsset stickerAsset588 = new StickerAsset("imgly_smart_sticker_weekday_6", imageSource587, 1);
		// The list order set by arrayListOf is the order of the variants inside the group; for
		// example, WhiteDaySticker is first because weekday_0 is passed first.
		ArrayList arrayList589 = CommonUtils.arrayListOf(stickerAsset570, stickerAsset573, stickerAsset576, stickerAsset579, stickerAsset582, stickerAsset585, stickerAsset588);
		StickerAssetGroup stickerAssetGroup592 = new StickerAssetGroup("imgly_smart_sticker_weekday", arrayList589, 1);
		ImageSource imageSource594 = ImageSource.create(WhiteTextSticker.class);
		StickerAsset stickerAsset595 = new StickerAsset("imgly_smart_sticker_date_0", imageSource594, 1);
		ImageSource imageSource597 = ImageSource.create(WhiteBlankSticker.class);
		StickerAsset stickerAsset598 = new StickerAsset("imgly_smart_sticker_date_1", imageSource597, 1);
		ImageSource imageSource600 = ImageSource.create(BlackTextSticker.class);
		StickerAsset stickerAsset601 = new StickerAsset("imgly_smart_sticker_date_2", imageSource600, 1);
		ImageSource imageSource603 = ImageSource.create(BlackBlankSticker.class);
		StickerAsset stickerAsset604 = new StickerAsset("imgly_smart_sticker_date_3", imageSource603, 1);
		ImageSource imageSource606 = ImageSource.create(BlueTextSticker.class);
		StickerAsset stickerAsset607 = new StickerAsset("imgly_smart_sticker_date_4", imageSource606, 1);
		ImageSource imageSource609 = ImageSource.create(TransparentTextSticker.class);
		StickerAsset stickerAsset610 = new StickerAsset("imgly_smart_sticker_date_5", imageSource609, 1);
		ImageSource imageSource612 = ImageSource.create(NunitoTextSticker.class);
		StickerAsset stickerAsset613 = new StickerAsset("imgly_smart_sticker_date_6", imageSource612, 1);
		ArrayList arrayList614 = CommonUtils.arrayListOf(stickerAsset595, stickerAsset598, stickerAsset601, stickerAsset604, stickerAsset607, stickerAsset610, stickerAsset613);
		StickerAssetGroup stickerAssetGroup616 = new StickerAssetGroup("imgly_smart_sticker_date", arrayList614, 1);
		ImageSource imageSource616618 = ImageSource.create(WhiteLeafTimeSticker.class);
		StickerAsset stickerAsset619 = new StickerAsset("imgly_smart_sticker_time_0", imageSource616618, 1);
		ImageSource imageSource621 = ImageSource.create(WhiteTimeTextSticker.class);
		StickerAsset stickerAsset622 = new StickerAsset("imgly_smart_sticker_time_1", imageSource621, 1);
		ImageSource imageSource624 = ImageSource.create(WhiteOutlinedTimeSticker.class);
		StickerAsset stickerAsset625 = new StickerAsset("imgly_smart_sticker_time_2", imageSource624, 1);
		ImageSource imageSource627 = ImageSource.create(WhiteFillTimeSticker.class);
		StickerAsset stickerAsset628 = new StickerAsset("imgly_smart_sticker_time_3", imageSource627, 1);
		ImageSource imageSource630 = ImageSource.create(BlackTimeSticker.class);
		StickerAsset stickerAsset631 = new StickerAsset("imgly_smart_sticker_time_4", imageSource630, 1);
		ImageSource imageSource633 = ImageSource.create(BlackOutlineTimeSticker.class);
		// From time_5 on, the StickerAsset calls drop the trailing 1, and the time, clock, cloud
		// and thermostat groups also use the group constructor without it. The weekday and date
		// groups and time_0 to time_4 pass 1. Which overload runs is decided by this argument
		// count alone.
		StickerAsset stickerAsset634 = new StickerAsset("imgly_smart_sticker_time_5", imageSource633);
		ImageSource imageSource636 = ImageSource.create(BlueTimeSticker.class);
		StickerAsset stickerAsset637 = new StickerAsset("imgly_smart_sticker_time_6", imageSource636);
		ImageSource imageSource639 = ImageSource.create(NunitoBoldTimeSticker.class);
		StickerAsset stickerAsset640 = new StickerAsset("imgly_smart_sticker_time_7", imageSource639);
		ArrayList arrayList641 = CommonUtils.arrayListOf(stickerAsset619, stickerAsset622, stickerAsset625, stickerAsset628, stickerAsset631, stickerAsset634, stickerAsset637, stickerAsset640);
		StickerAssetGroup stickerAssetGroup644 = new StickerAssetGroup("imgly_smart_sticker_time", arrayList641);
		ImageSource imageSource646 = ImageSource.create(WhiteClockSticker.class);
		StickerAsset stickerAsset647 = new StickerAsset("imgly_smart_sticker_time_clock_0", imageSource646);
		ImageSource imageSource649 = ImageSource.create(WhiteBlackClockSticker.class);
		StickerAsset stickerAsset650 = new StickerAsset("imgly_smart_sticker_time_clock_1", imageSource649);
		ImageSource imageSource652 = ImageSource.create(WhiteHandsClockSticker.class);
		StickerAsset stickerAsset653 = new StickerAsset("imgly_smart_sticker_time_clock_2", imageSource652);
		ImageSource imageSource655 = ImageSource.create(BlackClockSticker.class);
		StickerAsset stickerAsset656 = new StickerAsset("imgly_smart_sticker_time_clock_3", imageSource655);
		ArrayList arrayList657 = CommonUtils.arrayListOf(stickerAsset647, stickerAsset650, stickerAsset653, stickerAsset656);
		StickerAssetGroup stickerAssetGroup660 = new StickerAssetGroup("imgly_smart_sticker_time_clock", arrayList657);
		ImageSource imageSource662 = ImageSource.create(WhiteCloudWeatherSticker.class);
		StickerAsset stickerAsset663 = new StickerAsset("imgly_smart_sticker_weather_cloud_0", imageSource662);
		ImageSource imageSource665 = ImageSource.create(WhiteWeatherSticker2.class);
		StickerAsset stickerAsset666 = new StickerAsset("imgly_smart_sticker_weather_cloud_1", imageSource665);
		ImageSource imageSource668 = ImageSource.create(BlackCloudWeatherSticker.class);
		StickerAsset stickerAsset669 = new StickerAsset("imgly_smart_sticker_weather_cloud_2", imageSource668);
		ArrayList arrayList670 = CommonUtils.arrayListOf(stickerAsset663, stickerAsset666, stickerAsset669);
		StickerAssetGroup stickerAssetGroup673 = new StickerAssetGroup("imgly_smart_sticker_weather_cloud", arrayList670);
		ImageSource imageSource675 = ImageSource.create(WhiteThermostatSticker.class);
		StickerAsset stickerAsset676 = new StickerAsset("imgly_smart_sticker_weather_thermostat_0", imageSource675);
		ImageSource imageSource678 = ImageSource.create(WhiteWeatherSticker.class);
		StickerAsset stickerAsset679 = new StickerAsset("imgly_smart_sticker_weather_thermostat_1", imageSource678);
		ImageSource imageSource681 = ImageSource.create(BlackThermostatSticker.class);
		StickerAsset stickerAsset682 = new StickerAsset("imgly_smart_sticker_weather_thermostat_2", imageSource681);
		ArrayList arrayList683 = CommonUtils.arrayListOf(stickerAsset676, stickerAsset679, stickerAsset682);
		StickerAssetGroup stickerAssetGroup686 = new StickerAssetGroup("imgly_smart_sticker_weather_thermostat", arrayList683);
		// The six groups are added through one addAssets call; the single stickers inside them are
		// not added to the sticker collection on their own here.
		BaseFilter[] baseFilterArray697 = new BaseFilter[]{
			stickerAssetGroup592,
			stickerAssetGroup616,
			stickerAssetGroup644,
			stickerAssetGroup660,
			stickerAssetGroup673,
			stickerAssetGroup686
		};
		assetConfig567.addAssets(baseFilterArray697);
		// Runs only after all six groups are in AssetConfig, and receives the whole settings list
		// rather than the groups.
		SmartStickerSetup.configure(editorSDK);
		// nunito_bold and static_bold load the same nunito_bold file, so both ids draw with
		// identical glyphs.
		AssetCollection assetCollection699 = editorSDK.getSettings(AssetConfig.class).getAssetCollection(Font.class);
		Font font700 = new Font("imgly_font_nunito_bold", "fonts/imgly_font_nunito_bold.ttf");
		assetCollection699.add(font700);
		Font font702 = new Font("imgly_font_static_bold", "fonts/imgly_font_nunito_bold.ttf");
		assetCollection699.add(font702);
		// FrameAsset.NONE is added here, in a section of its own after the four frames, whereas
		// the overlay and filter sections add their NONE entry before the others.
		AssetCollection assetCollection704 = editorSDK.getSettings(AssetConfig.class).getAssetCollection(FrameAsset.class);
		FrameAsset frameAsset705 = FrameAsset.NONE;
		assetCollection704.add(frameAsset705);
		// Nine blend-mode assets follow, in the order NORMAL, SCREEN, DARKEN, LIGHTEN, OVERLAY,
		// MULTIPLY, COLOR_BURN, HARD_LIGHT, SOFT_LIGHT. Each id is taken from its mode's getKey(),
		// so an asset and its mode always carry the same key and none is typed by hand.
		AssetCollection assetCollection707 = editorSDK.getSettings(AssetConfig.class).getAssetCollection(BlendModeAsset.class);
		BlendMode blendMode710 = BlendMode.NORMAL;
		String string708 = blendMode710.getKey();
		BlendModeAsset blendModeAsset711 = new BlendModeAsset(string708, blendMode710);
		assetCollection707.add(blendModeAsset711);
		String string713 = screenMode.getKey();
		BlendModeAsset blendModeAsset714 = new BlendModeAsset(string713, screenMode);
		assetCollection707.add(blendModeAsset714);
		BlendMode blendMode716 = BlendMode.DARKEN;
		String string715 = blendMode716.getKey();
		BlendModeAsset blendModeAsset717 = new BlendModeAsset(string715, blendMode716);
		assetCollection707.add(blendModeAsset717);
		String string719 = lightenMode.getKey();
		BlendModeAsset blendModeAsset720 = new BlendModeAsset(string719, lightenMode);
		assetCollection707.add(blendModeAsset720);
		String string722 = overlayMode.getKey();
		BlendModeAsset blendModeAsset723 = new BlendModeAsset(string722, overlayMode);
		assetCollection707.add(blendModeAsset723);
		String string725 = multiplyMode.getKey();
		BlendModeAsset blendModeAsset726 = new BlendModeAsset(string725, multiplyMode);
		assetCollection707.add(blendModeAsset726);
		BlendMode blendMode728 = BlendMode.COLOR_BURN;
		String string727 = blendMode728.getKey();
		BlendModeAsset blendModeAsset729 = new BlendModeAsset(string727, blendMode728);
		assetCollection707.add(blendModeAsset729);
		BlendMode blendMode730 = BlendMode.HARD_LIGHT;
		String string731 = blendMode730.getKey();
		BlendModeAsset blendModeAsset732 = new BlendModeAsset(string731, blendMode730);
		assetCollection707.add(blendModeAsset732);
		BlendMode blendMode734 = BlendMode.SOFT_LIGHT;
		String string733 = blendMode734.getKey();
		BlendModeAsset blendModeAsset735 = new BlendModeAsset(string733, blendMode734);
		assetCollection707.add(blendModeAsset735);
		// The crop aspects that UiConfigAspect's options name.
		AssetCollection cropAspects = editorSDK.getSettings(AssetConfig.class).getAssetCollection(NamedColor.class);
		// Each entry takes an id, a label, a third value, a width, a height and false. The id
		// carries the same two numbers: imgly_crop_16_9 passes 16 and 9, a ratio of about 1.78,
		// and imgly_crop_9_16 passes 9 and 16, 0.5625. This Custom entry is the only one with zero
		// width and height and an empty string instead of null, so a width-to-height ratio taken
		// from it would be 0/0.
		cropAspects.add(new NamedColor("imgly_crop_free", "Custom", "", 0, 0, false));
		cropAspects.add(new NamedColor("imgly_crop_1_1", "Square", null, 1, 1, false));
		// The labels repeat: three entries are Landscape and three Portrait, so only the id tells,
		// for example, 16:9 from 4:3. Each Landscape entry is followed by its Portrait mirror with
		// width and height swapped.
		cropAspects.add(new NamedColor("imgly_crop_16_9", "Landscape", null, 16, 9, false));
		cropAspects.add(new NamedColor("imgly_crop_9_16", "Portrait", null, 9, 16, false));
		cropAspects.add(new NamedColor("imgly_crop_4_3", "Landscape", null, 4, 3, false));
		cropAspects.add(new NamedColor("imgly_crop_3_4", "Portrait", null, 3, 4, false));
		cropAspects.add(new NamedColor("imgly_crop_3_2", "Landscape", null, 3, 2, false));
		cropAspects.add(new NamedColor("imgly_crop_2_3", "Portrait", null, 2, 3, false));
	}
}
