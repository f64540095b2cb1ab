/*
 * Shows a colour option as a swatch and label, and remembers the bound option so that pipette
 * updates can be written into it. onColorValueChanged and onPositionChanged act only when the
 * selected, attached option is a PipetteColorOption. They copy the picked colour or position from
 * the shared ColorPipetteState into that option. Clicks dispatch a selection and then an item
 * click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.ColorOption;
import app.editor.options.PipetteColorOption;

import org.jetbrains.annotations.NotNull;

import ui.recycler.SelectionListAdapter;

import ly.img.android.pesdk.backend.model.state.ColorPipetteState;

/**
 * Display a Color via a View
 */
@Keep
public class ColorViewHolder extends SelectionListAdapter.ManagedViewHolder<ColorOption, Void> implements View.OnClickListener {

    private final TextView textView;
    private final View colorView;
    private final View itemOptionIcon;

    public final View contentHolder;
    /**
     * Set in bindData; it is null before the first bind, and the pipette updates then do nothing.
     */
    private ColorOption currentItem;
    /**
     * Read during construction from the base holder's state handler and kept for the pipette
     * updates.
     */
    private ColorPipetteState colorPipetteState = getStateHandler().getState(ColorPipetteState.class);

    /**
     * Creates a ColorViewHolder
     *
     * @param itemView the actual view of the holder
     */
    @Keep
    public ColorViewHolder(@NotNull View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.label);
        colorView = itemView.findViewById(R.id.colorView);
        contentHolder = itemView.findViewById(R.id.contentHolder);
        itemOptionIcon = itemView.findViewById(R.id.itemOptionIcon);
        contentHolder.setOnClickListener(this);
    }

    /**
     * Bind the views to the given data
     *
     * @param item the ColorOption to bind
     */
    @Override
    public void bindData(@NotNull final ColorOption item) {
        currentItem = item;
        itemView.setContentDescription(item.getName());
        if (textView != null) textView.setText(item.getName());
        if (colorView != null) colorView.setBackgroundColor(item.getColor().getColorValue());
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
        // The option icon is shown only on the selected item and is removed from the layout
        // otherwise.
        if (itemOptionIcon != null) itemOptionIcon.setVisibility(state ? View.VISIBLE : View.GONE);
        contentHolder.setSelected(state);
    }


    public void onColorValueChanged() {
        // Only the holder that is selected and attached takes over the pipette values.
        if (contentHolder.isSelected() && isAttached) {
            ColorOption item = currentItem;
            // Writes the pipette's selected colour into the option's pipette colour.
            if (item instanceof PipetteColorOption) {
                ((PipetteColorOption) item).pipetteColor.colorValue = colorPipetteState.selectedColor;
                // Redraws the item so that the swatch shows the new colour.
                dispatchInvalidate();
            }
        }
    }

    public void onPositionChanged() {
        if (contentHolder.isSelected() && isAttached) {
            ColorOption item = currentItem;
            // Copies the pick position without dispatchInvalidate, unlike the colour update.
            if (item instanceof PipetteColorOption) {
                ((PipetteColorOption) item).pickX = colorPipetteState.positionX;
                ((PipetteColorOption) item).pickY = colorPipetteState.positionY;
            }
        }
    }
}
