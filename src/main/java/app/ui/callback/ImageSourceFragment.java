package app.ui.callback;

import androidx.fragment.app.m_2;

public abstract class ImageSourceFragment extends m_2 {
    public ImageSourceListener listener;

    /**
     * Defaults to a no-op so the listener can be called without a null check.
     */
    public ImageSourceFragment() {
        listener = new NoOpImageSourceListener();
    }
}
