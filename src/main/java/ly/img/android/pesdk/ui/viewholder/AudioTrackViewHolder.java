/*
 * Binds an audio track list item in two steps. bindData(data) sets the title, artist and thumbnail
 * right away from the asset looked up in AssetConfig. createAsyncData then builds an ArtistInfo
 * with the duration and a cover bitmap, and bindData(data, artistInfo) writes it into the views.
 * The duration is fetched from the audio source only when the asset holds no positive value, and
 * is stored back on the asset. Clicks on the content holder dispatch an item click and then a
 * selection; the selection state toggles the content holder and the play/pause icon.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.editor.options.AudioTrackItem;

import app.sticker.AudioOverlay;

import kotlin.Lazy;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.Objects;

import kotlin.math.MathKt;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.recycler.SelectionListAdapter;

import ly.img.android.pesdk.backend.decoder.AudioSource;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;

/**
 * Takes AudioTrackItem as its data and ArtistInfo as the result built asynchronously from it;
 * every child view is optional and null checked.
 */
@Keep
public final class AudioTrackViewHolder extends SelectionListAdapter.ManagedViewHolder<AudioTrackItem, AudioTrackViewHolder.ArtistInfo> implements View.OnClickListener {

    /**
     * Settings taken from the state handler in the constructor; its AudioOverlay collection
     * resolves each item to its asset.
     */
    @NotNull
    private final AssetConfig assetConfig;

    @Nullable
    private final ImageSourceView imageView;

    @Nullable
    private final TextView labelView;

    @Nullable
    private final TextView artistView;

    @Nullable
    private final TextView durationView;

    @Nullable
    private final View playPauseIconView;

    @Nullable
    private final View contentHolder;

    /**
     * Lazily decoded placeholder cover, built on first use and then reused by this holder.
     */
    private final Lazy defaultCoverDelegate;

    private final Bitmap getDefaultCover() {
        return (Bitmap) this.defaultCoverDelegate.getValue();
    }

    @Override
    public void bindData(@NotNull AudioTrackItem data) {
        // audio is null when no asset matches the item; the labels then fall back to empty
        // strings.
        AudioOverlay audio = data.lookup(this.assetConfig.getAssetCollection(AudioOverlay.class));
        if (this.labelView != null) {
            String title;
            TextView label = this.labelView;
            if (audio == null || (title = audio.title) == null) {
                title = "";
            }
            label.setText(title);
        }
        if (this.artistView != null) {
            String str;
            TextView artistLabel = this.artistView;
            if (audio == null || (str = audio.artist) == null) {
                str = "";
            }
            artistLabel.setText(str);
        }
        // Only items with their own thumbnail set an image here; the others get a cover from the
        // asynchronous step.
        if (data.hasThumbnail()) {
            ImageSource thumbnailSource = data.getThumbnailSource();
            if (!(thumbnailSource == null || this.imageView == null)) {
                this.imageView.setImageSource(thumbnailSource);
            }
        }
    }

    @Nullable
    @Override
    public ArtistInfo createAsyncData(@NotNull AudioTrackItem data) {
        // Returns null when no asset matches, so no ArtistInfo is produced for that item.
        AudioOverlay audio = data.lookup(this.assetConfig.getAssetCollection(AudioOverlay.class));
        ArtistInfo artistInfo = null;
        Bitmap cover = null;
        if (audio != null) {
            String title = audio.getTitle();
            String artist = audio.getArtist();
            Integer duration = audio.duration;
            // A stored duration of zero or less counts as missing and triggers a fetch.
            if (duration != null && !(duration.intValue() > 0)) {
                duration = null;
            }
            int durationInSeconds;
            if (duration == null) {
                // No stored duration: read it from the source and store it on the asset.
                AudioSource.FormatInfo fetchFormatInfo = audio.audioSource.fetchFormatInfo();
                // Without format info, -1 is stored on the asset and displayed; because -1 is not
                // positive, the next call fetches again.
                Number fetchedDuration = fetchFormatInfo == null ? -1 : fetchFormatInfo.getDurationInSeconds();
                audio.duration = fetchedDuration.intValue();
                durationInSeconds = fetchedDuration.intValue();
            } else {
                durationInSeconds = duration;
            }
            // A cover is fetched only when the item has no thumbnail and an image view exists; a
            // missing embedded cover falls back to the placeholder.
            if (!data.hasThumbnail() && this.imageView != null) {
                cover = audio.audioSource.fetchMetadata().getCover();
                if (cover == null) {
                    cover = getDefaultCover();
                }
            }
            artistInfo = new ArtistInfo(
                    title,
                    artist,
                    durationInSeconds,
                    cover);
        }
        return artistInfo;
    }

