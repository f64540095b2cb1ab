package pl.droidsonroids.gif;

import java.io.InputStream;

public abstract class GifSource {
    public abstract GifInfoHandle createHandle();

    public static final class StreamGifSource extends GifSource {
        public final InputStream stream;

        @Override
        public final GifInfoHandle createHandle() {
            return new GifInfoHandle(this.stream);
        }

        public StreamGifSource(InputStream inputStream) {
            this.stream = inputStream;
        }
    }
}
