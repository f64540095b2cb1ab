/*
 * Binds a folder item into a list row with a label and an image. A static thumbnail is set during
 * the plain bind, while any other image stays hidden at zero alpha until createAsyncData's bitmap
 * is bound and made opaque. A click dispatches only the item click, and the selected look comes
 * from the item's own selected flag.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.editor.options.FolderItem;

import com.sSmartEdit.proviadeo.eddittor.R;

import ui.recycler.SelectionListAdapter;

import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class FolderViewHolder
  extends SelectionListAdapter.ManagedViewHolder<FolderItem, Bitmap>
  implements View.OnClickListener
{
  public final View contentHolder;
  private final TextView textView;
  private final ImageSourceView imageView;
  
  @Keep
  public FolderViewHolder(View view)
  {
    super(view);
    textView = ((TextView)view.findViewById(R.id.label));
    imageView = ((ImageSourceView)view.findViewById(R.id.image));
    View contentView = view.findViewById(R.id.contentHolder);
    contentHolder = contentView;
    contentView.setOnClickListener(this);
    receiveTouches = true;
  }
  
  @Override
  public Bitmap createAsyncData(FolderItem item)
  {
    Bitmap bitmap;
    if (item.hasStaticThumbnail()) {
      bitmap = null;
    } else {
      bitmap = item.getThumbnailBitmap(Math.round(uiDensity * 64.0F));
    }
    return bitmap;
  }
  
  @Override
  public void bindData(FolderItem item, Bitmap bitmap)
  {
    View imageView = this.imageView;
    if (imageView != null)
    {
      // This undoes the zero alpha set in the plain bind for non-static thumbnails.
      imageView.setAlpha(1.0F);
      this.imageView.setImageBitmap(bitmap);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    // No selection is dispatched here; setSelectedState is empty as well.
    dispatchOnItemClick();
  }
  
  @Override
  public void bindData(FolderItem item)
  {
    itemView.setContentDescription(item.getName());
    // The selected state is taken from the item on every bind, not from the adapter's selection.
    itemView.setSelected(item.selected);
    TextView textView = this.textView;
    if (textView != null) {
      textView.setText(item.getName());
    }
    if (imageView != null) {
      if (item.hasStaticThumbnail())
      {
        imageView.setAlpha(1.0F);
        imageView.setImageSource(item.getThumbnailSource());
      }
      else
      {
        // Alpha hides the image without clearing it, so a reused holder's old picture is not seen
        // before the async bitmap arrives.
        imageView.setAlpha(0.0F);
      }
    }
  }
  
  @Override
  public void setSelectedState(boolean selected) {}
}
