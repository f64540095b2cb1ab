package ly.img.android.pesdk.utils;

/**
 * A list that tells registered callbacks about its changes.
 */
public interface DataSourceListInterface {

    /** Registers the callback. */
    void A(DataSourceArrayList.Callback callback);

    /** Unregisters the callback. */
    void f(DataSourceArrayList.Callback callback);
}
