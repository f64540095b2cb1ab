/*
 * Holds the editor's main-menu settings: the list of tool entries, an optional initial tool, the
 * single-tool flag and the quick-option rows. Each setting is a delegated property read through
 * the KProperty array built in the static block, so the getters and that array share fixed
 * indices. The constructor lays out the default quick options. onInit then blanks two quick
 * options outside VESDK mode, fills an empty tool list from the licensed and loadable tool panels,
 * and finally calls applyInitialTool to push the single-tool choice into UiStateMenu.
 */
package ly.img.android.pesdk.ui.model.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import kotlin.collections.CollectionsKt;

import com.sSmartEdit.proviadeo.eddittor.R;

import common.ClassChecker;
import app.editor2.CommonUtils;
import kotlin.collections.SetsKt;

import java.util.List;
import java.util.Set;

import app.license.Feature;
import app.license.SettingsMode;

import app.list.KeyedList;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.constant.RevertStrategy;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel;
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel;
import ly.img.android.pesdk.ui.panels.BrushToolPanel;
import ly.img.android.pesdk.ui.panels.FilterToolPanel;
import ly.img.android.pesdk.ui.panels.FocusToolPanel;
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel;
import ly.img.android.pesdk.ui.panels.OverlayToolPanel;
import ly.img.android.pesdk.ui.panels.StickerToolPanel;
import ly.img.android.pesdk.ui.panels.ObviLixToolPanel;
import ly.img.android.pesdk.ui.panels.TextToolPanel;
import ly.img.android.pesdk.ui.panels.TransformToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel;
import ly.img.android.pesdk.utils.DataSourceArrayList;

import app.editor.options.IconOption;
import app.editor.options.ListOption;
import app.editor.options.QuickOptionEntity;
import app.editor.options.SpaceFillItem;
import options.ToolItem;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;


/**
 * Config for the main menu
 */
