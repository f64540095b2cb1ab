package ly.img.android.pesdk.ui.panels;

import android.view.View;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.ui.callback.ImageSourceFragment;
import app.ui.callback.ImageSourceListener;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.VideoState;

/**
 * Click handler for two owners, chosen by type. 0 switches between stopPlayback() and startPlayback() on the trim panel's
 * VideoState; any other value sends a fixed sticker drawable.
 */
public final class f2 implements View.OnClickListener {
    public final int g;
    public final Object h;

    @Override
    public final void onClick(View view) {
        switch (g) {
            case 0:
                {
                    VideoTrimToolPanel panel = (VideoTrimToolPanel) this.h;
                    // isPlaying() is read once before branching, so a single click calls exactly one of
                    // stopPlayback() or startPlayback().
                    boolean running = panel.videoState.isPlaying();
                    VideoState videoState = panel.videoState;
                    if (running) {
                        videoState.stopPlayback();
                    } else {
                        videoState.startPlayback();
                    }
                    return;
                }
            default:
                {
                    ImageSourceFragment fragment = (ImageSourceFragment) this.h;
                    ImageSourceListener listener = fragment.listener;
                    // Every click creates a new ImageSource for the same drawable resource and
                    // passes it to the fragment's listener.
                    ImageSource source = ImageSource.create(R.drawable.imgly_sticker_emoticons_hitman);
                    listener.onImageSource(source);
                    return;
                }
        }
    }

    public f2(Object owner, int type) {
        g = type;
        h = owner;
    }
}
