package ly.img.android.pesdk.backend.model.constant;

/**
 * The file format of an export; AUTO lets the editor choose by the source (see
 * EditorSaveState.resolveOutputFormat).
 */
public enum ExportFormat {
  AUTO(null, null),
  IMAGE_JPEG("image/jpeg", ".jpg"),
  IMAGE_PNG("image/png", ".png"),
  VIDEO_MP4("video/mp4", ".mp4");

  /** The MIME type of the files of this format; null for AUTO. */
  public final String mimeType;
  /** The file name extension, with its dot; null for AUTO. */
  public final String extension;

  ExportFormat(String mimeType, String extension) {
    this.mimeType = mimeType;
    this.extension = extension;
  }
}
