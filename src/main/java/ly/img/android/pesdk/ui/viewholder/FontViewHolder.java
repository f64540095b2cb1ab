/*
 * Binds a font asset into a list row that shows the font's name as a label and a preview string
 * drawn in that font. The font is resolved through the AssetConfig collection in both the plain
 * bind and the async path. The typeface is set during the plain bind only if the font is already
 * loaded; otherwise it is set when the async bind runs. A click dispatches the item click and then
 * the selection, and the selected look lives on contentHolder.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.editor.options.FontAsset;

import app.sticker.Font;

import com.sSmartEdit.proviadeo.eddittor.R;

import ui.recycler.SelectionListAdapter;

import ly.img.android.pesdk.backend.model.state.AssetConfig;

@Keep
public class FontViewHolder
  extends SelectionListAdapter.ManagedViewHolder<FontAsset, Typeface>
  implements View.OnClickListener
{
  private AssetConfig assetConfig;
  private final View contentHolder;
  private final TextView labelView;
  private final TextView textView;
  
  @Keep
  public FontViewHolder(View view)
  {
    super(view);
    textView = ((TextView)view.findViewById(R.id.text));
    labelView = ((TextView)view.findViewById(com.sSmartEdit.proviadeo.eddittor.R.id.label));
    View contentView = view.findViewById(com.sSmartEdit.proviadeo.eddittor.R.id.contentHolder);
    contentHolder = contentView;
    contentView.setOnClickListener(this);
    assetConfig = stateHandler.getStateModel(AssetConfig.class);
  }
  
  @Override
  public Typeface createAsyncData(FontAsset item)
  {
    // This runs off the bind path and returns the resolved font's typeface; the resolved asset is
    // cast to Font.
    return ((Font)item.resolveAsset(assetConfig.getAssetCollection(Font.class))).getTypeface();
  }
  
  @Override
  public void bindData(FontAsset item, Typeface typeface)
  {
    super.bindData(item, typeface);
    textView.setTypeface(((Font)item.resolveAsset(assetConfig.getAssetCollection(Font.class))).getTypeface());
  }
  
  @Override
  public void onClick(View view)
  {
    // Here the item click is dispatched before the selection, the reverse of the other holders.
    dispatchOnItemClick();
    dispatchSelection();
  }
  
  @Override
  public void bindData(FontAsset item)
  {
    Font font = item.resolveAsset(assetConfig.getAssetCollection(Font.class));
    // An unloaded font is skipped so the bind does not wait for it; the preview keeps its current
    // typeface until the async bind sets the real one.
    if (font.isLoaded()) {
      textView.setTypeface(font.getTypeface());
    }
    // The preview always shows the same sample string resource, so rows differ only by typeface
    // and label.
    textView.setText(com.sSmartEdit.proviadeo.eddittor.R.string.pesdk_text_button_fontPreview);
    labelView.setText(item.getName());
  }
  
  @Override
  public void setSelectedState(boolean selected)
  {
    contentHolder.setSelected(selected);
  }
}
