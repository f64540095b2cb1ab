/*
 * Binds a filter item into a list row with a label, a filter preview and an intensity value text.
 * The plain bind resolves the Filter from the asset collection, gives it to the preview, and
 * records in showValue whether it is a Filter.FilterMarker. setSelectedState uses that flag to
 * show the value text only on a selected adjustable filter. onValueChanged formats the current
 * intensity from FilterSettings as a whole-number percentage. No async data is loaded, so the data
 * type is Void.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.editor.options.FilterItem;

import app.filter2.Filter;

import app.license.AppContextHolder;

import com.sSmartEdit.proviadeo.eddittor.R;

import ui.recycler.SelectionListAdapter;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.FilterSettings;
import ly.img.android.pesdk.ui.panels.FilterPreviewView;

@Keep
public class ImageFilterViewHolder
  extends SelectionListAdapter.ManagedViewHolder<FilterItem, Void>
  implements View.OnClickListener
{
  private final AssetConfig assetConfig;
  private final View contentHolder;
  private final FilterPreviewView filterPreviewView;
  private final TextView labelTextView;
  /**
   * This is written by bindData and read by setSelectedState, so the bind must run before
   * selection is applied for the flag to match the item.
   */
  private boolean showValue;
  private final TextView valueTextView;
  
  @Keep
  public ImageFilterViewHolder(View view)
  {
    super(view);
    View contentView = view.findViewById(R.id.contentHolder);
    contentHolder = contentView;
    labelTextView = ((TextView)view.findViewById(R.id.label));
    valueTextView = ((TextView)view.findViewById(R.id.value));
    filterPreviewView = ((FilterPreviewView)view.findViewById(R.id.filterPreview));
    assetConfig = stateHandler.getStateModel(AssetConfig.class);
    contentHolder.setOnClickListener(this);
  }
  
  public final View getContentHolder()
  {
    return contentHolder;
  }
  
  public final FilterPreviewView getFilterPreviewView()
  {
    return filterPreviewView;
  }
  
  public final TextView getLabelTextView()
  {
    return labelTextView;
  }
  
  public final TextView getValueTextView()
  {
    return valueTextView;
  }
  
  @Override
  public void onClick(View view)
  {
    dispatchSelection();
    dispatchOnItemClick();
  }
  
  public void onValueChanged(FilterSettings filterSettings)
  {
    TextView valueTextView = this.valueTextView;
    if (valueTextView != null)
    {
      // The intensity is scaled by 100 and rounded into the format string; for example, 0.756
      // becomes 76.
      String text = AppContextHolder.getAppResource().getString(R.string.pesdk_filter_text_intensityValue, new Object[] { Integer.valueOf(Math.round(filterSettings.getFilterIntensityValue() * 100)) });
      valueTextView.setText(text);
    }
  }
  
  @Override
  public void bindData(FilterItem data)
  {
    TextView labelTextView = this.labelTextView;
    if (labelTextView != null) {
      labelTextView.setText(data.getName());
    }
    Filter filter = data.resolveAsset(assetConfig.getAssetCollection(Filter.class));
    // A filter that does not resolve leaves the preview showing whatever it held before.
    if (filter != null)
    {
      FilterPreviewView filterPreviewView = this.filterPreviewView;
      if (filterPreviewView != null)
      {
        filterPreviewView.setFilter(filter);
        filterPreviewView.c();
      }
    }
    // Only adjustable filters show an intensity value
    showValue = data.resolveAsset(assetConfig.getAssetCollection(Filter.class)) instanceof Filter.FilterMarker;
  }
  
  @Override
  public void setSelectedState(boolean selected)
  {
    View valueTextView = this.valueTextView;
    if (valueTextView != null) {
      // The value is visible only when the row is selected and the filter is adjustable; otherwise
      // it is INVISIBLE (4), which keeps its space.
      valueTextView.setVisibility(selected && showValue ? 0 : 4);
    }
    contentHolder.setSelected(selected);
  }
}
