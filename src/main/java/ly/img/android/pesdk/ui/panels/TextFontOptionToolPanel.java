/*
 * Lets the user choose the font of the selected text layer from two lists: a horizontal list
 * filled from getFontList and a vertical preview list filled from getFontPreviewList inside an
 * expandable view. onAttached fills both adapters, marks the current layer's font in both, scrolls
 * the horizontal list to it, and registers this panel as the click listener of both. onItemClick
 * keeps both lists in sync, collapses the expand view, stores the font id in UiStateText and
 * applies the font to the selected text layer. Changes are tracked at history level 2 over
 * LayerListSettings.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.settings.StateHandler;
import app.editor.options.FontAsset;
import app.sticker.Font;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigText;
import ly.img.android.pesdk.ui.model.state.UiStateText;
import ly.img.android.pesdk.ui.widgets.DraggableExpandView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.VerticalListView;
import ly.img.android.pesdk.utils.AnimatorEndListener;

/**
 * Is used to control the selected font of {@link TextLayerSettings}
 *
 * @see TextLayerSettings
 */
public class TextFontOptionToolPanel extends AbstractToolPanel implements SelectionListAdapter.OnItemClickListener {

  public HorizontalListView optionList;
  public VerticalListView bigFontList;
  public SelectionListAdapter optionAdapter;
  public SelectionListAdapter bigFontAdapter;
  public DraggableExpandView expandView;
  /**
   * Its fontId records the last picked font, even when no text layer is selected.
   */
  public UiStateText textState;
  public AssetConfig assetConfig;
  public UiConfigText textConfig;
  /**
   * Current attached {@link LayerListSettings}
   */
  public LayerListSettings layerListSettings;

  /**
   * The {@code @Keep} annotation keeps this constructor from being removed by proguard.
   */
  @Keep
  public TextFontOptionToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    textState = stateHandler.getStateModel(UiStateText.class);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    textConfig = stateHandler.getSettingsModel(UiConfigText.class);
    layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
  }

  /**
   * Call on Panel opening
   *
   * @param rootView this view
   */
  @Override
  public final void onAttached(Context context, final View rootView) {
    super.onAttached(context, rootView);

    optionList = rootView.findViewById(R.id.optionList);
    expandView = rootView.findViewById(R.id.expandView);
    bigFontList = rootView.findViewById(R.id.bigFontList);

    // Only a TextLayerSettings selection gets its font preselected. Otherwise layerSettings stays
    // null and nothing is marked.
    AbsLayerSettings selectedLayer = layerListSettings.selectedLayer;
    TextLayerSettings layerSettings = null;
    if (selectedLayer instanceof TextLayerSettings) {
      layerSettings = (TextLayerSettings) selectedLayer;
    }

    bigFontAdapter = new SelectionListAdapter();
    optionAdapter = new SelectionListAdapter();

    optionAdapter.setItems(textConfig.getFontList());
    bigFontAdapter.setItems(textConfig.getFontPreviewList());
    FontAsset selectedFont = null;
    if (layerSettings != null) {
      // Looks the layer's font id up by name in the font list, so the same FontAsset instance is
      // marked in both adapters.
      selectedFont = (FontAsset) textConfig
          .getFontList()
          .findByName(layerSettings.getStickerConfig().font.getId());
      optionAdapter.setSelectedItem(selectedFont);
      bigFontAdapter.setSelectedItem(selectedFont);
    }
    optionAdapter.onItemClickListener = this;
    bigFontAdapter.onItemClickListener = this;

    // Sets the orientation flag of each adapter to match its list.
    optionAdapter.isVertical = false;
    bigFontAdapter.isVertical = true;

    optionList.setAdapter(optionAdapter);
    bigFontList.setAdapter(bigFontAdapter);

    if (selectedFont != null) {
      // The index comes from the same font list the horizontal adapter holds, so it matches that
      // list's positions.
      int index = textConfig.getFontList().indexOfItem(selectedFont);
      optionList.scrollToPosition(index);
    }
  }

  /**
   * Call if a Item get clicked
   *
   * @param item The clicked item
   */
  @Override
  public final void onItemClick(OptionItem item) {
    // Both adapters report clicks here. The cast means every item in both lists must be a
    // FontAsset.
    final FontAsset fontOption = (FontAsset) item;

    expandView.closeAnimated();
    optionAdapter.setSelectedItem(fontOption);
    bigFontAdapter.setSelectedItem(fontOption);
    optionList.scrollItemToVisibleArea(fontOption);
    // Recorded before the layer check, so the choice is kept even without a selected text layer.
    textState.fontId = fontOption.fontId;

    AbsLayerSettings selectedLayer = layerListSettings.selectedLayer;
    TextLayerSettings settings = null;
    if (selectedLayer instanceof TextLayerSettings) {
      settings = (TextLayerSettings) selectedLayer;
    }
    if (settings != null) {
      // The FontAsset is resolved against the Font asset collection, then notifyConfigChanged is
      // called so the change is reported.
      settings.getStickerConfig().font = fontOption.lookup(assetConfig.getAssetCollection(Font.class));
      settings.notifyConfigChanged();
    }
  }

  //region Show Abstract Tool Panel
  @Override
  public final Animator createExitAnimator(final View rootView) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(rootView, "translationY", 0f, optionList.getHeight())
    );
    animatorSet.addListener(new AnimatorEndListener(rootView));

    animatorSet.setDuration(300);
    return animatorSet;
  }

  @Override
  public final Animator createShowAnimator(final View rootView) {
    AnimatorSet animatorSet = new AnimatorSet();
    // Fades both lists, slides the option list up by its height, and slides the expand view up by
    // half of its own height.
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(optionList, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(bigFontList, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(optionList, "translationY", optionList.getHeight(), 0f),
        ObjectAnimator.ofFloat(expandView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(expandView, "translationY", expandView.getHeight() / 2f, 0f)

    );
    animatorSet.addListener(new AnimatorEndListener(optionList, bigFontList));
    animatorSet.setDuration(300);
    return animatorSet;
  }

  @Override
  public final int onBeforeDetach(final View rootView,
                                  final boolean backButtonPressed) {
    int animationTime = super.onBeforeDetach(rootView, backButtonPressed);
    // Collapses the preview list on close and keeps the animation time from the superclass.
    expandView.closeAnimated();
    return animationTime;
  }

  @Override
  public final void onDetached() {
  }

  @Override
  public final int getHistoryLevel() {
    return 2;
  }

  @Override
  public final Class<? extends Settings>[] getHistorySettings() {
    // The history level above is recorded for LayerListSettings only.
    return new Class[]{LayerListSettings.class};
  }
  //endregion Show Abstract Tool Panel

  @Override
  public final int getLayoutResource() {
    return R.layout.imgly_panel_tool_font;
  }
}
