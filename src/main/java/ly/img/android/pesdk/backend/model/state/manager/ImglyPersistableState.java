/*
 * ImglySettings base that forwards both constructors and seals clone as final, fixing how copies
 * such as read-only ones are made.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Parcel;

public abstract class ImglyPersistableState extends ImglySettings {
    public ImglyPersistableState() {
    }

    public ImglyPersistableState(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
