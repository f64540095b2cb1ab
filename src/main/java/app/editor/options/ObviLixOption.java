/*
 * Selectable list item for one text design, identified by a string id with a name resource and an
 * icon. It is shown with the text-design layout and ObviLixViewHolder. It keeps no state of its
 * own, so parcelling adds nothing beyond IdentifiedItem.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.viewholder.ObviLixViewHolder;
import ui.recycler.SelectionListAdapter;

public final class ObviLixOption extends IdentifiedItem {

    public static final Parcelable.Creator<ObviLixOption> CREATOR = new Parcelable.Creator<ObviLixOption>() {
        @Override
        public final ObviLixOption createFromParcel(final Parcel in) {
            return new ObviLixOption(in);
        }

        @Override
        public final ObviLixOption[] newArray(final int size) {
            return new ObviLixOption[size];
        }
    };

    public ObviLixOption(final Parcel in) {
        super(in);
    }

    /**
     * @param identifier The ID of the text design.
     */
    public ObviLixOption(final String identifier, final int nameRes, final ImageSource icon) {
        // Passes the identifier, name resource and icon straight to IdentifiedItem; this class
        // adds no fields.
        super(identifier, nameRes, icon);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean isSelectable() {
        // Every instance is selectable, unlike BrushOption and StickerOption, where the answer
        // depends on the id.
        return true;
    }

    @Override
    public final int getLayout() {
        return R.layout.imgly_list_item_text_design;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public final Class<? extends SelectionListAdapter.ManagedViewHolder> getViewHolderClass() {
        return ObviLixViewHolder.class;
    }
}
