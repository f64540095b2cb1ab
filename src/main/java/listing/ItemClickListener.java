/*
 * Click listener placed on each item row. At click time it reads the holder's current binding
 * position and passes the ExampleItem at that index of the adapter's items list to the adapter's
 * onItemClick callback. Reading the position on each click, rather than capturing it at bind time,
 * keeps it correct after the list shifts.
 */
package listing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import examples.ExampleItem;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final SectionListAdapter adapter;
    public final SectionListAdapter.ItemViewHolder holder;

    public ItemClickListener(
            SectionListAdapter adapter,
            SectionListAdapter.ItemViewHolder holder
    ) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        SectionListAdapter adapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(viewHolder, "this$1");
        // getBindingAdapterPosition returns NO_POSITION (-1) while the holder is unbound, and
        // the click is then ignored.
        int position = viewHolder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The cast relies on the row being an item row: only view type 2, which getItemViewType
        // assigns to ExampleItem entries, creates holders with this listener.
        adapter.onItemClick.invoke((ExampleItem) adapter.items.get(position));
    }
}
