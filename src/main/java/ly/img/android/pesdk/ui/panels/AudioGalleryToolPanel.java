/*
 * Tool panel that lets the user pick an audio track for the video from categories of tracks. A
 * category list and a track list each use a SelectionListAdapter with this panel as click
 * listener. Choosing a category fills the track list. Choosing a track mutes the video through
 * trimSettings, stores the track in uiStateAudio.audioData and previews it through
 * audioSourcePlayer, and clicking the same track again deselects it. On detach the preview stops,
 * the chosen overlay is looked up, and AudioSourceCacheTask runs on a new thread, which in turn
 * posts ApplyAudioSourceAction to the main thread.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.List;
import java.util.Objects;

import app.editor.options.AudioCategoryItem;
import app.editor.options.AudioTrackItem;
import app.editor.options.IdentifiedItem;
import app.list.KeyedList;
import app.license.AnimatorFactory;
import app.license.Feature;
import app.settings.StateHandler;
import app.sticker.AudioOverlay;
import ly.img.android.pesdk.backend.decoder.sound.AudioSourcePlayer;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.TrimSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigAudio;
import ly.img.android.pesdk.ui.model.state.UiStateAudio;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.DraggableExpandView;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ly.img.android.pesdk.utils.PcmReader;
import ui.recycler.OptionItem;
import ui.recycler.SelectionListAdapter;

/**
 * Receives item clicks from both lists and change callbacks from the track-list data source; of
 * those callbacks only w and x do anything, each by posting work to audioListView.
 */
public class AudioGalleryToolPanel extends AbstractToolPanel implements SelectionListAdapter.OnItemClickListener, DataSourceArrayList.Callback {

    public final UiConfigAudio uiConfigAudio;
    public final VideoState videoState;
    public final AssetConfig assetConfig;
    public final TrimSettings trimSettings;
    public final UiStateMenu uiStateMenu;
    public final UiStateAudio uiStateAudio;
    public final AudioOverlaySettings audioOverlaySettings;

    @Keep
    public AudioGalleryToolPanel(StateHandler stateHandler) {
        super(stateHandler);

        uiConfigAudio = (UiConfigAudio) stateHandler.getStateModel(UiConfigAudio.class);
        uiStateMenu = (UiStateMenu) stateHandler.getStateModel(UiStateMenu.class);
        videoState = (VideoState) stateHandler.getStateModel(VideoState.class);
        assetConfig = (AssetConfig) stateHandler.getStateModel(AssetConfig.class);
        trimSettings = (TrimSettings) stateHandler.getStateModel(TrimSettings.class);
        uiStateAudio = (UiStateAudio) stateHandler.getStateModel(UiStateAudio.class);
        audioOverlaySettings = (AudioOverlaySettings) stateHandler.getStateModel(AudioOverlaySettings.class);
        audioSourcePlayer = new AudioSourcePlayer(stateHandler, null, false, false);
    }

    /**
     * Returns true, so this panel may be cancelled, unlike AudioOverlayOptionsToolPanel.
     */
    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * May be null when the layout has no R.id.expandView; the show animator then targets
     * audioListView, and category clicks skip the expand animation.
     */
    public DraggableExpandView expandView;

    public RecyclerView audioListView;
    public RecyclerView categoryListView;

    public SelectionListAdapter audioListAdapter;
    public SelectionListAdapter categoryListAdapter;

    /**
     * Last clicked track, compared with Objects.equals to spot a second click on the same track;
     * reset to null on deselect and on detach.
     */
    public IdentifiedItem selectedItem;

    /**
     * Its source is replaced on every new track click and set to null on deselect and on detach.
     */
    public final AudioSourcePlayer audioSourcePlayer;

    @Override
    public int getLayoutResource() {
        return R.layout.imgly_panel_tool_audio_gallery;
    }

    @NonNull
    @Override
    public Feature feature() {
        return Feature.AUDIO;
    }

    @Override
    public Class<? extends Settings<?>>[] getHistorySettings() {
        return new Class[0];
    }

