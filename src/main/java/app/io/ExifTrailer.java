package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Data a JPEG file carries after its EOI marker, such as an appended video or extra metadata.
 */
public final class ExifTrailer {

    /**
     * Copies what is left of imageStream, everything after the EOI marker that ExifData.write
     * stopped at, to outputStream.
     */
    public static void writeTrailer(InputStream imageStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = imageStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
    }
}
