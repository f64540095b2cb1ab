/*
 * Binds an overlay option into a list item. bindData(item) sets the name and any static thumbnail,
 * createAsyncData renders a 64 dp bitmap for the other options, and bindData(item, bitmap) shows
 * it. The value label is visible only while the item is selected, and onValueChanged writes the
 * intensity into it from OverlaySettings.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.sSmartEdit.proviadeo.eddittor.R;

import app.editor.options.IdentifiedItem;
import app.license.AppContextHolder;
import ly.img.android.pesdk.backend.model.state.OverlaySettings;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;
import ui.recycler.SelectionListAdapter;

/**
 * Shows an overlay's thumbnail and name. While the item is selected it also shows the overlay's
 * intensity as a percentage, kept up to date from OverlaySettings.
 */
@Keep
public class OverlayViewHolder
  extends SelectionListAdapter.ManagedViewHolder<IdentifiedItem, Bitmap>
  implements View.OnClickListener
{
  /**
   * When set, the "none" overlay shows a preview image instead of the plain entry.
   */
  public static boolean SHOW_PREVIEW_IMAGE_ON_NONE_OVERLAY_ITEM = false;

  public final View contentHolder;
  private final TextView labelTextView;
  private final TextView valueTextView;
  private final ImageSourceView imageView;

  @Keep
  public OverlayViewHolder(View view)
  {
    super(view);
    labelTextView = ((TextView)view.findViewById(R.id.label));
    valueTextView = ((TextView)view.findViewById(R.id.value));
    imageView = ((ImageSourceView)view.findViewById(R.id.image));
    // This holder has no fallback to the item view, so the layout must contain a contentHolder;
    // otherwise the next line throws a NullPointerException.
    contentHolder = view.findViewById(R.id.contentHolder);
    contentHolder.setOnClickListener(this);
  }

  @Override
  public void onClick(View view)
  {
    dispatchSelection();
    dispatchOnItemClick();
  }

  @Override
  public Bitmap createAsyncData(IdentifiedItem item)
  {
    // For example, a density of 3.0 gives a 192 px thumbnail.
    return item.hasStaticThumbnail() ? null : item.getThumbnailBitmap(Math.round(uiDensity * 64.0F));
  }

  @Override
  public void bindData(IdentifiedItem item)
  {
    itemView.setContentDescription(item.getName());
    if (labelTextView != null) {
      labelTextView.setText(item.getName());
    }
    // Options without a static thumbnail get their image only from bindData(item, bitmap).
    if (imageView != null && item.hasStaticThumbnail()) {
      imageView.setImageSource(item.getThumbnailSource());
    }
  }

  @Override
  public void bindData(IdentifiedItem item, Bitmap bitmap)
  {
    if (imageView != null && bitmap != null) {
      imageView.setImageBitmap(bitmap);
    }
  }

  /**
   * The intensity is shown as a rounded percentage; 0.755 gives 76.
   */
  public void onValueChanged(OverlaySettings overlaySettings)
  {
    if (valueTextView != null) {
      // Math.round of the float gives an int, and that int fills the string resource's format
      // argument.
      valueTextView.setText(AppContextHolder.getAppResources().getString(R.string.pesdk_filter_text_intensityValue,
          Math.round(overlaySettings.getOverlayIntensity() * 100)));
    }
  }

  @Override
  public void setSelectedState(boolean selected)
  {
    if (valueTextView != null) {
      // INVISIBLE rather than GONE keeps the label's space, so the item does not change size when
      // its selection changes.
      valueTextView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
    contentHolder.setSelected(selected);
  }
}