    @NonNull
    @Override
    public Animator createShowAnimator(@NonNull View panelView) {
        AnimatorSet animatorSet = AnimatorFactory.create(panelView, "panelView");

        // Heights below are read when the animator is built, so a view not yet laid out has height
        // 0 and only fades without sliding.
        View animatorTargetView = expandView != null ? expandView : audioListView;

        // The category list slides up by its full height and the track area by half its height,
        // both fading in together over 300 ms.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(categoryListView, "alpha", 0F, 1F),
                ObjectAnimator.ofFloat(categoryListView, "translationY", categoryListView.getHeight(), 0),

                ObjectAnimator.ofFloat(animatorTargetView, "alpha", 0F, 1F),
                ObjectAnimator.ofFloat(animatorTargetView, "translationY",
                        animatorTargetView.getHeight() / 2F, 0)
        );
        animatorSet.addListener(new AnimatorEndListener(categoryListView, animatorTargetView));
        animatorSet.setDuration(300);

        return animatorSet;
    }

    @NonNull
    @Override
    public Animator createExitAnimator(@NonNull View panelView) {
        AnimatorSet animatorSet = AnimatorFactory.create(panelView, "panelView");

        // The whole panel fades out and slides down by the track list's height over 300 ms.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1F, 0F),
                ObjectAnimator.ofFloat(panelView, "translationY",
                        0, audioListView.getHeight())
        );
        animatorSet.addListener(new AnimatorEndListener(panelView));
        animatorSet.setDuration(300);
        return animatorSet;
    }


    /**
     * onAttached and both animators dereference categoryListView and audioListView, which are only
     * set here, so this must have run first.
     */
    public void preAttach(@NonNull Context context, @NonNull View toolPanelView) {
        super.preAttach(context, toolPanelView);

        expandView = toolPanelView.findViewById(R.id.expandView);

        audioListView = toolPanelView.findViewById(R.id.songList);
        categoryListView = toolPanelView.findViewById(R.id.optionList);
    }

    @Override
    public void onAttached(@NonNull Context context, @NonNull View panelView) {
        super.onAttached(context, panelView);

        KeyedList<IdentifiedItem> audioTrackLists = uiConfigAudio.getAudioTrackLists();
        audioTrackLists.A(this);
        // The category adapter shows the configured entries, while the track adapter starts empty
        // until a category is clicked.
        categoryListAdapter = new SelectionListAdapter();
        categoryListAdapter.setItems(audioTrackLists);

        categoryListAdapter.onItemClickListener = this;

        categoryListView.setAdapter(categoryListAdapter);

        audioListAdapter = new SelectionListAdapter();
        audioListAdapter.onItemClickListener = this;
        audioListView.setAdapter(audioListAdapter);

        // Picks the first AudioCategoryItem; other entry types are skipped. If none exists,
        // nothing is preselected and the track list stays empty.
        OptionItem audioCategoryItem = null;
        for (Object option : audioTrackLists) {
            if (option instanceof AudioCategoryItem) {
                audioCategoryItem = (OptionItem) option;
                break;
            }
        }

        if (audioCategoryItem != null) {
            categoryListAdapter.selectItem(audioCategoryItem);
            categoryListAdapter.setSelectedItem(audioCategoryItem);
            // The follow-up is posted to categoryListView, so it runs later on the main thread,
            // after this method has returned.
            categoryListView.post(new androidx.compose.ui.platform.q_2(this, 8));
        }
    }

    /**
     * The preview and selection are cleared synchronously, while caching and applying the overlay
     * happen on a separate thread; the base result is returned at once, before that thread
     * finishes.
     */
    @Override
    public int onBeforeDetach(@NonNull View panelView, boolean forResultApplied) {
        audioSourcePlayer.setAudioSource(null);
        audioSourcePlayer.stop();
        // Order matters: the overlay must be looked up while uiStateAudio.audioData still holds the chosen
        // track, because l is cleared next. The overlay is null if no track was chosen.
        AudioOverlay audioOverlay = uiStateAudio.audioData != null ? uiStateAudio.audioData.lookup(assetConfig.getAssetCollection(AudioOverlay.class)) : null;

        uiStateAudio.audioData = null;
        // The panel is kept for its next opening, which starts with no track selected.
        selectedItem = null;

        // The worker caches the overlay's source if needed and then posts ApplyAudioSourceAction;
        // forResultApplied decides there whether the overlay is installed.
        new Thread(new AudioSourceCacheTask(audioOverlay, this, forResultApplied)).start();

        return super.onBeforeDetach(panelView, forResultApplied);
    }


    @Override
    public void onDetached() {
    }

    @Override
    public void o(List<?> list, int position) {
    }

    @Override
    public void j(List<?> list, int position) {
    }

    @Override
    public void K(List<?> list, int position) {
    }

    @Override
    public void q(List<?> list) {
    }

    @Override
    public void w(final List<?> list, final int changed) {
        audioListView.postDelayed(new d1_2(this, changed, 0), 100);
    }

    @Override
    public void x(List<?> list, int positionStart, int positionEnd) {
        audioListView.postDelayed(new e1_2(this, positionStart, positionEnd, 0), 100);
    }

    @Override
    public void L(List<?> list, int positionStart, int positionEnd) {
    }

    @Override
    public void M(List<?> list, int positionStart, int positionEnd) {
    }

    @Override
    public void onItemClick(OptionItem item) {
        // Every clicked item is cast to IdentifiedItem, so both adapters must hold only
        // IdentifiedItem subclasses.
        IdentifiedItem identifiedItem = (IdentifiedItem) item;
        if (identifiedItem instanceof AudioCategoryItem) {
            final int newCategoryIndex = categoryListAdapter.indexOfItem(identifiedItem);
            // The category's position in the adapter is stored in uiStateAudio.audioIndex and then
            // announced through the SELECTED_CATEGORY_CHANGED event.
            uiStateAudio.audioIndex = newCategoryIndex;
            uiStateAudio.dispatchEvent("UiStateAudio.SELECTED_CATEGORY_CHANGED", false);
            // Scrolls to the top before swapping in the new category's tracks, so the list never
            // opens at the old scroll offset.
            audioListView.scrollToPosition(0);
            audioListAdapter.setItems(((AudioCategoryItem) identifiedItem).tracks);
            if (expandView != null) {
                // Expands the track area in a later frame, and only when the layout has an
                // expandView.
                expandView.post(expandView::openAnimated);
            }
        } else if (identifiedItem instanceof AudioTrackItem) {
            // Objects.equals tolerates a null selectedItem; a different track starts a new
            // preview, while the same track clicked again deselects it.
            if (!Objects.equals(selectedItem, identifiedItem)) {
                selectedItem = identifiedItem;
                // Paired with trimSettings.setMuted(false), which ApplyAudioSourceAction calls after the
                // panel detaches.
                trimSettings.setMuted(true);
                uiStateAudio.audioData = ((AudioTrackItem) identifiedItem);
                // If the asset collection has no matching overlay, or the overlay has no
                // audioSource, the player gets a null source, yet play() is still called.
                AudioOverlay audioOverlay = uiStateAudio.audioData.lookup(assetConfig.getAssetCollection(AudioOverlay.class));
                audioSourcePlayer.setAudioSource(audioOverlay != null && audioOverlay.audioSource != null
                        ? new PcmReader(audioOverlay.audioSource, true)
                        : null);
                audioSourcePlayer.play();
            } else {
                // The adapter's visible selection is cleared on a later post, while the field, the
                // preview source and audioData are cleared at once; trimSettings stays muted until
                // ApplyAudioSourceAction unmutes it.
                audioListView.post(() -> audioListAdapter.setSelectedItem(null));
                selectedItem = null;

                audioSourcePlayer.setAudioSource(null);
                uiStateAudio.audioData = null;
            }
        }
    }
}
