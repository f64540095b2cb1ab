package app.license;

/**
 * The editor's tools. Video-only tools exist in the VESDK mode only.
 */
public enum Feature {
  TRANSFORM(false),
  FILTER(false),
  ADJUSTMENTS(false),
  FOCUS(false),
  BRUSH(false),
  STICKER(false),
  TEXT(false),
  TEXT_DESIGN(false),
  OVERLAY(false),
  FRAME(false),
  TRIM(true),
  COMPOSITION(true),
  VIDEO_LIBRARY(true),
  AUDIO(true);

  /** Whether the tool works on videos only. */
  public final boolean videoOnly;

  Feature(boolean videoOnly) {
    this.videoOnly = videoOnly;
  }
}
