/*
 * Shows a crop option in a list with its name and a CropMaskView preview. bindData sets the name,
 * which is resolved only for CropMaskOption items, and makes the preview visible. createAsyncData
 * produces a thumbnail bitmap sized from the UI density. Clicks on the content holder dispatch a
 * selection and then an item click.
 */
package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.editor.options.CropMaskOption;
import app.editor.options.CropOption;

import app.sticker.NamedColor;

import com.sSmartEdit.proviadeo.eddittor.R;

import assets.AssetCollection;

import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.recycler.SelectionListAdapter;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.view.CropMaskView;

/**
 * View holder for {@link CropOption} items that are shown as a crop mask.
 */
@Keep
public class CropMaskViewHolder extends SelectionListAdapter.ManagedViewHolder<CropOption, Bitmap> implements View.OnClickListener {

    private final TextView textView;
    private final View contentHolder;
    private final CropMaskView maskImage;
    /**
     * NamedColor asset collection, passed to resolveName when a mask option looks up its label.
     */
    private final AssetCollection<NamedColor> cropAspectAssets;
    private final AssetConfig assetConfig;
    private CropOption currentItemData;

    /**
     * Creates a new instance of {@link CropMaskViewHolder}
     *
     * @param v the actual view
     */
    @Keep
    public CropMaskViewHolder(@NotNull View v) {
        super(v);

        contentHolder = v.findViewById(R.id.contentHolder);
        contentHolder.setOnClickListener(this);

        textView = (TextView) v.findViewById(R.id.label);

        maskImage = (CropMaskView) v.findViewById(R.id.aspectImage);

        assetConfig = stateHandler.getSettings(AssetConfig.class);
        cropAspectAssets = assetConfig.getAssetCollection(NamedColor.class);
    }

    @Override
    public void bindData(@NotNull CropOption rawItem) {
        CropMaskOption item;
        currentItemData = rawItem;

        // Other CropOption types bind a null label text.
        item = rawItem instanceof CropMaskOption ?
                (CropMaskOption) rawItem : null;

        if (textView != null) {
            TextView textView = CropMaskViewHolder.this.textView;
            textView.setText(item != null ? item.resolveName(CropMaskViewHolder.this.cropAspectAssets) : null);
        }
        if (maskImage != null) {
            // The preview is made visible on every bind.
            maskImage.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    @Override
    public Bitmap createAsyncData(CropOption data) {
        if (data == null) return null;
        // The thumbnail edge is round(64 * uiDensity) pixels, e.g. 128 at density 2; null data
        // yields no bitmap.
        return data.getThumbnailBitmap(MathKt.roundToInt(64f * uiDensity));
    }

    /**
     * Returns the content holder.
     */
    public final View getContentHolder() {
        return contentHolder;
    }

    @Override
    public void setSelectedState(boolean state) {
        contentHolder.setSelected(state);
    }

    @Override
    public void onClick(@NotNull View v) {
        dispatchSelection();
        dispatchOnItemClick();
    }
}
