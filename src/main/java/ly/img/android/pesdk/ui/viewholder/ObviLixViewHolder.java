/*
 * Binds a text design option into a list item in two stages. bindData(item) sets the name and
 * either a static thumbnail source or a cleared image. createAsyncData then renders a bitmap for
 * options without a static thumbnail, and bindData(item, bitmap) shows it. A click dispatches the
 * selection and then the item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.ObviLixOption;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;
import ui.recycler.SelectionListAdapter;

/**
 * Shows a text design entry: its icon and name. Without a content holder in the layout the whole
 * item view takes the clicks and the selected state.
 */
@Keep
public class ObviLixViewHolder
  extends SelectionListAdapter.ManagedViewHolder<ObviLixOption, Bitmap>
  implements View.OnClickListener
{
  public final View contentHolder;
  private final TextView labelTextView;
  private final ImageSourceView imageView;

  @Keep
  public ObviLixViewHolder(View view)
  {
    super(view);
    labelTextView = ((TextView)view.findViewById(R.id.label));
    imageView = ((ImageSourceView)view.findViewById(R.id.image));
    View holder = view.findViewById(R.id.contentHolder);
    contentHolder = holder != null ? holder : view;
    contentHolder.setOnClickListener(this);
  }

  @Override
  public void onClick(View view)
  {
    dispatchSelection();
    dispatchOnItemClick();
  }

  @Override
  public Bitmap createAsyncData(ObviLixOption item)
  {
    // The size is 64 dp in pixels, so a density of 2.0 gives 128. It returns null when there is no
    // image view or the thumbnail is static, and the second bindData ignores a null.
    return (imageView == null || item.hasStaticThumbnail()) ? null : item.getThumbnailBitmap(Math.round(uiDensity * 64.0F));
  }

  @Override
  public void bindData(ObviLixOption item)
  {
    itemView.setContentDescription(item.getName());
    if (labelTextView != null) {
      labelTextView.setText(item.getName());
    }
    if (imageView != null) {
      if (item.hasStaticThumbnail()) {
        imageView.setImageSource(item.getThumbnailSource());
      } else {
        // Clearing the image stops a reused item view from showing the previous option's thumbnail
        // while the async bitmap is still being made.
        imageView.setImageBitmap(null);
      }
    }
  }

  @Override
  public void bindData(ObviLixOption item, Bitmap bitmap)
  {
    // A null bitmap, as for static thumbnails, leaves the image that bindData(item) set.
    if (imageView != null && bitmap != null) {
      imageView.setImageBitmap(bitmap);
    }
  }

  @Override
  public void setSelectedState(boolean selected)
  {
    contentHolder.setSelected(selected);
  }
}
