package ly.img.android.pesdk.backend.model.state.manager;

/**
 * This class is like the standard {@link ly.img.android.pesdk.backend.model.state.manager.Settings}
 * class but without the Parcelable or annotation feature.
 */
public class ImglyState extends ModelState<Enum<?>> {
    public ImglyState() {
        // Passes no event enum class; the raw cast selects the Class constructor.
        super((Class) null);
    }
}