public class UiConfigMainMenu extends ImglySettings {
	/**
	 * Identifier of the transform tool, one of the identifiers allowed in single tool mode.
	 */
	public static final String TOOL_TRANSFORM_ID = "imgly_tool_transform";
	/**
	 * Set an initial tool on startup.
	 */
	public final ImglySettings.DelegateProperty initialToolValue = new ImglySettings.DelegateProperty<>(null, String.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
	/**
	 * Set the list of tools to show in the mainMenu.
	 */
	public final ImglySettings.DelegateProperty toolList = new ImglySettings.DelegateProperty<>(new KeyedList<ToolItem>(), KeyedList.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
	/**
	 * Enables single tool mode when the tool list holds only one tool that supports it.
	 */
	public final ImglySettings.DelegateProperty singleToolUse = new ImglySettings.DelegateProperty<>(Boolean.TRUE, Boolean.class, RevertStrategy.NONE, true, new String[0], null, null, null, null, null);
	/**
	 * Identifiers of the tools that may run alone; isSingleToolUse checks the list's first tool
	 * against this set, so a lone sticker or text tool never turns on single tool mode.
	 */
	public final Set<String> singleToolAllowedIds = SetsKt.setOf(new String[] {"imgly_tool_composition", "imgly_tool_trim", TOOL_TRANSFORM_ID, "imgly_tool_filter", "imgly_tool_adjustment", "imgly_tool_focus", "imgly_tool_overlay", "imgly_tool_brush"});
	/**
	 * Quick-option rows, assigned in the constructor rather than here because the default rows are
	 * first built and laid out by SpaceFillItem.RowLayout before being wrapped.
	 */
	public final ImglySettings.DelegateProperty quickOptionsList;
	
	/**
	 * Returns true if single tool mode is enabled and the only tool in the list supports it.
	 */
	public final boolean isSingleToolUse() {
		// The size check runs before first(), so an empty list yields false instead of failing.
		// Example: with singleToolUse true, a list holding only "imgly_tool_filter" gives true, a
		// list of only "imgly_tool_text" gives false because that identifier is not in
		// singleToolAllowedIds, and any two tools give false.
		return (Boolean) singleToolUse.getValue(this, $$delegatedProperties[2]) && getToolList().size() == 1 && singleToolAllowedIds.contains(CollectionsKt.first(getToolList()).identifier);
	}
	
	@Override
	public final boolean isTracking() {
		return false;
	}
	
	@Override
	public final void onInit() {
		super.onInit();
		
		// Outside of VESDK the mute and play/pause quick options are replaced by spacers.
		if (getMode2() != SettingsMode.VESDK) {
			int lastIndex = getQuickOptionsList().size() - 1;
			
			// Items are replaced in place rather than removed, so every other quick option keeps
			// its index and row position; ids 3 and 2 are the mute and play/pause entries created
			// in the constructor.
			for (int index = 0; index <= lastIndex; index++) {
				ListOption item = getQuickOptionsList().get(index);
				if (item.id == 3 || item.id == 2) {
					getQuickOptionsList().set(index, new SpaceFillItem(48));
				}
			}
		}
		
		// Defaults are added only while the list is still empty, so a tool list set before onInit
		// is kept untouched; the order of the add calls below becomes the order of the list.
		if (getToolList().size() == 0) {
			boolean videoFeaturesAdded = false;
			// The composition, trim and audio tools are offered only in VESDK mode.
			boolean isShowsUnlockable = getMode2() == SettingsMode.VESDK;
			
			if (isShowsUnlockable) {
				// Each tool below follows the same pattern: it is added only when its feature is
				// allowed and its panel class loads, and a NoClassDefFoundError is swallowed so
				// one absent panel skips just that tool while the rest are still tried.
				if (isActionAllowed(Feature.COMPOSITION)) {
					try {
						ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(VideoCompositionToolPanel.class));
						getToolList().add(new ToolItem("imgly_tool_composition", R.string.vesdk_video_composition_title_name, ImageSource.create(R.drawable.imgly_icon_tool_video_composition)));
						// Set only after a successful add. Example: composition allowed and
						// loadable gives composition without trim, while an absent composition
						// class lets trim be tried.
						videoFeaturesAdded = true;
					} catch (NoClassDefFoundError e) {
					}
				}
				
				// Trim is only offered when the composition tool is not available.
				if (isActionAllowed(Feature.TRIM) && !videoFeaturesAdded) {
					try {
						ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(VideoTrimToolPanel.class));
						getToolList().add(new ToolItem("imgly_tool_trim", R.string.vesdk_video_trim_title_name, ImageSource.create(R.drawable.imgly_icon_tool_trim)));
					} catch (NoClassDefFoundError e) {
					}
				}
				
				if (isActionAllowed(Feature.AUDIO)) {
					try {
						ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(AudioOverlayOptionsToolPanel.class));
						getToolList().add(new ToolItem("imgly_tool_audio_overlay_options", R.string.vesdk_audio_composition_title_name, ImageSource.create(R.drawable.imgly_icon_tool_audio)));
					} catch (NoClassDefFoundError e) {
					}
				}
			}
			
			if (isActionAllowed(Feature.TRANSFORM)) {
				try {
					ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(TransformToolPanel.class));
					getToolList().add(new ToolItem("imgly_tool_transform", R.string.pesdk_transform_title_name, ImageSource.create(R.drawable.imgly_icon_tool_transform)));
				} catch (NoClassDefFoundError e) {
				}
			}
			
