/*
 * Abstract source of GIF data whose only job is to build a GifInfoHandle, possibly throwing
 * IOException. StreamGifSource does this by passing its stored InputStream to the GifInfoHandle
 * constructor.
 */
package pl.droidsonroids.gif;

import java.io.IOException;
import java.io.InputStream;

public abstract class GifSource {
    public abstract GifInfoHandle createHandle() throws IOException;

    public static final class StreamGifSource extends GifSource {
        public final InputStream stream;

        @Override
        public final GifInfoHandle createHandle() throws IOException {
            return new GifInfoHandle(this.stream);
        }

        public StreamGifSource(InputStream inputStream) {
            this.stream = inputStream;
        }
    }
}
