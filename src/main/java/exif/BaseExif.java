/*
 * Keeps a map of EXIF tags, carries it across Android parcels, and merges it into image output. A
 * subclass supplies readTags. writeExif reads tags from one stream through it, lays this map's
 * entries over them, then writes the image stream to the output with the combined attributes,
 * optionally followed by a trailer. The map is the state shared by the parcel constructor,
 * writeToParcel and writeExif.
 */
package exif;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import app.io.ExifData;
import app.io.ExifTrailer;

public abstract class BaseExif implements Parcelable {

    /**
     * Public and mutable, so callers fill it before writeExif. It travels through a parcel as one
     * Serializable, so every key and value must be serializable for writeToParcel to succeed.
     */
    public HashMap<ExifData.Tag, Object> tags;

    @SuppressWarnings("unchecked")
    public BaseExif(Parcel parcel) {
        // Mirrors writeToParcel, which writes the whole map as a single Serializable. The cast is
        // unchecked, so a value of another shape only fails when entries are used.
        tags = (HashMap<ExifData.Tag, Object>) parcel.readSerializable();
    }

    public BaseExif() {
        tags = new HashMap<>();
    }

    /**
     * Implementations fill exifData from inputStream. writeExif passes a marked
     * BufferedInputStream wrapping tagStream.
     */
    public abstract void readTags(ExifData exifData, InputStream inputStream) throws IOException;

    /**
     * Reads tags from tagStream, adds this map's entries, then writes imageStream to outputStream
     * with them. An IOException is printed and passed on to the caller.
     */
    public final void writeExif(InputStream tagStream, InputStream imageStream, OutputStream outputStream, boolean writeTrailer) throws IOException {
        ExifData exifData = new ExifData();


        try {
            // Marked so the stream can be rewound after the tags have been read
            BufferedInputStream bufferedInputStream = new BufferedInputStream(tagStream);
            bufferedInputStream.mark(Integer.MAX_VALUE);
             readTags(exifData, bufferedInputStream);
            bufferedInputStream.reset();

            // The map's entries are put after readTags has run, so they go on top of the tags read
            // from tagStream.
            for (Map.Entry<ExifData.Tag, Object> next : tags.entrySet()) {
                exifData.put(next.getKey(), next.getValue());
            }


            // The branches differ only in the trailer. With writeTrailer, ExifTrailer.writeTrailer
            // runs after the EXIF write, on the same image and output streams, and before the
            // flush.
            if (writeTrailer) {
                Log.i("ExifInterface", "writeExif: "+outputStream);
                ExifData.write(imageStream, outputStream, exifData.attributes);
                ExifTrailer.writeTrailer(imageStream, outputStream);
                outputStream.flush();
            }
            else
            {
                Log.i("ExifInterface", "writeExif: "+outputStream);
                ExifData.write(imageStream, outputStream, exifData.attributes);
                outputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }


    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
