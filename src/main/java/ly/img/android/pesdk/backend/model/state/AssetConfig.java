package ly.img.android.pesdk.backend.model.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import app.sticker.BaseFilter;
import assets.AssetCollection;
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings;

/**
 * The assets of one editor (fonts, filters, frames, overlays, stickers ...), one
 * {@link AssetCollection} per asset type. The assets are not part of the history.
 */
public class AssetConfig extends ImglySettings {

    private final HashMap<Class<? extends BaseFilter>, AssetCollection<? extends BaseFilter>> collections = new HashMap<>();

    public AssetConfig() {
        super();
    }

    /**
     * Reads back the assets that {@link #writeToParcel} wrote, each into the collection of its type.
     */
    public AssetConfig(Parcel parcel) {
        super(parcel);
        ArrayList<BaseFilter> assets = new ArrayList<>();
        parcel.readList(assets, BaseFilter.class.getClassLoader());
        for (BaseFilter asset : assets) {
            addAsset(asset);
        }
    }

    /**
     * The collection of the given asset type, created empty on first use.
     */
    @SuppressWarnings("unchecked")
    public final synchronized <T extends BaseFilter> AssetCollection<T> getAssetCollection(Class<T> type) {
        AssetCollection<T> collection = (AssetCollection<T>) collections.get(type);
        if (collection == null) {
            collection = new AssetCollection<>(type);
            collections.put(type, collection);
        }
        return collection;
    }

    /**
     * Adds the asset to the collection of its {@link BaseFilter#getConfigType()}.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void addAsset(BaseFilter asset) {
        ((AssetCollection) getAssetCollection(asset.getConfigType())).add(asset);
    }

    public final void addAssets(BaseFilter... assets) {
        for (BaseFilter asset : assets) {
            addAsset(asset);
        }
    }

    /**
     * The asset of the given type with this id, null when there is none.
     */
    public final <T extends BaseFilter> T getAssetById(Class<T> type, String id) {
        return id == null ? null : getAssetCollection(type).getById(id);
    }

    @Override
    public boolean isTracking() {
        return false;
    }

    @Override
    public synchronized void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ArrayList<BaseFilter> assets = new ArrayList<>();
        for (AssetCollection<? extends BaseFilter> collection : collections.values()) {
            for (BaseFilter asset : collection) {
                assets.add(asset);
            }
        }
        dest.writeList(assets);
    }

    public static final Parcelable.Creator<AssetConfig> CREATOR = new Parcelable.Creator<AssetConfig>() {
        @Override
        public AssetConfig createFromParcel(Parcel source) {
            return new AssetConfig(source);
        }

        @Override
        public AssetConfig[] newArray(int size) {
            return new AssetConfig[size];
        }
    };
}
