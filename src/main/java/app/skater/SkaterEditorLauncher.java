/*
 * Starts the video editor on the bundled skater clip with one custom audio track, then reports the
 * outcome. start builds a settings list, sets the load source to the clip, registers the audio
 * asset, lists it under a Music category in the audio tool, and launches with request code 66.
 * handleResult later matches that same code and shows a message when the edit is cancelled or
 * saved.
 */
package app.skater;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import id.Section;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.model.state.LoadSettings;
import ly.img.android.pesdk.backend.decoder.AudioSource;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.model.state.UiConfigAudio;
import app.editor.options.AudioCategoryItem;
import app.editor.options.AudioTrackItem;
import app.sticker.AudioOverlay;

import app.editor2.ResourceUriHelper;
import app.event.VideoEditorBuilder;
import editor.settings.VesdkSettings;

import results.EditorResult;

import org.jetbrains.annotations.Nullable;

public final class SkaterEditorLauncher extends Section {
   public SkaterEditorLauncher(AppCompatActivity activity) {
      super(activity);
   }

   @Override
   public void start() {
      VesdkSettings settingsList = new VesdkSettings(false);
      // getSettings returns the LoadSettings held by settingsList, so setting the source here
      // changes what the launched editor loads.
      LoadSettings settings = settingsList.getSettings(LoadSettings.class);
      settings.setSource(ResourceUriHelper.resourceUri(activity, R.raw.skater));
      // The audio tool's library holds the app's own track.
      settingsList.getSettings(AssetConfig.class).addAsset(new AudioOverlay("my_audio", AudioSource.create(ResourceUriHelper.resourceUri(activity, R.raw.my_audio))));
      // The track item names the asset by the same id, my_audio, that was given to the
      // AudioOverlay above, and that shared id is what links the list entry to the registered
      // asset.
      settingsList.getSettings(UiConfigAudio.class).getAudioTrackLists().add(new AudioCategoryItem("music", "Music", new AudioTrackItem("my_audio")));
      // Request code 66 is the value handleResult checks for, so changing one without the other
      // makes every result be ignored.
      new VideoEditorBuilder(activity).withSettings(settingsList).startActivityForResult(activity, 66);
   }

   /**
    * Null data, any other request code, and statuses other than ordinal 0 or ordinal 4 produce no
    * message. Ordinal 0 shows the cancel text, and ordinal 4 shows the saved result URI through
    * showMessage.
    */
   @Override
   public void handleResult(int requestCode, int resultCode, @Nullable Intent data) {
      if (data != null) {
         if (requestCode == 66) {
            EditorResult result = new EditorResult(data);
            int ordinal = result.getStatus().ordinal();
            if (ordinal == 0) {
               this.showMessage("Editor cancelled");
               return;
            }
            if (ordinal == 4) {
               String message = "Result saved at " + result.getResultUri();
               this.showMessage(message);
               return;
            }
         }

      }
   }
}
