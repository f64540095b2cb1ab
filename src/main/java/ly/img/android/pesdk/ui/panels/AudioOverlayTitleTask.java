/*
 * Writes an overlay's title and artist into a TextView when run. With both present it formats them
 * through the vesdk_audio_composition_title string resource; otherwise it shows whichever one is
 * present, or null text when neither is.
 */
package ly.img.android.pesdk.ui.panels;

import android.widget.TextView;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class AudioOverlayTitleTask extends ThreadUtils.MainThreadRunnable {
    public final String name;
    public final String artist;
    public final TextView titleView;

    public AudioOverlayTitleTask(String name, String artist, TextView titleView) {
        super();
        this.name = name;
        this.artist = artist;
        this.titleView = titleView;
    }

    @Override
    public void run() {
        if (name != null && artist != null) {
            titleView.setText(titleView.getResources().getString(R.string.vesdk_audio_composition_title, name, artist));
        } else {
            titleView.setText(name != null ? name : artist);
        }
    }
}
