package app.viewholder;

import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Hands a new smoothed colour pipette colour to the colour view holder on the main thread.
 */
public final class PipetteColorTask extends ThreadUtils.MainThreadRunnable {
    public final ColorViewHolder holder;

    public PipetteColorTask(ColorViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.onColorValueChanged();
    }
}
