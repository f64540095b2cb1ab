/*
 * Starts an editor on the raw skater resource after looking up the load settings, then reports the
 * outcome of request code 66 through reportError when the edit is cancelled or saved.
 */
package app.skater;

import android.content.Intent;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.model.state.LoadSettings;

import app.editor2.EditorStarter;

import app.launcher.EditorLauncher;

import app.lookup.StateLookup;

import results.EditorResult;

import org.jetbrains.annotations.Nullable;

public final class SkaterEditorSession extends EditorLauncher {
   @Override
   public void launchEditor() {
      LoadSettings settings = (LoadSettings)StateLookup.find(false, LoadSettings.class);
      EditorStarter.start(null, R.raw.skater);
      return;
   }

   /**
    * Only non-null data with request code 66 is examined. Status ordinal 0 yields the cancel text,
    * ordinal 4 yields the saved URI, and every other ordinal is ignored.
    */
   @Override
   public void handleResult(int requestCode, int resultCode, @Nullable Intent data) {
      if (data != null) {
         if (requestCode == 66) {
            EditorResult result = new EditorResult(data);
            int ordinal = result.getStatus().ordinal();
            if (ordinal == 0) {
               this.reportError("Editor cancelled");
               return;
            }
            if (ordinal == 4) {
               String message = "Result saved at " + result.getResultUri();
               this.reportError(message);
               return;
            }
         }

      }
   }
}
