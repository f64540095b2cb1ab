/*
 * RecyclerView adapter for one flat list mixing String section headers and clickable ExampleItem
 * rows. getItemViewType tags each position (2 for ExampleItem, 1 otherwise), onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the entry back to set its
 * text. Item holders install an ItemClickListener that reports taps through onItemClick. The items
 * list starts empty and is a public field; nothing here calls a notify method, so changes appear
 * only after the caller notifies the adapter.
 */
package listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import com.sSmartEdit.proviadeo.eddittor.R;

import examples.ExampleItem;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class SectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called by ItemClickListener with the tapped ExampleItem.
     */
    public final Function1<ExampleItem, Unit> onItemClick;
    /**
     * Every entry that is not an ExampleItem is treated as a header and later cast to String, so
     * any other type throws ClassCastException in onBindViewHolder.
     */
    public ArrayList<Object> items;

    public SectionListAdapter(
        Function1<? super ExampleItem, Unit> onClick
    ) {
        onItemClick = (Function1<ExampleItem, Unit>) onClick;
        items = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // A null entry is not an ExampleItem, so it gets type 1 and is handled as a header.
        return items.get(position) instanceof ExampleItem ? 2 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Intrinsics.checkNotNullParameter(parent, "parent");

        if (viewType == 2) { // type 2 for example items
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_example, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
             holder = new ItemViewHolder(view);
            return  holder;
        } else { // default type 1 for section headers
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_section_header, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            holder = new HeaderViewHolder(view);
            return  holder;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The type check on the holder matches the view type, so this entry is an ExampleItem
            // as long as the list has not changed since layout.
            ExampleItem item = (ExampleItem) items.get(position);
            Intrinsics.checkNotNullParameter(item, "item");
            itemHolder.titleText.setText(item.title);
            itemHolder.subtitleText.setText(item.subtitle);
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            String item = (String) items.get(position);
            // A null header entry passes the String cast but fails this non-null check.
            Intrinsics.checkNotNullParameter(item, "item");
            headerHolder.titleText.setText(item);
        }
    }

    /**
     * Declared as an inner class so that the click listener can reach the enclosing adapter.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView subtitleText;

        public ItemViewHolder(View view) {
            super(view);

            // The listener is set once when the holder is created; because it looks up the
            // position on each click, recycled holders do not need it reset.
            view.setOnClickListener(new ItemClickListener(
                    SectionListAdapter.this,
                    ItemViewHolder.this));

            // findViewById returns null if the inflated layout lacks these ids, which would fail
            // later at setText during binding.
            titleText = view.findViewById(R.id.title);
            subtitleText = view.findViewById(R.id.subtitle);
        }
    }

    /**
     * Declared static because header rows need no adapter reference and get no click listener.
     */
    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;

        public HeaderViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.title);
        }
    }

}
