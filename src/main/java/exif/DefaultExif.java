/*
 * Concrete EXIF holder that reads tags by calling ExifData.read with the fixed argument 63. It
 * keeps the parent's parcel format, writing the tag map as one Serializable.
 */
package exif;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;

import app.io.ExifData;

public final class DefaultExif extends BaseExif {


    /**
     * Rebuilds instances from a parcel through the parcel constructor, which reads back the map
     * that writeToParcel wrote.
     */
    public static final Parcelable.Creator<DefaultExif> CREATOR = new Parcelable.Creator<DefaultExif>() {
        @Override
        public final DefaultExif createFromParcel(Parcel parcel) {
            return new DefaultExif(parcel);
        }

        @Override
        public final DefaultExif[] newArray(int size) {
            return new DefaultExif[size];
        }
    };

    public DefaultExif() {
    }

    public DefaultExif(Parcel parcel) {
        super(parcel);
    }

    @Override
    public final void readTags(ExifData exifData, InputStream inputStream) throws IOException {
        exifData.read(inputStream,63);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(tags);
    }
}
