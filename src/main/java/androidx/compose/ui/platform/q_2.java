package androidx.compose.ui.platform;

import android.view.View;

import ly.img.catalog.MainActivity;

/**
 * The app's merged lambdas that run as a Runnable; kind picks the body and the type of target.
 */
public final class q_2 implements Runnable {
    public final Object target;
    public final int kind;

    public q_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10: {
                // MainActivity's loading views give way to the list, and the marker that makes
                // the next start skip them is stored.
                MainActivity activity = (MainActivity) this.target;
                activity.getLayout().setVisibility(View.VISIBLE);
                activity.getBar().setVisibility(View.GONE);
                activity.getImg().setVisibility(View.GONE);
                activity.getTxt().setVisibility(View.GONE);
                activity.getSharedPreferences(activity.getPackageName(), 0).edit()
                        .putString("back3.png", "back3.png").apply();
                return;
            }
            case 8: {
                // The audio gallery's category list shows the category selected on opening.
                ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel panel = (ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel) this.target;
                panel.categoryListView.scrollToPosition(Math.max(panel.categoryListAdapter.selectedIndex(), 0));
                return;
            }
            default:
                throw new IllegalStateException("no lambda of kind " + this.kind);
        }
    }
}
