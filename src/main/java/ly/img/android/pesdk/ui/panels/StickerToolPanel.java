/*
 * Shows sticker categories in a horizontal list and, depending on the clicked category, fills a
 * RecyclerView grid with its stickers or shows a per-category ImageSourceFragment in a container.
 * A sticker click and an ImageSource passed to onImageSource both end in applyStickerSettings,
 * which either adds a new ImageStickerLayerSettings or replaces the sticker of the layer that was
 * selected at attach time. Dialog items open a StickerFragment tagged
 * CUSTOM_METADATA_FRAGMENT_TAG, and the isPending flag blocks further dialog-item clicks until it
 * is cleared. Custom fragments are tagged CUSTOM_STICKERS_FRAGMENT_TAG plus the category
 * identifier; they are hidden when another category is chosen and removed on attach and detach.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import app.ui.callback.ImageSourceFragment;
import app.ui.callback.ImageSourceListener;
import app.event.BaseEditorActivity;
import app.license.AppContextHolder;
import list.MediaIntents;
import options.CustomStickerCategoryItem;
import app.editor.options.DialogItem;
import app.editor.options.DialogItemBase;
import app.editor.options.IdentifiedItem;
import app.editor.options.StickerCategoryItem;
import app.editor.options.StickerUploadItem;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;
import app.settings.StateHandler;
import asset.StickerAsset;
import sticker.UploadedSticker;
import stickerdialog.StickerFragment;
import stickerdialog.StickerFragmentListener;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.CanvasSettings;
import ly.img.android.pesdk.backend.model.state.LayerListSettings;
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings;
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigSticker;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.model.state.UiStateSticker;
import ly.img.android.pesdk.ui.widgets.DraggableExpandView;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Tool panel that lists the sticker categories and the stickers of the selected category.
 */