			if (isActionAllowed(Feature.FILTER)) {
				try {
					ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(FilterToolPanel.class));
					getToolList().add(new ToolItem("imgly_tool_filter", R.string.pesdk_filter_title_name, ImageSource.create(R.drawable.imgly_icon_tool_filters)));
				} catch (NoClassDefFoundError e) {
				}
			}
			
			if (isActionAllowed(Feature.ADJUSTMENTS)) {
				try {
					ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(AdjustmentToolPanel.class));
					getToolList().add(new ToolItem("imgly_tool_adjustment", R.string.pesdk_adjustments_title_name, ImageSource.create(R.drawable.imgly_icon_tool_adjust)));
				} catch (NoClassDefFoundError e) {
				}
			}
			
			if (isActionAllowed(Feature.FOCUS)) {
				try {
					ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(FocusToolPanel.class));
					getToolList().add(new ToolItem("imgly_tool_focus", R.string.pesdk_focus_title_name, ImageSource.create(R.drawable.imgly_icon_tool_focus)));
				} catch (NoClassDefFoundError e) {
				}
			}
			
			if (isActionAllowed(Feature.STICKER)) {
				try {
					ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(StickerToolPanel.class));
					getToolList().add(new ToolItem("imgly_tool_sticker_selection", R.string.pesdk_sticker_title_name, ImageSource.create(R.drawable.imgly_icon_tool_sticker)));
				} catch (NoClassDefFoundError e) {
				}
			}
			
			if (isActionAllowed(Feature.TEXT)) {
				try {
					ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(TextToolPanel.class));
					getToolList().add(new ToolItem("imgly_tool_text", R.string.pesdk_text_title_name, ImageSource.create(R.drawable.imgly_icon_tool_text)));
				} catch (NoClassDefFoundError e) {
				}
			}
			
			if (isActionAllowed(Feature.TEXT_DESIGN)) {
				try {
					ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(ObviLixToolPanel.class));
					getToolList().add(new ToolItem("imgly_tool_text_design", R.string.pesdk_obviLix_title_name, ImageSource.create(R.drawable.imgly_icon_tool_text_design)));
				} catch (NoClassDefFoundError e) {
				}
			}
			
			if (isActionAllowed(Feature.OVERLAY)) {
				try {
					ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(OverlayToolPanel.class));
					getToolList().add(new ToolItem("imgly_tool_overlay", R.string.pesdk_overlay_title_name, ImageSource.create(R.drawable.imgly_icon_tool_overlay)));
				} catch (NoClassDefFoundError e) {
				}
			}
			
			if (isActionAllowed(Feature.FRAME)) {
				try {
					ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(FrameOptionToolPanel.class));
					getToolList().add(new ToolItem("imgly_tool_frame", R.string.pesdk_frame_title_name, ImageSource.create(R.drawable.imgly_icon_tool_frame)));
				} catch (NoClassDefFoundError e) {
				}
			}
			
			if (isActionAllowed(Feature.BRUSH)) {
				try {
					ClassChecker.ensureLoaded(Reflection.getOrCreateKotlinClass(BrushToolPanel.class));
					getToolList().add(new ToolItem("imgly_tool_brush", R.string.pesdk_brush_title_name, ImageSource.create(R.drawable.imgly_icon_tool_brush)));
				} catch (NoClassDefFoundError e) {
				}
			}
		}
		
		// Runs last so the single-tool check sees the finished tool list.
		applyInitialTool();
	}
	
	/**
	 * Writes the single-tool identifier into UiStateMenu: the first tool's identifier when
	 * isSingleToolUse holds, otherwise null, which clears any earlier value. An initialToolValue
	 * set at the same time is not changed here; it only causes a warning to be logged.
	 */
	public final void applyInitialTool() {
		UiStateMenu menuState = getState(UiStateMenu.class);
		menuState.singleToolId = isSingleToolUse() ? CollectionsKt.first(getToolList()).identifier : null;
		if (menuState.singleToolId != null && (String) initialToolValue.getValue(this, $$delegatedProperties[0]) != null) {
			Log.w("IMG.LY", "Initial tool is ignored while in single tool mode");
		}
	}
	
	public final DataSourceArrayList<ListOption> getQuickOptionsList() {
		// Index 3 of $$delegatedProperties is the quickOptionsList reference and must match the
		// static block's array order.
		return (DataSourceArrayList) quickOptionsList.getValue(this, $$delegatedProperties[3]);
	}
	
	public final KeyedList<ToolItem> getToolList() {
		// Index 1 is the toolList reference.
		return (KeyedList) toolList.getValue(this, $$delegatedProperties[1]);
	}
	
	@Override
	public final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	public UiConfigMainMenu() {
		// Delegates with a null parcel, so default construction runs through the same path as
		// restoring, including building the default quick-option rows.
		this(null);
	}
	
	public UiConfigMainMenu(Parcel parcel) {
		super(parcel);
		
		// Builds three rows of defaults: remove-background (id 4) with mute (id 3), then
		// play/pause (id 2), then undo (0) with redo (1); layoutRows receives quickMenue as the
		// target together with these rows.
		DataSourceArrayList quickMenue = new DataSourceArrayList<>(false, 1, null);
		List[] rows = new List[3];
		QuickOptionEntity[] firstRow = new QuickOptionEntity[2];
		ImageSource removeBgIcon = ImageSource.create(R.drawable.imgly_icon_bgremoval);
		firstRow[0] = new QuickOptionEntity(4, R.string.pesdk_common_remove_bg, removeBgIcon);
		ImageSource muteIcon = ImageSource.create(R.drawable.imgly_icon_mute_unmute);
		firstRow[1] = new QuickOptionEntity(3, R.string.pesdk_editor_title_name, muteIcon);
		rows[0] = CommonUtils.listOf(firstRow);
		ImageSource playPauseIcon = ImageSource.create(R.drawable.imgly_icon_play_pause_option);
		rows[1] = CommonUtils.listOfOne(new QuickOptionEntity(2, R.string.pesdk_editor_title_name, playPauseIcon));
		rows[2] = CommonUtils.listOf(new IconOption[] {
				new IconOption(0, R.drawable.imgly_icon_undo),
				new IconOption(1, R.drawable.imgly_icon_redo)
		});
		SpaceFillItem.RowLayout.layoutRows(quickMenue, (List) CommonUtils.listOf(rows));
		// Assigned only after super(parcel) has run; its revert strategy is PRIMITIVE, unlike the
		// NONE used by the other three properties.
		quickOptionsList = new ImglySettings.DelegateProperty<>(quickMenue, DataSourceArrayList.class, RevertStrategy.PRIMITIVE, true, new String[0], null, null, null, null, null);
	}
	
	public static final class Companion {
	}
	
	static {
		// Property references in the order the getters index them: 0 initialToolValue, 1 toolList,
		// 2 singleToolUse, 3 quickOptionsList. Reordering this array would make each getter read
		// another property.
		KProperty[] properties = new KProperty[] {
				new MutablePropertyReference1Impl(UiConfigMainMenu.class, "initialToolValue", "getInitialToolValue()Ljava/lang/String;", 0),
				new MutablePropertyReference1Impl(UiConfigMainMenu.class, "toolList", "getToolList()Lly/img/android/pesdk/ui/utils/DataSourceIdItemList;", 0),
				new MutablePropertyReference1Impl(UiConfigMainMenu.class, "singleToolUse", "getSingleToolUse()Z", 0),
				new MutablePropertyReference1Impl(UiConfigMainMenu.class, "quickOptionsList", "getQuickOptionsList()Lly/img/android/pesdk/utils/DataSourceArrayList;", 0)
		};
		$$delegatedProperties = properties;
		Companion = new Companion();
		// Recreates instances from a parcel through the Parcel constructor.
		CREATOR = new Parcelable.Creator<UiConfigMainMenu>() {
			
			@Override
			public final UiConfigMainMenu createFromParcel(Parcel source) {
				return new UiConfigMainMenu(source);
			}
			
			@Override
			public final UiConfigMainMenu[] newArray(int size) {
				return new UiConfigMainMenu[size];
			}
		};
	}
	
	public static final KProperty<Object>[] $$delegatedProperties;
	public static final Companion Companion;
	public static final Parcelable.Creator<UiConfigMainMenu> CREATOR;
}
