/*
 * Shows a blend mode option as a label inside a content holder. Selecting it marks the holder
 * selected and scales the whole item to full size, while deselected items are shrunk. Clicks
 * dispatch a selection and then an item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.editor.options.BaseItem;

import com.sSmartEdit.proviadeo.eddittor.R;

import org.jetbrains.annotations.NotNull;

import ui.recycler.SelectionListAdapter;

@Keep
public class BlendModeViewHolder extends SelectionListAdapter.ManagedViewHolder<BaseItem, Void> implements View.OnClickListener {

    public final View contentHolder;

    private final TextView textView;

    /**
     * These scale values are static and mutable, so they are shared by every instance, and a
     * change applies at the next setSelectedState. Deselected items are drawn at about 78%, so 90
     * px becomes 70 px.
     */
    public static float SELECTED_SCALE_VALUE = 1F;
    public static float DESELECTED_SCALE_VALUE = 0.7777778F;

    /**
     * Creates a BlendModeViewHolder
     *
     * @param itemView the actual view to display
     */
    @Keep
    public BlendModeViewHolder(@NotNull View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.label);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        contentHolder.setOnClickListener(this);
    }

    /**
     * @inheritDoc
     */
    @Override
    public void bindData(@NotNull final BaseItem item) {
        // The name also serves as the accessibility content description.
        itemView.setContentDescription(item.getName());
        if (textView != null) textView.setText(item.getName());
    }

    /**
     * @inheritDoc
     */
    @Override
    public void onClick(View view) {
        dispatchSelection();
        dispatchOnItemClick();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setSelectedState(final boolean state) {
        contentHolder.setSelected(state);
        float scaleValue = state ? SELECTED_SCALE_VALUE : DESELECTED_SCALE_VALUE;

        itemView.setScaleX(scaleValue);
        itemView.setScaleY(scaleValue);
    }
}