public class StickerToolPanel extends AbstractToolPanel implements
  SelectionListAdapter.OnItemClickListener,
  ly.img.android.pesdk.utils.DataSourceArrayList.Callback,
  ImageSourceListener,
  StickerFragmentListener {
  public static final int layoutResource = R.layout.imgly_panel_tool_sticker;
  public DraggableExpandView expandView;
  public HorizontalListView optionList;
  public RecyclerView grid;
  public SelectionListAdapter optionAdapter;
  public SelectionListAdapter gridAdapter;
  public UiConfigSticker uiConfigSticker;
  public LayerListSettings layerListSettings;
  public AssetConfig assetConfig;
  /**
   * Set when a dialog-item click starts. It is cleared by StickerPendingResetListener when the
   * dialog is destroyed, when creating the dialog fails, when a sticker replaces the one in an
   * existing layer, and in onDetached.
   */
  public boolean isPending = false;
  /**
   * Non-null only when an image sticker layer was selected at attach; applyStickerSettings then
   * edits that layer instead of adding one.
   */
  public ImageStickerLayerSettings imageStickerSettings;
  /**
   * Static, so all panel instances share one intent; onAttached resets its data, type and MIME
   * extra, and onItemClick starts a copy of it.
   */
  public static Intent galleryIntent = MediaIntents.createIntent(
    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    "image/*",
    false);
  public FragmentContainerView customStickersContainer;
  public UiStateSticker uiStateSticker;

  @Keep
  public StickerToolPanel(StateHandler stateHandler) {
    super(stateHandler);
    assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
    layerListSettings = stateHandler.getSettingsModel(LayerListSettings.class);
    uiConfigSticker = stateHandler.getSettingsModel(UiConfigSticker.class);
    uiStateSticker = stateHandler.getStateModel(UiStateSticker.class);
  }

  @Override
  public void onImageSource(ImageSource uri) {
    // A random UUID gives each upload its own asset id, formed as imgly_upload_ followed by the
    // UUID string.
    UUID uuid = UUID.randomUUID();
    final UploadedSticker upload = new UploadedSticker("imgly_upload_" + uuid, uri, 1);
    upload.pending = true;
    // The asset is registered on the calling thread, while the layer change is posted to the main
    // thread.
    getStateHandler().getSettingsModel(AssetConfig.class).addAsset(upload);
    ThreadUtils.runOnMainThread(new ThreadUtils.MainThreadRunnable() {
      @Override
      public void run() {
        applyStickerSettings(upload);
      }
    });
  }

  /**
   * Creates a layer for the asset or swaps the asset into the cached layer; in both cases the
   * expand view is closed at the end unless the sticker limit returned early.
   */
  public void applyStickerSettings(StickerAsset upload) {
    if (imageStickerSettings == null) {
      StateHandler stateHandler = getStateHandler();
      SpriteLayerSettings stickerLayerSettings = stateHandler.createSettingsModel(ImageStickerLayerSettings.class, upload);
      // No new layer once as many image stickers stand as the layer type allows (getMaxCount).
      int stickerCount = 0;
      // Counts image sticker layers. Example: with getMaxCount 3 and three such layers present,
      // stickerCount is 3, nothing is added and expandView stays open; a null max means no limit.
      for (Object layer : layerListSettings.layers) {
        stickerCount += layer instanceof ImageStickerLayerSettings ? 1 : 0;
      }
      if (stickerLayerSettings.getMaxCount() != null && stickerCount >= stickerLayerSettings.getMaxCount()) {
        return;
      }
      // In auto-select mode the new layer is handed to selectLayer; otherwise it goes through
      // addLayer and the tool is closed.
      if (stateHandler.getStateModel(CanvasSettings.class).isAutoSelectSprites()) {
        layerListSettings.selectLayer(stickerLayerSettings);
      } else {
        layerListSettings.addLayer(stickerLayerSettings);
        stateHandler.getStateModel(UiStateMenu.class).closeTool(false);
      }
    } else {
      imageStickerSettings.setStickerConfigValue(upload);
      // Stickers with OPTION_MODE_NONE get tint and ink reset to 0, so the previous sticker's
      // colors are not kept.
      if (upload.optionMode == StickerAsset.OPTION_MODE_NONE) {
        imageStickerSettings.setTintColor(0);
        imageStickerSettings.setInkColor(0);
      }

      // Only the replace path clears isPending here; the new-layer path leaves it to the other
      // resets.
      isPending = false;
    }
    if (expandView != null) {
      expandView.closeAnimated();
    }
  }

  /**
   * Hides each fragment whose tag contains CUSTOM_STICKERS_FRAGMENT_TAG, except the one passed in,
   * which is compared by identity; null hides all of them. The transaction is created only when
   * there is something to hide.
   */
  public void hideOtherStickerFragments(Fragment except) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = null;

    for (Fragment fragment : fm.getFragments()) {
      if (fragment == except) {
        continue;
      }

      String tag = fragment.getTag();
      boolean isStickerFragment = tag != null && tag.contains("CUSTOM_STICKERS_FRAGMENT_TAG");
      if (!isStickerFragment) {
        continue;
      }

      if (transaction == null) {
        transaction = fm.beginTransaction();
      }

      // hide() throws for a fragment owned by another FragmentManager.
      transaction.hide(fragment);
    }

    if (transaction != null) {
      // commit() runs later, unlike the commitNow used for removal and adding.
      transaction.commit();
    }
  }

  /**
   * Matches by substring, so the base tag also removes the per-category tags that carry a suffix.
   */
  public void removeStickerFragments(String tagPart) {
    FragmentTransaction transaction = null;
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      String tag = fragment.getTag();
      boolean isStickerFragment = tag != null && tag.contains(tagPart);

      if (!isStickerFragment) {
        continue;
      }

      if (transaction == null) {
        transaction = getSupportFragmentManager().beginTransaction();
      }
      transaction.remove(fragment);
    }
    if (transaction != null) {
      // commit the removal right away
      transaction.commitNow();
    }
  }

  @Override
  public void onAttached(Context context, View root) {
    super.onAttached(context, root);

    // Removes custom sticker fragments left from an earlier attach before any category is chosen.
    removeStickerFragments("CUSTOM_STICKERS_FRAGMENT_TAG");

    // A metadata dialog that is still open from an earlier attach is pointed at this panel.
    DialogFragment metadataFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("CUSTOM_METADATA_FRAGMENT_TAG");
    if (metadataFragment != null) {
      ((StickerFragment) metadataFragment).setStickerPanel(this);
    }

    // Resets the shared static intent so each attach starts from the same gallery request.
    galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});

    // Captured once, so a later change of selection does not change where applyStickerSettings
    // writes.
    imageStickerSettings = layerListSettings.selectedLayer instanceof ImageStickerLayerSettings
      ? (ImageStickerLayerSettings) layerListSettings.selectedLayer : null;

    grid = root.findViewById(R.id.grid);
    optionList = root.findViewById(R.id.optionList);
    expandView = root.findViewById(R.id.expandView);
    customStickersContainer = root.findViewById(R.id.custom_stickers_container);

    ly.img.android.pesdk.utils.DataSourceArrayList stickerList = uiConfigSticker.getStickerLists();
    stickerList.A(this);
    if (optionList != null) {
      optionAdapter = new SelectionListAdapter();
      optionAdapter.setItems(stickerList);
      optionAdapter.onItemClickListener = this;
      optionList.setAdapter(optionAdapter);
    }
    if (grid != null) {
      gridAdapter = new SelectionListAdapter();
      gridAdapter.onItemClickListener = this;
      grid.setAdapter(gridAdapter);
    }

    // walk to the first category entry if the stored index does not point to one
    OptionItem selectedCategory = optionAdapter.getItemAt(uiStateSticker.selectedCategory);
    // The loop runs while the current entry is not a category. For example, if the stored index
    // points at an upload item, the scan restarts at index 0 and stops at the first category
    // entry; the count check keeps it from running past the list.
    int i = 0;
    while (selectedCategory != null && !(selectedCategory instanceof StickerCategoryItem) && !(selectedCategory instanceof CustomStickerCategoryItem)
      && i < optionAdapter.getItemCount()) {
      selectedCategory = optionAdapter.getItemAt(i);
      i++;
    }
    if (selectedCategory != null) {
      optionAdapter.selectItem(selectedCategory);
      optionAdapter.setSelectedItem(selectedCategory);
    }

  }

  @Override
  public void onDetach() {
    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
      if (fragment instanceof ImageSourceFragment) {
        Objects.requireNonNull((ImageSourceFragment) fragment);
      }
    }
    // Both the per-category fragments and the metadata dialog are removed when the panel leaves.
    removeStickerFragments("CUSTOM_STICKERS_FRAGMENT_TAG");
    removeStickerFragments("CUSTOM_METADATA_FRAGMENT_TAG");
  }

  @Override
  public void onDetached() {
    // Clears the flag so a dialog-item click works on the next attach.
    isPending = false;
  }

  @Override
  public int onBeforeDetach(View rootView, boolean force) {

    // Only a forced detach clears the layer selection.
    if (force) {
      layerListSettings.setSelectedLayer(null);
    }
    return super.onBeforeDetach(rootView, force);
  }

  @Override
  public Class<? extends Settings>[] getHistorySettings() {
    return new Class[]{
      LayerListSettings.class
    };
  }

  @Override
  public int getLayoutResource() {
    return layoutResource;
  }

  @Override
  public Animator createExitAnimator(final View root) {
    AnimatorSet animations = new AnimatorSet();

    animations.playTogether(
      ObjectAnimator.ofFloat(root, "alpha", 1, 0),
      ObjectAnimator.ofFloat(root, "translationY", 0, optionList.getHeight()));
    animations.addListener(new ly.img.android.pesdk.utils.AnimatorEndListener(root));
    animations.setDuration(300);
    return animations;
  }

  @Override
  public Animator createShowAnimator(View root) {
    AnimatorSet animations = new AnimatorSet();

    // The option list slides up by its full height and the expand view by half of its height, both
    // fading in over 300 ms.
    animations.playTogether(
      ObjectAnimator.ofFloat(optionList, "alpha", 0, 1),
      ObjectAnimator.ofFloat(expandView, "alpha", 0, 1),

      ObjectAnimator.ofFloat(optionList, "translationY", optionList.getHeight(), 0),
      ObjectAnimator.ofFloat(expandView, "translationY", expandView.getHeight() / 2F, 0)
    );
    animations.addListener(new ly.img.android.pesdk.utils.AnimatorEndListener(optionList, expandView));
    animations.setDuration(300);
    return animations;
  }

  @Override
  public void L(List list, int startPosition, int endPosition) {
  }

  @Override
  public void K(List list, int startPosition) {
  }

  @Override
  public void j(List list, int startPosition) {
  }

  @Override
  public void w(List list, int position) {
    // Waits 100 ms through postDelayed, then smooth-scrolls the category list to the given
    // position.
    optionList.postDelayed(() -> optionList.smoothScrollToPosition(position), 100);
  }

  @Override
  public void M(List list, int startPosition, int endPosition) {
  }

  @Override
  public void o(List list, final int startPosition) {
  }

  @Override
  public void x(
    List list, final int startPosition, final int endPosition) {

    // Waits 100 ms, then scrolls to endPosition, the last position of the range.
    optionList.postDelayed(() -> optionList.smoothScrollToPosition(endPosition), 100);
  }

  @Override
  public void q(List source) {
  }

  @Override
  public void onItemClick(OptionItem item) {
    IdentifiedItem option = (IdentifiedItem) item;
    // While isPending is set, a dialog-item click falls through to the type checks below.
    if (!isPending && option instanceof DialogItemBase) {
      isPending = true;
      IdentifiedItem dialogOption = (DialogItemBase) option;
      // The asset is resolved before the dialog opens and stored in uiStateSticker.pendingUpload.
      final StickerAsset upload = dialogOption.lookup(
        assetConfig.getAssetCollection(StickerAsset.class));
      if (dialogOption instanceof DialogItem) {
        Class<? extends DialogFragment> fragmentClass = ((DialogItem) dialogOption).fragmentClass;
        try {
          final DialogFragment instance = fragmentClass.newInstance();
          ((StickerFragment) instance).setStickerPanel(this);
          uiStateSticker.pendingUpload = upload;
          instance.show(getSupportFragmentManager(),
            "CUSTOM_METADATA_FRAGMENT_TAG");
          // Clears isPending once this dialog's lifecycle reaches ON_DESTROY.
          instance.getLifecycle().addObserver(new StickerPendingResetListener(this));
        } catch (Exception e) {
          e.printStackTrace();
          // A failed dialog creation releases the flag so the item can be clicked again.
          isPending = false;
        }
      } else {
        applyStickerSettings(upload);
      }
    } else if (option instanceof StickerUploadItem) {
      BaseEditorActivity activity = getActivity();
      // Starts a copy of the shared static intent rather than the intent itself.
      Intent intent = new Intent(galleryIntent);
      try {
        activity.startForResult(intent, new StickerGalleryResultListener(this));
      } catch (ActivityNotFoundException ignored) {
        // Shows a message when no activity can handle the gallery intent.
        Toast.makeText(AppContextHolder.getAppContext(), R.string.imgly_no_gallery_found, Toast.LENGTH_LONG).show();
      }
    } else if (option instanceof StickerCategoryItem) {
      // A regular category shows the grid, hides the custom container and hides every custom
      // fragment.
      grid.setVisibility(View.VISIBLE);
      customStickersContainer.setVisibility(View.GONE);

      hideOtherStickerFragments(null);

      int selectedCategoryIndex = optionAdapter.indexOfItem(item);
      // The index is stored in uiStateSticker, where onAttached reads it to restore the category.
      uiStateSticker.selectedCategory = selectedCategoryIndex;
      uiStateSticker.dispatchEvent("UiStateSticker.SELECTED_CATEGORY_CHANGED", false);

      // Jumps back to the top before the grid receives the new category's stickers.
      grid.scrollToPosition(0);
      gridAdapter.setItems(((StickerCategoryItem) item).stickers);

      if (expandView == null) {
        return;
      }

      // Posted, so the open animation runs in a later UI message, after the current click
      // handling.
      expandView.post(expandView::openAnimated);
    } else if (option instanceof CustomStickerCategoryItem) {
      final CustomStickerCategoryItem categoryOption = (CustomStickerCategoryItem) option;

      String tagSuffix = option.getIdentifier();
      // Each custom category owns a fragment tagged with the base tag followed by its identifier.
      final ImageSourceFragment fragment = (ImageSourceFragment) getSupportFragmentManager().findFragmentByTag("CUSTOM_STICKERS_FRAGMENT_TAG" + tagSuffix);

      grid.setVisibility(View.GONE);
      customStickersContainer.setVisibility(View.VISIBLE);

      int selectedCategoryIndex = optionAdapter.indexOfItem(item);
      uiStateSticker.selectedCategory = selectedCategoryIndex;
      uiStateSticker.dispatchEvent("UiStateSticker.SELECTED_CATEGORY_CHANGED", false);

      ImageSourceFragment imageSourceFragment;
      // A missing fragment is created and added with this panel as its listener; an existing one
      // is shown again.
      if (fragment == null) {
        Class<? extends ImageSourceFragment> fragmentClass = categoryOption.fragmentClass;
        ImageSourceFragment instance = null;
        try {
          instance = fragmentClass.newInstance();
          Objects.requireNonNull(instance);
          instance.listener = this;

          // commitNow attaches the fragment at once, before hideOtherStickerFragments runs.
          getSupportFragmentManager().beginTransaction()
            .add(R.id.custom_stickers_container, instance, "CUSTOM_STICKERS_FRAGMENT_TAG" + option.getIdentifier())
            .commitNow();
        } catch (Exception e) {
          e.printStackTrace();
        }
        imageSourceFragment = instance;
      } else {
        // show() throws for a fragment owned by another FragmentManager.
        getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        imageSourceFragment = fragment;
      }
      // Hides the other custom fragments but leaves the current one visible.
      hideOtherStickerFragments(imageSourceFragment);

      if (expandView == null) {
        return;
      }

      expandView.post(expandView::openAnimated);
    }
  }
}
