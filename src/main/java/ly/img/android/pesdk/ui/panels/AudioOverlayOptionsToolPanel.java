/*
 * Tool panel shown while an audio overlay is edited: it shows the track title and artist, a volume
 * slider and a quick-option list taken from uiConfigAudio. When attached with no overlay set, it
 * opens the audio gallery sub-tool at once. It cannot be cancelled, and canDetach blocks leaving
 * while the composition has no video parts and the loaded source is empty; a blocked detach is
 * reported to UiStateMenu as a cancel click. updatePanelVisibility drives the show and exit
 * animators, cancelling any running one before starting the one that matches whether this panel is
 * current.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.ArrayList;

import app.license.AnimatorFactory;
import app.license.Feature;
import app.editor.options.QuickOptionEntity;
import app.editor.options.ListOption;
import app.settings.StateHandler;
import app.sticker.AudioOverlay;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.model.state.VideoState;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.model.state.UiConfigAudio;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.HorizontalListView;
import ly.img.android.pesdk.ui.widgets.SeekSlider;
import ly.img.android.pesdk.utils.AnimatorEndListener;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import ui.recycler.SelectionListAdapter;

public class AudioOverlayOptionsToolPanel extends AbstractToolPanel {

    public final VideoCompositionSettings videoCompositionSettings;
    public final AudioOverlaySettings audioOverlaySettings;
    public final VideoState videoState;
    public final UiStateMenu uiStateMenu;
    public final LoadState loadState;
    public final UiConfigAudio uiConfigAudio;
    /**
     * Holds the last animator started by updatePanelVisibility, so the next visibility change can
     * cancel it first; null until the first call.
     */
    public Animator currentAnimator;

    @Keep
    public AudioOverlayOptionsToolPanel(StateHandler stateHandler) {
        super(stateHandler);

        videoCompositionSettings = (VideoCompositionSettings) stateHandler.getStateModel(VideoCompositionSettings.class);
        audioOverlaySettings = (AudioOverlaySettings) stateHandler.getStateModel(AudioOverlaySettings.class);
        videoState = (VideoState) stateHandler.getStateModel(VideoState.class);
        uiStateMenu = (UiStateMenu) stateHandler.getStateModel(UiStateMenu.class);
        loadState = (LoadState) stateHandler.getStateModel(LoadState.class);
        uiConfigAudio = (UiConfigAudio) stateHandler.getStateModel(UiConfigAudio.class);
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.imgly_panel_tool_audio_composition;
    }

    /**
     * Created with the panel, but it receives the quick-option items only when the layout has
     * R.id.quickOptionList.
     */
    public SelectionListAdapter quickOptionAdapter = new SelectionListAdapter();

    @NonNull
    @Override
    public Feature feature() {
        return Feature.AUDIO;
    }

    @Override
    public Class<? extends Settings<?>>[] getHistorySettings() {
        return new Class[0];
    }

    @Override
    public boolean canDetach() {
        // The read lock is paired with its release in finally, so it is released even if getVideosValue() throws.
        videoCompositionSettings.acquirePartListReadLock();
        boolean canDetach;
        try {
            videoCompositionSettings.getVideosValue();
            // Detaching is only blocked while there are no parts and the loaded video source is empty.
            canDetach = true;
            if (videoCompositionSettings.getVideosValue().isEmpty()) {
                // Example: with no parts and a null active source, detaching is still allowed;
                // only a non-null source of type EMPTY blocks it.
                VideoSource source = loadState.getActiveVideoSource();
                if (source != null && source.getSourceType() == VideoSource.SOURCE_TYPE.EMPTY) {
                    canDetach = false;
                }
            }
        } finally {
            videoCompositionSettings.releasePartListReadLock();
        }
        return canDetach;
    }

    @Override
    public void onDetachPrevented(Boolean forApply) {
        super.onDetachPrevented(forApply);
        ((UiStateMenu) getStateHandler().get(Reflection.getOrCreateKotlinClass(UiStateMenu.class))).notifyCancelClicked();
    }

    /**
     * The quick-option list from uiConfigAudio; it stays null until onAttached finds the option
     * list view, which is why onMenuChanged checks it first.
     */
    public DataSourceArrayList eventBus;

    @Override
    public void onAttached(@NonNull Context context, @NonNull View panelView) {
        super.onAttached(context, panelView);

        HorizontalListView layerOptionList = panelView.findViewById(R.id.quickOptionList);
        if (layerOptionList != null) {
            // The cast requires getQuickOptionList() to return a DataSourceArrayList.
            eventBus = (DataSourceArrayList) uiConfigAudio.getQuickOptionList();
            quickOptionAdapter.setItems(eventBus);
            quickOptionAdapter.onItemClickListener = new PanelItemClickListener(this, 0);
            layerOptionList.setAdapter(quickOptionAdapter);
        }

        // With no overlay yet, the gallery sub-tool opens right away so a track can be chosen; in
        // that case createShowAnimator also sets this panel to GONE.
        if (audioOverlaySettings.getAudioOverlay() == null) {
            uiStateMenu.openSubTool("imgly_tool_audio_gallery");
        }
    }

    public void onMenuChanged(@NonNull HistoryState newHistoryState) {
        // List was not loaded yet
        if (eventBus == null) {
            return;
        }
        // Casts eventBus to an ArrayList of ListOption, so the list must hold only ListOption
        // elements; entries that are not QuickOptionEntity are left as they are.
        for (ListOption item : (ArrayList<ListOption>) eventBus) {
            if (item instanceof QuickOptionEntity) {
                QuickOptionEntity quickOptionEntity = (QuickOptionEntity) item;
                // Only the option with id 0 can be toggled, and only while videoState.isPlaying() is
                // true. Every other quick option is cleared.
                quickOptionEntity.toggled = quickOptionEntity.id == 0 && videoState.isPlaying();
                // Marking each entity dirty makes the adapter rebind it with its new toggled
                // state.
                quickOptionAdapter.markDirty(item);
            }
        }
    }

    @Override
    public void onDetached() {
    }

    public void preAttach(@NonNull Context context, @NonNull View toolPanelView) {
        // The title and slider views are both optional, and each is skipped when the layout lacks
        // it.
        super.preAttach(context, toolPanelView);

        titleView = toolPanelView.findViewById(R.id.title);

        if (titleView != null) {
            // The title is blanked first and then filled by updateTitle from the current overlay,
            // so without an overlay the title stays empty.
            titleView.setText("");
        }

        updateTitle();

        final SeekSlider seekBar = toolPanelView.findViewById(R.id.seekBar);
        if (seekBar != null) {
            // Values run from -1 to 1 and snap to 0, with 0 as the neutral point. The start value
            // comes from getVolume(), and each change is written back through setVolume(value).
            seekBar.setMin(-1F);
            seekBar.setMax(1F);
            seekBar.setSnapValue(0F);
            seekBar.setNeutralStartPoint(0F);

            // Example: a stored volume of 0.5 places the thumb halfway between the neutral point 0
            // and the maximum 1.
            seekBar.setValue(audioOverlaySettings.getVolume());
            seekBar.setOnSeekBarChangeListener(new SeekSlider.a_2() {
                @Override
                public void a(SeekSlider seekSlider, float value) {
                    audioOverlaySettings.setVolume(value);
                }

                @Override
                public void b(SeekSlider seekSlider) {
                }
            });
        }
    }

    public TextView titleView;

    /**
     * Does nothing until preAttach has found a title view.
     */
    public void updateTitle() {
        if (titleView == null) {
            return;
        }

        AudioOverlay settings = audioOverlaySettings.getAudioOverlay();
        String songTitle = settings == null ? null : settings.getTitle();
        // Empty strings become null for both title and artist, so AudioOverlayTitleTask treats a
        // blank field as missing; a title "Song" with an empty artist shows just "Song".
        songTitle = songTitle == null || songTitle.length() == 0 ? null : songTitle;

        String artistName = settings == null ? null : settings.getArtist();
        artistName = artistName == null || artistName.length() == 0 ? null : artistName;

        new AudioOverlayTitleTask(songTitle, artistName, titleView).invoke();
    }

    public void updatePanelVisibility(@NonNull UiStateMenu menuState) {
        // Cancelling first keeps a show and an exit from running at once.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        // Intrinsics.areEqual is a null-safe equals; the show animator runs when this instance is
        // the menu's current panel, and the exit animator runs otherwise.
        if (Intrinsics.areEqual(menuState.getCurrentPanel(), this)) {
            currentAnimator = createShowAnimator(this.toolView);
        } else {
            currentAnimator = createExitAnimator(this.toolView);
        }

        currentAnimator.start();
    }

    @NonNull
    @Override
    public Animator createShowAnimator(@NonNull View panelView) {
        // Visibility is set before animating: GONE when no overlay is set, so the panel stays
        // hidden even though the fade still runs.
        panelView.setVisibility(audioOverlaySettings.getAudioOverlay() == null ? View.GONE : View.VISIBLE);
        AnimatorSet result = new AnimatorSet();
        result.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0F, 1F),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.getHeight(), 0)
        );
        result.addListener(new AnimatorEndListener(panelView));
        result.setDuration(300);
        return result;
    }

    @NonNull
    @Override
    public Animator createExitAnimator(@NonNull View panelView) {
        AnimatorSet result = AnimatorFactory.create(panelView, "panelView");
        result.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", panelView.getAlpha(), 0F),
                ObjectAnimator.ofFloat(panelView, "translationY", 0, panelView.getHeight())
        );
        result.addListener(new AnimatorEndListener(panelView));
        result.setDuration(600);
        return result;
    }

}
