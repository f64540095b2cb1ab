package ly.img.android.pesdk.backend.model.constant;

/**
 * Where an export is written (see EditorSaveState.createOutputUri): a temp file, the uri set in
 * SaveSettings, or a new file built from SaveSettings' folder and name.
 */
public enum OutputType {
  TEMP,
  USER_URI,
  FOLDER_AND_NAME
}
