/*
 * Supplies the fixed list of four decorative images in AssetObviLix.assetImages, which the
 * framing-sticker picker in AssetObviLix draws from.
 */
package app.obvilix;

import java.util.List;

public final class AssetListSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final AssetListSupplier INSTANCE;

    @Override
    public final List invoke() {
        return AssetObviLix.assetImages;
    }

    public AssetListSupplier() {
        super(0);
    }

    static {
        AssetListSupplier supplier = new AssetListSupplier();
        INSTANCE = supplier;
    }
}
