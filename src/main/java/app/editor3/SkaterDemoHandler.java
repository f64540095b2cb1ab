/*
 * Launches the video editor preloaded with the bundled skater clip and then reports its outcome.
 * start builds one settings list holding the clip as the only composition part, plus a video
 * library with a clip category containing the same clip and a gallery entry. It then starts the
 * editor under request code 66, the only code handleResult acts on.
 */
package app.editor3;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import id.Section;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.decoder.VideoSource;
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary;
import app.editor.options.GalleryItem;
import app.editor.options.ListOptionVideo;
import app.editor.options.VideoCategoryItem;
import java.util.List;

import app.editor2.ResourceUriHelper;
import app.event.VideoEditorBuilder;
import editor.settings.VesdkSettings;
import app.state.CompositionPartRef;
import results.EditorResult;

public final class SkaterDemoHandler extends Section {
    public SkaterDemoHandler(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void start() {
        VesdkSettings settingsList = new VesdkSettings(false);
        VideoCompositionSettings settings = settingsList.getSettings(VideoCompositionSettings.class);
        settings.addVideo(new CompositionPartRef(ResourceUriHelper.resourceUri(activity, R.raw.skater)));
        // The video library holds the same clip, to be added again from the composition, and the gallery.
        VideoSource skater = VideoSource.create(ResourceUriHelper.resourceUri(activity, R.raw.skater));
        // addAll appends both entries to the clip lists the settings already hold; the clip's own
        // VideoSource also serves as its thumbnail source.
        settingsList.getSettings(UiConfigVideoLibrary.class).getVideoClipLists().addAll(List.of(
                new VideoCategoryItem("clips", "Clips", ImageSource.create(R.drawable.imgly_icon_tool_video_composition),
                        List.of(new ListOptionVideo("skater", "Skater", ImageSource.create(skater), skater))),
                new GalleryItem("gallery", "Gallery", ImageSource.create(R.drawable.imgly_icon_add))));
        // Request code 66 must match the code handleResult checks, or the result is ignored.
        new VideoEditorBuilder(activity).withSettings(settingsList).startActivityForResult(activity, 66);
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent intent) {
        if (intent != null && requestCode == 66) {
            EditorResult result = new EditorResult(intent);
            int ordinal = result.getStatus().ordinal();
            // Any status other than ordinal 0 (cancelled) and 4 (saved) returns without a message.
            if (ordinal != 0) {
                if (ordinal == 4) {
                    showMessage("Result saved at " + result.getResultUri());
                    return;
                }
                return;
            }
            showMessage("Editor cancelled");
            return;
        }
    }
}
