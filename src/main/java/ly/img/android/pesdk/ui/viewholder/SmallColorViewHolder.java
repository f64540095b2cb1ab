/*
 * Binds a ColorOption by painting the whole item view in its color and using its name as the
 * content description. The item view itself takes the clicks and carries the selected state, and
 * the holder has no async data.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;

import androidx.annotation.Keep;

import app.editor.options.ColorOption;
import ui.recycler.SelectionListAdapter;

/**
 * Shows a ColorOption as a plain swatch: the item view itself is painted in the color.
 */
@Keep
public class SmallColorViewHolder extends SelectionListAdapter.ManagedViewHolder<ColorOption, Void> implements View.OnClickListener {

    @Keep
    public SmallColorViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(ColorOption item) {
        itemView.setContentDescription(item.getName());
        itemView.setBackgroundColor(item.getColor().getColorValue());
    }

    @Override
    public void onClick(View view) {
        // A click dispatches the selection first and then the item click.
        dispatchSelection();
        dispatchOnItemClick();
    }

    @Override
    public void setSelectedState(boolean selected) {
        itemView.setSelected(selected);
    }
}
