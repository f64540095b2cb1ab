/*
 * Parcelable type for editors such as EditorSession, taken by the render callbacks.
 */
package app.render2;

import android.os.Parcelable;

public interface ParcelableEditor extends Parcelable {
}
