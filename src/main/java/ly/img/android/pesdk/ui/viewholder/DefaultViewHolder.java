/*
 * Binds a generic item into a list row with a label and an image, then loads a thumbnail in the
 * background. Static thumbnails are set straight from their image source during the plain bind.
 * Other thumbnails come from createAsyncData as a ThumbnailData that holds either a bitmap or, for
 * GIF sources in VESDK mode, a drawable. The two-argument bindData then shows whichever of the two
 * is set.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.editor.options.BaseItem;

import app.event.EditorContext;

import app.license.SettingsMode;

import com.sSmartEdit.proviadeo.eddittor.R;

import ui.recycler.SelectionListAdapter;

import ly.img.android.pesdk.backend.decoder.ImageFileFormat;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class DefaultViewHolder
  extends SelectionListAdapter.ManagedViewHolder<BaseItem, DefaultViewHolder.ThumbnailData>
  implements View.OnClickListener
{
  /**
   * Kept so createAsyncData can read the editor mode from an EditorContext.
   */
  private final Context context;
  public final View contentHolder;
  private final TextView textView;
  private final ImageSourceView imageView;
  
  @Keep
  public DefaultViewHolder(View view)
  {
    super(view);
    textView = ((TextView)view.findViewById(R.id.label));
    imageView = ((ImageSourceView)view.findViewById(R.id.image));
    View contentView = view.findViewById(R.id.contentHolder);
    contentHolder = contentView;
    contentView.setOnClickListener(this);
    context = view.getContext();
  }
  
  @Override
  public void bindData(BaseItem item, DefaultViewHolder.ThumbnailData data)
  {
    ImageSourceView imageView = this.imageView;
    // Null data, returned for static thumbnails or a holder without an image view, leaves the
    // image from the plain bind in place.
    if ((imageView != null) && (data != null))
    {
      Bitmap bitmap = data.bitmap;
      // A bitmap wins; the drawable is used only when no bitmap was stored.
      if (bitmap != null) {
        imageView.setImageBitmap(bitmap);
      } else {
        imageView.setImageDrawable(data.drawable);
      }
    }
  }
  
  @Override
  public DefaultViewHolder.ThumbnailData createAsyncData(BaseItem item)
  {
    if ((imageView != null) && (!item.hasStaticThumbnail()))
    {
      ImageSource thumbnailSource = item.getThumbnailSource();
      if ((thumbnailSource != null) && (thumbnailSource.getImageFormat() == ImageFileFormat.GIF))
      {
        // Animated GIF thumbnails are kept as drawables only in the video editor
        Context context = this.context;
        // Contexts that are not an EditorContext count as UNKNOWN mode, so their GIFs fall through
        // to the bitmap path.
        SettingsMode defaultMode = SettingsMode.UNKNOWN;
        SettingsMode mode = defaultMode;
        if ((context instanceof EditorContext)) {
          mode = ((EditorContext)context).getAssetConfig().getMode2();
        }
        if (mode == SettingsMode.VESDK) {
          return new DefaultViewHolder.ThumbnailData(thumbnailSource.getDrawable());
        }
      }
      // The size is 64 scaled by density and rounded; for example, a uiDensity of 3 gives 192
      // pixels.
      return new DefaultViewHolder.ThumbnailData(item.getThumbnailBitmap(Math.round(uiDensity * 64.0F)));
    }
    return null;
  }
  
  @Override
  public void onClick(View view)
  {
    dispatchSelection();
    dispatchOnItemClick();
  }
  
  @Override
  public void bindData(BaseItem item)
  {
    itemView.setContentDescription(item.getName());
    TextView textView = this.textView;
    if (textView != null) {
      textView.setText(item.getName());
    }
    if (imageView != null) {
      if (item.hasStaticThumbnail()) {
        imageView.setImageSource(item.getThumbnailSource());
      } else {
        // This clears any image left from an earlier item on this reused holder until the async
        // thumbnail arrives.
        imageView.setImageBitmap(null);
      }
    }
  }
  
  @Override
  public void setSelectedState(boolean selected)
  {
    contentHolder.setSelected(selected);
  }
  
  /**
   * Each constructor fills exactly one of the two fields, and bindData checks the bitmap first.
   */
  public static final class ThumbnailData
  {
    public Bitmap bitmap;
    public Drawable drawable;
    
    public ThumbnailData(Bitmap bitmap)
    {
      this.bitmap = bitmap;
    }
    
    public ThumbnailData(Drawable drawable)
    {
      this.drawable = drawable;
    }
  }
}
