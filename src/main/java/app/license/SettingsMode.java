package app.license;

/**
 * The product mode of an editor: photo (PESDK) or video (VESDK); UNKNOWN until a state is attached
 * to a handler.
 */
public enum SettingsMode {
  UNKNOWN,
  PESDK,
  VESDK;

  /** The photo tools belong to both modes, the video tools to VESDK only. */
  public boolean hasFeature(Feature feature) {
    switch (this) {
      case VESDK:
        return true;
      case PESDK:
        return !feature.videoOnly;
      default:
        return false;
    }
  }
}
