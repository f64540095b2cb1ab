/*
 * Output stream filter that writes shorts and ints in big-endian order through one reusable 4-byte
 * buffer. Each write returns this, so calls can be chained.
 */
package app.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BigEndianDataWriter extends FilterOutputStream {

    public final ByteBuffer buffer;

    public final BigEndianDataWriter writeShort(short s) throws IOException {
        ((Buffer) this.buffer).rewind();
        this.buffer.putShort(s);
        this.out.write(this.buffer.array(), 0, 2);
        return this;
    }

    public final BigEndianDataWriter writeInt(int i) throws IOException {
        ((Buffer) this.buffer).rewind();
        this.buffer.putInt(i);
        this.out.write(this.buffer.array());
        return this;
    }


    public BigEndianDataWriter(OutputStream out) {
        super(out);
        this.buffer = ByteBuffer.allocate(4);
    }
}
