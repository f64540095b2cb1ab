package app.viewholder;

import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Hands a new colour pipette position to the colour view holder on the main thread.
 */
public final class PipettePositionTask extends ThreadUtils.MainThreadRunnable {
    public final ColorViewHolder holder;

    public PipettePositionTask(ColorViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.onPositionChanged();
    }
}
