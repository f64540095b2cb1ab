package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import app.editor.options.SpaceFillItem;
import ui.recycler.SelectionListAdapter;

/**
 * An empty spacer: its size along the list (height in a vertical list, width otherwise) is the
 * item's getHeightPx. It takes no clicks and ignores selection.
 */
@Keep
public class SpaceFillViewHolder extends SelectionListAdapter.ManagedViewHolder<SpaceFillItem, Void> {

    @Keep
    public SpaceFillViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(SpaceFillItem item) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (isInVerticalLayout()) {
            params.height = item.getHeightPx();
        } else {
            params.width = item.getHeightPx();
        }
        itemView.setLayoutParams(params);
    }

    @Override
    public void setSelectedState(boolean selected) {
        // A spacer has no selected look.
    }
}
