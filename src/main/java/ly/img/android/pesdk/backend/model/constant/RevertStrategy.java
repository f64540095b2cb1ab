package ly.img.android.pesdk.backend.model.constant;

/**
 * How a settings value is saved into the history and restored from it.
 */
public enum RevertStrategy {
  /** The value is not part of the history. */
  NONE,
  /** The value is immutable and is stored as it is. */
  PRIMITIVE,
  /** The value is copied through a parcel. */
  CLONE_REVERT,
  /** The value is a ValueHolder that is set in place. */
  REVERTIBLE_INTERFACE,
  /** The value is a list of layer settings, each reverted to its own saved state. */
  SETTINGS_LIST_REVERT
}
