package ly.img.android.pesdk.backend.model.constant;

/**
 * Whether the editor exports when the user saves: always, only when the edit changed something,
 * or never (the source is handed back as it is).
 */
public enum OutputMode {
  EXPORT_ALWAYS,
  EXPORT_IF_NECESSARY,
  EXPORT_NEVER
}
