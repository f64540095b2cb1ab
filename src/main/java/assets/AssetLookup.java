package assets;

import app.sticker.BaseFilter;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import ly.img.android.pesdk.backend.model.state.AssetConfig;

/**
 * Finding an asset of a type by its id in an {@link AssetConfig}.
 */
public final class AssetLookup {

    private AssetLookup() {
    }

    /**
     * The asset of this type with this id, null when the config has none.
     */
    public static <T extends BaseFilter> T getAsset(AssetConfig config, KClass<T> type, String id) {
        return config.getAssetById(JvmClassMappingKt.getJavaClass(type), id);
    }

    /**
     * The asset of this type with this id; throws when the config has none.
     */
    public static <T extends BaseFilter> T requireAsset(AssetConfig config, KClass<T> type, String id) {
        return config.getAssetCollection(JvmClassMappingKt.getJavaClass(type)).requireById(id);
    }
}