    @Override
    public void bindData(@NotNull AudioTrackItem data, @NotNull ArtistInfo artistInfo) {
        super.bindData(data, artistInfo);
        if (this.labelView != null) {
            ((TextView) this.labelView).setText(artistInfo.title);
        }
        if (this.artistView != null) {
            ((TextView) this.artistView).setText(artistInfo.artist);
        }
        if (this.durationView != null) {
            TextView durationText = this.durationView;
            // Splits the seconds into minutes and a remainder for the track time string: 125 s
            // gives mins = floor(125 / 60) = 2 and 125 - 120 = 5 s.
            float totalSeconds = (long) artistInfo.durationInSeconds;
            long mins = (long) (float) Math.floor(totalSeconds / 60.0F);
            durationText.setText(durationText.getResources().getString(R.string.vesdk_audio_composition_track_time,
                    Long.valueOf(mins),
                    Long.valueOf((long) (totalSeconds - (60.0F * mins)))));
        }
        // A null cover leaves whatever image is already shown.
        if (artistInfo.cover != null && this.imageView != null) {
            this.imageView.setImageBitmap(artistInfo.cover);
        }
    }

    @Keep
    public AudioTrackViewHolder(@NotNull View view) {
        super(view);
        // Creates the lazy delegate; the placeholder bitmap is decoded only when getDefaultCover
        // is first called.
        this.defaultCoverDelegate = LazyKt.lazy(new DefaultCoverFunction());
        // stateHandler comes from the base holder and is available once super(view) has run.
        Settings settings = this.stateHandler.getSettings(AssetConfig.class);
        this.assetConfig = (AssetConfig) settings;
        this.imageView = (ImageSourceView) view.findViewById(R.id.image);
        this.labelView = (TextView) view.findViewById(R.id.label);
        this.artistView = (TextView) view.findViewById(R.id.artist);
        this.durationView = (TextView) view.findViewById(R.id.duration);
        this.playPauseIconView = view.findViewById(R.id.play_pause_icon);
        View contentHolder = view.findViewById(R.id.contentHolder);
        View view2 = null;
        // Only a content holder that is present gets the click listener; without one, clicks are
        // not handled by this holder.
        if (contentHolder != null) {
            view2 = contentHolder;
            view2.setOnClickListener(this);
        }
        this.contentHolder = view2;
    }

    @Override
    public void onClick(@NotNull View view) {
        // This holder dispatches the item click before the selection.
        dispatchOnItemClick();
        dispatchSelection();
    }

    @Override
    public void setSelectedState(boolean state) {
        if (this.contentHolder != null) {
            this.contentHolder.setSelected(state);
        }
        if (this.playPauseIconView != null) {
            // The play/pause icon is enabled only while the item is selected.
            this.playPauseIconView.setEnabled(state);
        }
    }

    /**
     * Value holder for the asynchronously gathered data; equals and hashCode cover all four
     * fields, and cover is compared through Objects.equals.
     */
    public static final class ArtistInfo {
        @NotNull
        public final String artist;
        @Nullable
        public final Bitmap cover;
        public final int durationInSeconds;
        @NotNull
        public final String title;

        @NotNull
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("ArtistInfo(title=");
            builder.append(this.title);
            builder.append(", artist=");
            builder.append(this.artist);
            builder.append(", durationInSeconds=");
            builder.append(this.durationInSeconds);
            builder.append(", cover=");
            builder.append(this.cover);
            builder.append(')');
            return builder.toString();
        }

        /**
         * Combines title, artist, duration and cover with the factor 31; a null cover counts as 0.
         */
        @Override
        public int hashCode() {
            int hashCode;
            int result = this.title.hashCode() * 31;
            int result2 = (this.artist.hashCode() + result) * 31;
            int result3 = (this.durationInSeconds + result2) * 31;
            Bitmap bitmap = this.cover;
            if (bitmap != null) {
                hashCode = bitmap.hashCode();
            } else {
                hashCode = 0;
            }
            return result3 + hashCode;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ArtistInfo)) {
                return false;
            }
            ArtistInfo other2 = (ArtistInfo) other;
            if (!Objects.equals(this.title, other2.title) ||
                    !Objects.equals(this.artist, other2.artist) ||
                    this.durationInSeconds != other2.durationInSeconds ||
                    !Objects.equals(this.cover, other2.cover)) {
                return false;
            }
            return true;
        }

        public ArtistInfo(@NotNull String title, @NotNull String artist, int durationInSeconds, @Nullable Bitmap cover) {
            this.title = title;
            this.artist = artist;
            this.durationInSeconds = durationInSeconds;
            this.cover = cover;
        }
    }

    /**
     * Supplies the placeholder cover to defaultCoverDelegate.
     */
    private final class DefaultCoverFunction extends Lambda<Bitmap> implements Function0<Bitmap> {
        DefaultCoverFunction() {
            super(0);
        }

        @NotNull
        @Override
        public final Bitmap invoke() {
            // Decodes the placeholder album art to a square of round(64 * uiDensity) pixels, e.g.
            // 160 x 160 at density 2.5.
            return ImageSource.create(R.drawable.imgly_placeholder_album_cover)
                    .getBitmap(MathKt.roundToInt(AudioTrackViewHolder.this.uiDensity * (float) 64),
                            MathKt.roundToInt(AudioTrackViewHolder.this.uiDensity * (float) 64), true);
        }
    }
}
