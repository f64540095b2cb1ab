/*
 * Non-selectable spacer entry whose height is given in dp. The height is converted to pixels using
 * the display density read at construction. RowLayout flattens several rows of items into one
 * DataSourceArrayList. It inserts SpaceFillItem spacers to pad short rows and a RatioSpaceItem
 * between consecutive rows.
 */
package app.editor.options;

import android.os.Parcel;
import android.os.Parcelable;

import com.sSmartEdit.proviadeo.eddittor.R;

import java.util.Iterator;
import java.util.List;

import app.license.AppContextHolder;
import ly.img.android.pesdk.ui.viewholder.SpaceFillViewHolder;
import ly.img.android.pesdk.utils.DataSourceArrayList;
import kotlin.math.MathKt;
import ui.recycler.SelectionListAdapter;

public class SpaceFillItem extends ListOption {
  public static final Parcelable.Creator<SpaceFillItem> CREATOR = new Parcelable.Creator() {
    @Override
    public SpaceFillItem createFromParcel(Parcel source) {
      return new SpaceFillItem(source);
    }

    @Override
    public SpaceFillItem[] newArray(int size) {
      return new SpaceFillItem[size];
    }
  };
  public static final SpaceFillItem.RowLayout layoutHelper = new SpaceFillItem.RowLayout();
  public final float density;
  public int spaceHeight;

  public SpaceFillItem(int heightDp) {
    this.spaceHeight = 1;
    // Density is read once from the application resources, and getHeightPx keeps using that value.
    this.density = AppContextHolder.getAppResources().getDisplayMetrics().density;
    this.spaceHeight = heightDp;
  }

  public SpaceFillItem(Parcel parcel) {
    super(parcel);
    this.spaceHeight = 1;
    this.density = AppContextHolder.getAppResources().getDisplayMetrics().density;
    this.spaceHeight = parcel.readInt();
  }

  public int getHeightPx() {
    // For example, 48 dp at density 2.75 gives 132 px, rounded to the nearest integer.
    return MathKt.roundToInt(this.spaceHeight * this.density);
  }

  @Override
  public int getLayout() {
    return R.layout.imgly_list_item_space;
  }

  @Override
  public Class<? extends SelectionListAdapter.ManagedViewHolder<?, ?>> getViewHolderClass() {
    return SpaceFillViewHolder.class;
  }

  @Override
  public boolean isSelectable() {
    return false;
  }

  @Override
  public boolean equals(Object object) {
    return this == object;
  }

  @Override
  public int hashCode() {
    return this.spaceHeight * 31 + Float.hashCode(this.density);
  }

  @Override
  public final void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // The height is written after the ListOption data. Density is not stored and is read again
    // from resources when the item is rebuilt.
    dest.writeInt(this.spaceHeight);
  }

  public static final class RowLayout {
    // Flattens the rows into one list, padding shorter rows with spacers around the middle row
    // and separating rows with a ratio spacer.
    public static void layoutRows(DataSourceArrayList<BaseItem> itemsOut,
        List<? extends List<? extends BaseItem>> rows) {
      Iterator sizeIterator = rows.iterator();
      int max = 0;
      while(sizeIterator.hasNext()) {
        List candidate = (List)sizeIterator.next();
        max = Math.max(max, candidate.size());
      }

      // middle is the index of the central row. When the row count is even, it falls halfway
      // between two indices, so no row is treated as the middle one.
      float middle = (float) (rows.size() - 1) / 2.0F;
      itemsOut.clear();
      int index = 0;

      for (Iterator iter = rows.iterator(); iter.hasNext(); ++index) {
        Object element = iter.next();

        List row = (List)element;
        int gapTop = max - row.size();
        // Each missing slot counts as 48 dp. With row sizes 3, 1, 2, max is 3 and middle is 1.0.
        // Row 0 gets no padding. Row 1 gets 96 dp, split into 48 before and 48 after its item. Row
        // 2 gets 48 dp before its items.
        gapTop = gapTop * 48 * 1;
        float index2 = (float)index;
        if (gapTop >= 1) {
          if (index2 == middle) {
            gapTop /= 2;
            itemsOut.add(new SpaceFillItem(gapTop));
          } else if (index2 > middle && gapTop >= 1) {
            itemsOut.add(new SpaceFillItem(gapTop));
          }
        }

        Iterator element2 = row.iterator();

        while(element2.hasNext()) {
          Object entry = element2.next();
          if (entry == null) {
            // A null entry in a row becomes a 48 dp spacer, one slot wide.
            entry = new SpaceFillItem(48);
          }

          BaseItem item = (BaseItem)entry;
          itemsOut.add(item);
        }

        if (gapTop >= 1) {
          if (index2 == middle) {
            itemsOut.add(new SpaceFillItem(gapTop));
          } else if (index2 < middle && gapTop >= 1) {
            itemsOut.add(new SpaceFillItem(gapTop));
          }
        }

        // A RatioSpaceItem separates each pair of consecutive rows, with none after the last row.
        if (index < rows.size() - 1) {
          itemsOut.add(new RatioSpaceItem());
        }
      }

    }
  }
}
