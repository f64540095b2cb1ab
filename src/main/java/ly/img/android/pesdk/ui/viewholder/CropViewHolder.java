/*
 * Binds a crop option into a list row: the label comes from the crop-aspect asset collection, and
 * the row shows either a static thumbnail icon or a drawn aspect-ratio preview. Items without a
 * static thumbnail get a bitmap from createAsyncData, which the two-argument bindData puts on the
 * icon. The single-argument bindData stores the item in currentItemData, and onClick reads it.
 * Selection is kept on contentHolder, and onClick reads it to decide whether a click should cycle
 * a toggle item's aspects.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.editor.options.CropAspectToggleItem;
import app.editor.options.CropOption;

import app.sticker.NamedColor;

import assets.AssetCollection;

import com.sSmartEdit.proviadeo.eddittor.R;

import kotlin.math.MathKt;

import ui.recycler.SelectionListAdapter;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.view.CropAspectView;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

@Keep
public class CropViewHolder
  extends SelectionListAdapter.ManagedViewHolder<CropOption, Bitmap>
  implements View.OnClickListener
{
  private final AssetConfig assetConfig;
  private final AssetCollection<NamedColor> cropAspectAssets;
  /**
   * The item last passed to the single-argument bindData; it is null until the first bind.
   */
  private CropOption currentItemData;
  private final View contentHolder;
  private final TextView textView;
  private final ImageSourceView iconView;
  private final CropAspectView aspectImage;
  
  @Keep
  public CropViewHolder(View view)
  {
    super(view);
    View contentView = view.findViewById(R.id.contentHolder);
    contentView.setOnClickListener(this);
    contentHolder = contentView;
    textView = ((TextView)view.findViewById(R.id.label));
    iconView = ((ImageSourceView)view.findViewById(R.id.icon));
    aspectImage = ((CropAspectView)view.findViewById(R.id.aspectImage));
    // stateHandler is inherited, and the aspect collection is resolved once per holder for use in
    // every later bind.
    assetConfig = stateHandler.getStateModel(AssetConfig.class);
    cropAspectAssets = assetConfig.getAssetCollection(NamedColor.class);
  }
  
  public final View getContentHolder()
  {
    return contentHolder;
  }
  
  @Override
  public Bitmap createAsyncData(CropOption item)
  {
    Bitmap bitmap;
    // Only non-static items are rendered here, at 64 density-scaled pixels; for example, a
    // uiDensity of 2.5 gives 160. Static items yield null.
    if (!item.hasStaticThumbnail()) {
      bitmap = item.getThumbnailBitmap(MathKt.roundToInt(64 * uiDensity));
    } else {
      bitmap = null;
    }
    return bitmap;
  }
  
  @Override
  public void bindData(CropOption item, Bitmap bitmap)
  {
    ImageSourceView iconView = this.iconView;
    if (iconView != null) {
      iconView.setImageBitmap(bitmap);
    }
  }
  
  @Override
  public void onClick(View v)
  {
    // A second click on the selected item cycles through the toggle's aspects
    if (contentHolder.isSelected())
    {
      CropOption itemData = currentItemData;
      if ((itemData instanceof CropAspectToggleItem))
      {
        CropAspectToggleItem toggleItem = (CropAspectToggleItem)itemData;
        // The index wraps, so with three aspects index 2 goes back to 0; getItems() must be
        // non-empty, since the modulus divides by its size.
        toggleItem.setCurrentIndex((toggleItem.getCurrentIndex() + 1) % toggleItem.getItems().size());
        dispatchInvalidate();
      }
    }
    // Selection and click are dispatched on every click, including one that only cycled the
    // aspect.
    dispatchSelection();
    dispatchOnItemClick();
  }
  
  @Override
  public void bindData(CropOption rawItem)
  {
    currentItemData = rawItem;
    TextView textView = this.textView;
    if (textView != null) {
      textView.setText(rawItem.resolveName(cropAspectAssets));
    }
    if (rawItem.hasStaticThumbnail())
    {
      ImageSourceView iconView = this.iconView;
      if (iconView != null)
      {
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden view keeps its layout space and
        // the row size does not change.
        iconView.setVisibility(0);
        iconView.setImageSource(rawItem.getThumbnailSource());
      }
      CropAspectView aspectImage = this.aspectImage;
      if (aspectImage != null) {
        aspectImage.setVisibility(4);
      }
    }
    else
    {
      ImageSourceView iconView = this.iconView;
      if (iconView != null) {
        iconView.setVisibility(4);
      }
      CropAspectView aspectImage = this.aspectImage;
      if (aspectImage != null)
      {
        NamedColor aspect = rawItem.lookup(cropAspectAssets);
        // A failed lookup falls back to NamedColor.DEFAULT, so aspect is never null below.
        if (aspect == null) {
          aspect = NamedColor.DEFAULT;
        }
        // A free crop has no fixed ratio to draw, so the preview is hidden; otherwise the boxed
        // ratio is unboxed to a float for the view.
        if (aspect.isFreeCrop()) {
          aspectImage.setVisibility(4);
        } else {
          aspectImage.setAspect(aspect.getAspectRatio().floatValue());
          aspectImage.setVisibility(0);
        }
      }
    }
  }
  
  @Override
  public void setSelectedState(boolean selected)
  {
    // This flag is what onClick checks to tell a repeat click from a first one.
    contentHolder.setSelected(selected);
  }
}
