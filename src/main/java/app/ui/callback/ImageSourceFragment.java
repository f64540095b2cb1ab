/*
 * Base fragment whose listener defaults to a no-op, so the field is non-null until a caller
 * replaces it.
 */
package app.ui.callback;

import androidx.fragment.app.Fragment;

public abstract class ImageSourceFragment extends Fragment {
    public ImageSourceListener listener;

    public ImageSourceFragment() {
        listener = new NoOpImageSourceListener();
    }
}
