/*
 * Reads the EXIF tags of one JPEG into the attributes map and writes a map of tags into a copy of
 * another JPEG as a new APP1 segment. read finds the APP1 "Exif" payload among the markers, checks
 * its TIFF header and hands off to readIfd, which follows the EXIF, GPS and interop pointers and
 * IFD 0's next link, with decode turning each entry into its stored form. On the way out,
 * normalize and encode turn each value into big-endian bytes, and buildExifSegment lays the IFDs
 * out in two passes, offsets first and bytes second. write copies the image marker by marker
 * without its old EXIF segment, and copyScans copies the compressed scan data, which has no length
 * field.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * EXIF tags of a JPEG, read from the APP1 segment of one image and written into another. Values
 * are kept as String (ASCII), long[] (SHORT, LONG and their signed forms), LongPair[] (RATIONAL,
 * SRATIONAL) or big-endian byte[] (all other types). A JPEG thumbnail is the byte[] value of
 * JPEGInterchangeFormat in IFD 1. Pointers between IFDs are not kept; write() rebuilds them.
 */
public final class ExifData {
    // Tag.ifd values. Bit (1 << ifd) of read()'s options selects an IFD, OPTION_THUMBNAIL the
    // thumbnail, so 63 reads everything.
    private static final int IFD_0 = 0;
    /**
     * The IFD numbers index the lists in buildExifSegment and are the bit positions tested in
     * read's options; IFD_INTEROP, 4, is the highest, so OPTION_THUMBNAIL takes bit 5.
     */
    private static final int IFD_1 = 1;
    private static final int IFD_EXIF = 2;
    private static final int IFD_GPS = 3;
    private static final int IFD_INTEROP = 4;
    private static final int OPTION_THUMBNAIL = 1 << 5;
    // IFDs in the order write() lays them out
    private static final int[] WRITE_ORDER = {IFD_0, IFD_EXIF, IFD_INTEROP, IFD_GPS, IFD_1};

    /**
     * Where read follows these pointers it does not store them as attributes, and buildExifSegment
     * drops them from the map in any IFD and writes its own.
     */
    private static final int TAG_EXIF_IFD = 0x8769;
    private static final int TAG_GPS_IFD = 0x8825;
    private static final int TAG_INTEROP_IFD = 0xA005;
    /**
     * Also the key under which the thumbnail's JPEG bytes are kept, with type UNDEFINED.
     */
    private static final int TAG_THUMBNAIL_OFFSET = 0x0201;
    private static final int TAG_THUMBNAIL_LENGTH = 0x0202;
    private static final int TAG_STRIP_OFFSETS = 0x0111;
    private static final int TAG_STRIP_BYTE_COUNTS = 0x0117;

    private static final int TYPE_ASCII = 2;
    private static final int TYPE_LONG = 4;
    private static final int TYPE_UNDEFINED = 7;
    private static final int TYPE_FLOAT = 11;
    private static final int TYPE_DOUBLE = 12;
    // bytes per component, indexed by TIFF type (1 BYTE ... 12 DOUBLE)
    private static final int[] TYPE_SIZES = {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};

    private static final byte[] EXIF_HEADER = {'E', 'x', 'i', 'f', 0, 0};
    // the APP1 length field counts itself, so the payload can hold at most 0xFFFF - 2 bytes
    private static final int MAX_SEGMENT_PAYLOAD = 0xFFFF - 2;

    /**
     * A tag is identified by its IFD and id; the type says how its value is written.
     */
    public static final class Tag implements Serializable {
        private static final long serialVersionUID = 1L;
        public final int ifd;
        public final int id;
        public final int type;

        /**
         * ifd must be 0 to 4 and type 1 to 12, the valid indexes of TYPE_SIZES; the id keeps only
         * its low 16 bits, so 0x18769 becomes 0x8769.
         */
        public Tag(int ifd, int id, int type) {
            if (ifd < IFD_0 || ifd > IFD_INTEROP || type < 1 || type >= TYPE_SIZES.length) {
                throw new IllegalArgumentException("Invalid EXIF tag: ifd " + ifd + ", type " + type);
            }
            this.ifd = ifd;
            this.id = id & 0xFFFF;
            this.type = type;
        }

        @Override
        public boolean equals(Object other) {
            // The type is left out, so a Tag with the same IFD and id but another type finds the
            // stored entry.
            return other instanceof Tag && ((Tag) other).ifd == ifd && ((Tag) other).id == id;
        }

        @Override
        public int hashCode() {
            // id is below 0x10000 after masking, so shifting ifd past it gives every IFD and id
            // pair its own hash.
            return ifd << 16 | id;
        }
    }

    /**
     * Tags in the order they were read or put.
     */
    public final LinkedHashMap<Tag, Object> attributes = new LinkedHashMap<>();

    /**
     * Sets the value of a tag, replacing the value and type it had. A Number, int[] or single
     * LongPair is turned into the stored form of the tag's type.
     */
    public void put(Tag tag, Object value) {
        // A LinkedHashMap put on a key it already holds keeps the old key object, with its old
        // type, and its old place; removing first stores the new Tag and moves it to the end.
        attributes.remove(tag);
        attributes.put(tag, normalize(tag.type, value));
    }

    /**
     * Reads the tags of the IFDs that options selects from the EXIF segment of a JPEG stream. A
     * stream that is no JPEG or has no EXIF segment adds nothing.
     */
    public void read(InputStream inputStream, int options) throws IOException {
        // The array starts at the TIFF header; under 8 bytes it cannot hold the byte order, the 42
        // and the offset of IFD 0.
        byte[] tiff = readExifSegment(new DataInputStream(inputStream));
        if (tiff == null || tiff.length < 8) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(tiff);
        // ByteBuffer is big-endian by default, so "MM" needs no change of order.
        if (tiff[0] == 'I' && tiff[1] == 'I') {
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        } else if (tiff[0] != 'M' || tiff[1] != 'M') {
            throw new IOException("Invalid TIFF byte order in EXIF segment");
        }
        // Read with the chosen order, so 42 matches in either byte order.
        if (buffer.getShort(2) != 42) {
            throw new IOException("Invalid TIFF header in EXIF segment");
        }
        // An offset of 2^31 or more reads as negative and readIfd rejects it; the visited set is
        // shared by every IFD of this read.
        readIfd(buffer, IFD_0, buffer.getInt(4), options, new HashSet<Integer>());
    }

    private void readIfd(ByteBuffer tiff, int ifd, int offset, int options, Set<Integer> visited) {
        // offsets are counted from the TIFF header; one seen before would loop
        if (offset < 8 || offset > tiff.limit() - 2 || !visited.add(offset)) {
            return;
        }
        // The entry count is an unsigned 16-bit value; each entry is 12 bytes: id, type, component
        // count and a 4-byte value or offset.
        int count = tiff.getShort(offset) & 0xFFFF;
        int thumbnailOffset = -1;
        int thumbnailLength = -1;
        for (int i = 0; i < count; i++) {
            int entry = offset + 2 + 12 * i;
            // A table cut off by the end of the data ends this IFD at once, so its thumbnail and,
            // for IFD 0, IFD 1 are not read.
            if (entry > tiff.limit() - 12) {
                return;
            }
            int id = tiff.getShort(entry) & 0xFFFF;
            int type = tiff.getShort(entry + 2) & 0xFFFF;
            long components = tiff.getInt(entry + 4) & 0xFFFFFFFFL;
            if (ifd == IFD_0 && id == TAG_EXIF_IFD) {
                readIfd(tiff, IFD_EXIF, tiff.getInt(entry + 8), options, visited);
            } else if (ifd == IFD_0 && id == TAG_GPS_IFD) {
                readIfd(tiff, IFD_GPS, tiff.getInt(entry + 8), options, visited);
            } else if (ifd == IFD_EXIF && id == TAG_INTEROP_IFD) {
                readIfd(tiff, IFD_INTEROP, tiff.getInt(entry + 8), options, visited);
            } else if (ifd == IFD_1 && id == TAG_THUMBNAIL_OFFSET) {
                // Offset and length can come in either order, so both are collected and used only
                // after the loop.
                thumbnailOffset = tiff.getInt(entry + 8);
            } else if (ifd == IFD_1 && id == TAG_THUMBNAIL_LENGTH) {
                thumbnailLength = tiff.getInt(entry + 8);
            } else if (id != TAG_STRIP_OFFSETS && id != TAG_STRIP_BYTE_COUNTS // strips cannot move with the tags
                    && (options & 1 << ifd) != 0 && type >= 1 && type < TYPE_SIZES.length) {
                // Example: 3 SHORTs are 6 bytes, more than the 4-byte field, so the value lies at
                // the offset in the field; 2 SHORTs are 4 bytes and sit in the field itself. The
                // long sizes cannot overflow, and once the check below passes the int casts are
                // exact.
                long size = components * TYPE_SIZES[type];
                long valueOffset = size <= 4 ? entry + 8 : tiff.getInt(entry + 8) & 0xFFFFFFFFL;
                if (valueOffset + size <= tiff.limit()) {
                    attributes.put(new Tag(ifd, id, type), decode(tiff, type, (int) valueOffset, (int) components));
                }
            }
        }
        // The bound is written as offset <= limit - length so that offset + length cannot overflow
        // an int.
        if ((options & OPTION_THUMBNAIL) != 0 && (options & 1 << IFD_1) != 0 && thumbnailOffset > 0
                && thumbnailLength > 0 && thumbnailOffset <= tiff.limit() - thumbnailLength) {
            // tiff.array() index 0 is the TIFF header, the origin that the thumbnail offset counts
            // from.
            attributes.put(new Tag(IFD_1, TAG_THUMBNAIL_OFFSET, TYPE_UNDEFINED),
                    Arrays.copyOfRange(tiff.array(), thumbnailOffset, thumbnailOffset + thumbnailLength));
        }
        // The next-IFD link follows the entry table; only IFD 0's link is followed, and what it
        // points to is read as IFD 1.
        int next = offset + 2 + 12 * count;
        if (ifd == IFD_0 && next <= tiff.limit() - 4) {
            readIfd(tiff, IFD_1, tiff.getInt(next), options, visited);
        }
    }

    private static Object decode(ByteBuffer tiff, int type, int offset, int count) {
        switch (type) {
            case TYPE_ASCII: {
                // the string ends at its first NUL
                int end = offset;
                // The component count includes the terminating NUL; the string stops at the first
                // NUL or after count bytes.
                while (end < offset + count && tiff.get(end) != 0) {
                    end++;
                }
                // ISO-8859-1 maps each byte to one char, so encode gives back the same bytes.
                return new String(tiff.array(), offset, end - offset, StandardCharsets.ISO_8859_1);
            }
            // SHORT (3) and SSHORT (8): bytes FF FF give 65535 for type 3 and -1 for type 8.
            case 3:
            case 8: {
                long[] values = new long[count];
                for (int i = 0; i < count; i++) {
                    short value = tiff.getShort(offset + 2 * i);
                    values[i] = type == 3 ? value & 0xFFFF : value;
                }
                return values;
            }
            // LONG (4) is masked to stay positive, SLONG (9) keeps its sign.
            case TYPE_LONG:
            case 9: {
                long[] values = new long[count];
                for (int i = 0; i < count; i++) {
                    int value = tiff.getInt(offset + 4 * i);
                    values[i] = type == TYPE_LONG ? value & 0xFFFFFFFFL : value;
                }
                return values;
            }
            // RATIONAL (5) and SRATIONAL (10): numerator then denominator, each 4 bytes, masked
            // for type 5 and signed for type 10.
            case 5:
            case 10: {
                LongPair[] values = new LongPair[count];
                for (int i = 0; i < count; i++) {
                    int numerator = tiff.getInt(offset + 8 * i);
                    int denominator = tiff.getInt(offset + 8 * i + 4);
                    values[i] = type == 5
                            ? new LongPair(numerator & 0xFFFFFFFFL, denominator & 0xFFFFFFFFL)
                            : new LongPair(numerator, denominator);
                }
                return values;
            }
            // BYTE, SBYTE, UNDEFINED, FLOAT and DOUBLE; for one-byte types the swap loop does
            // nothing, for a little-endian FLOAT each 4-byte group is reversed.
            default: {
                // kept raw, with each component turned big-endian
                int size = TYPE_SIZES[type];
                byte[] values = Arrays.copyOfRange(tiff.array(), offset, offset + count * size);
                if (tiff.order() == ByteOrder.LITTLE_ENDIAN) {
                    for (int start = 0; start < values.length; start += size) {
                        for (int i = start, j = start + size - 1; i < j; i++, j--) {
                            byte swap = values[i];
                            values[i] = values[j];
                            values[j] = swap;
                        }
                    }
                }
                return values;
            }
        }
    }

    /**
     * Also used by buildExifSegment, so maps given straight to write get the same forms; a long[],
     * byte[] or LongPair[] passes through unchanged.
     */
    private static Object normalize(int type, Object value) {
        if (type == TYPE_ASCII) {
            return value instanceof String ? value : String.valueOf(value);
        }
        if (value instanceof LongPair) {
            return new LongPair[]{(LongPair) value};
        }
        if (value instanceof int[]) {
            int[] ints = (int[]) value;
            long[] values = new long[ints.length];
            for (int i = 0; i < ints.length; i++) {
                values[i] = ints[i];
            }
            // int values are widened with their sign; for rational types each becomes a pair over
            // 1.
            return type == 5 || type == 10 ? toRationals(values) : values;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            switch (type) {
                case TYPE_FLOAT:
                    // FLOAT and DOUBLE are kept as their big-endian IEEE bytes.
                    return ByteBuffer.allocate(4).putFloat(number.floatValue()).array();
                case TYPE_DOUBLE:
                    return ByteBuffer.allocate(8).putDouble(number.doubleValue()).array();
                case 5:
                case 10:
                    // The number goes through longValue and is stored over a denominator of 1.
                    return toRationals(new long[]{number.longValue()});
                default:
                    // One-byte types keep the low 8 bits in a byte[], the other integer types a
                    // one-element long[].
                    return TYPE_SIZES[type] == 1 ? new byte[]{number.byteValue()} : new long[]{number.longValue()};
            }
        }
        return value;
    }

    private static LongPair[] toRationals(long[] values) {
        LongPair[] pairs = new LongPair[values.length];
        for (int i = 0; i < values.length; i++) {
            pairs[i] = new LongPair(values[i], 1);
        }
        return pairs;
    }

    /**
     * Output is in TIFF big-endian order, which matches the 'MM' header buildExifSegment writes.
     */
    private static byte[] encode(int type, Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BigEndianDataWriter out = new BigEndianDataWriter(bytes);
        if (value instanceof String) {
            out.write(((String) value).getBytes(StandardCharsets.ISO_8859_1));
            // The NUL is part of the value, so the written count of "abc" is 4, which decode's NUL
            // scan expects.
            out.write(0);
        } else if (value instanceof byte[]) {
            out.write((byte[]) value);
        } else if (value instanceof long[]) {
            for (long number : (long[]) value) {
                // Each number is cut to the type's component size: 70000 written as a SHORT keeps
                // 70000 & 0xFFFF, which is 4464.
                if (TYPE_SIZES[type] == 1) {
                    out.write((int) number);
                } else if (TYPE_SIZES[type] == 2) {
                    out.writeShort((short) number);
                } else {
                    out.writeInt((int) number);
                }
            }
        } else if (value instanceof LongPair[]) {
            for (LongPair pair : (LongPair[]) value) {
                out.writeInt((int) pair.first);
                out.writeInt((int) pair.second);
            }
        } else {
            // Covers values of types normalize leaves alone, such as an Object or a long[] put
            // under a type it cannot take.
            throw new IllegalArgumentException("Unsupported EXIF value: " + value);
        }
        return bytes.toByteArray();
    }

    /**
     * Copies the JPEG of imageStream to outputStream up to and including its EOI marker, with an
     * EXIF segment of the given attributes right after SOI in place of the one it had. Whatever
     * follows EOI stays unread in imageStream.
     */
    public static void write(InputStream imageStream, OutputStream outputStream, Map<Tag, Object> attributes) throws IOException {
        DataInputStream in = new DataInputStream(imageStream);
        // The stream must begin with SOI; unlike read, anything else is an error here.
        if (in.readUnsignedShort() != 0xFFD8) {
            throw new IOException("Not a JPEG stream");
        }
        outputStream.write(0xFF);
        outputStream.write(0xD8);
        // The new segment goes straight after SOI, ahead of every segment of the source; with no
        // tags for IFD 0 or IFD 1 none is written.
        byte[] exif = buildExifSegment(attributes);
        if (exif != null) {
            writeSegment(outputStream, 0xE1, exif);
        }
        while (true) {
            int marker = readMarker(in);
            if (marker == 0xD9) {
                outputStream.write(0xFF);
                outputStream.write(0xD9);
                return;
            }
            // The length field counts its own two bytes, so the payload is two bytes shorter.
            byte[] payload = new byte[in.readUnsignedShort() - 2];
            in.readFully(payload);
            // Only APP1 segments starting with "Exif\0\0" are dropped; other APP1 payloads are
            // copied.
            if (marker != 0xE1 || !startsWith(payload, EXIF_HEADER)) {
                writeSegment(outputStream, marker, payload);
            }
            // After the SOS header comes entropy-coded data with no length; copyScans reads
            // imageStream directly, which works because DataInputStream does not buffer ahead.
            if (marker == 0xDA) {
                copyScans(imageStream, outputStream);
                return;
            }
        }
    }

    private static byte[] readExifSegment(DataInputStream in) throws IOException {
        // A stream that does not begin with FF D8 yields null.
        if (in.readUnsignedShort() != 0xFFD8) {
            return null;
        }
        while (true) {
            int marker = readMarker(in);
            // the metadata segments all come before the first scan
            if (marker == 0xDA || marker == 0xD9) {
                return null;
            }
            int length = in.readUnsignedShort() - 2;
            // An APP1 too short for the header is skipped; one without the Exif header is read and
            // passed over, and the search goes on.
            if (marker == 0xE1 && length >= EXIF_HEADER.length) {
                byte[] payload = new byte[length];
                in.readFully(payload);
                if (startsWith(payload, EXIF_HEADER)) {
                    // The 6-byte header is cut off so index 0 is the TIFF byte-order mark.
                    return Arrays.copyOfRange(payload, EXIF_HEADER.length, length);
                }
            } else {
                skipFully(in, length);
            }
        }
    }

    /**
     * The first byte must be 0xFF; further 0xFF bytes are fill, so FF FF E1 gives 0xE1.
     */
    private static int readMarker(DataInputStream in) throws IOException {
        if (in.readUnsignedByte() != 0xFF) {
            throw new IOException("Invalid JPEG marker");
        }
        int marker;
        // 0xFF fill bytes may precede the marker code
        do {
            marker = in.readUnsignedByte();
        } while (marker == 0xFF);
        return marker;
    }

    /**
     * Copies entropy-coded data, and the segments between the scans of a progressive JPEG, through
     * the EOI marker. A stream that supports mark is read in blocks and reset to just after EOI.
     */
    private static void copyScans(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // With mark, up to 8192 bytes are read at once and, after a marker, the stream is reset
        // and moved to just past it; without mark, one byte is read at a time so nothing after a
        // marker is consumed.
        boolean blocks = in.markSupported();
        // Carried across reads, so an 0xFF at the end of one block pairs with the first byte of
        // the next.
        int previous = 0;
        scan:
        while (true) {
            if (blocks) {
                in.mark(buffer.length);
            }
            int read = in.read(buffer, 0, blocks ? buffer.length : 1);
            if (read < 0) {
                throw new EOFException("JPEG stream ended before EOI");
            }
            for (int i = 0; i < read; i++) {
                int b = buffer[i] & 0xFF;
                // 0xFF 0x00 is a stuffed data byte, 0xFF 0xD0-0xD7 a restart marker
                boolean marker = previous == 0xFF && b != 0 && b != 0xFF && (b < 0xD0 || b > 0xD7);
                // b == 0xFF leaves previous at 0xFF, so in FF FF C4 the C4 still ends a marker.
                previous = b;
                if (marker) {
                    // Bytes up to and including the marker code; a leading 0xFF from the last
                    // block was already written.
                    out.write(buffer, 0, i + 1);
                    if (blocks) {
                        in.reset();
                        skipFully(in, i + 1);
                    }
                    if (b == 0xD9) {
                        return;
                    }
                    // Any other marker here, such as a table or the next SOS, has a length field;
                    // its header is copied whole and scanning goes on after it.
                    DataInputStream data = new DataInputStream(in);
                    int length = data.readUnsignedShort();
                    byte[] payload = new byte[length - 2];
                    data.readFully(payload);
                    out.write(length >> 8);
                    out.write(length);
                    out.write(payload);
                    // The length and payload bytes were not scanned, so the marker code must not
                    // pair with the next data byte.
                    previous = 0;
                    continue scan;
                }
            }
            // No marker in this block; the next loop sets a new mark.
            out.write(buffer, 0, read);
        }
    }

    private static void skipFully(InputStream in, long count) throws IOException {
        while (count > 0) {
            // skip may return 0 before the end; reading one byte tells a stalled skip from EOF.
            long skipped = in.skip(count);
            if (skipped <= 0) {
                if (in.read() < 0) {
                    throw new EOFException();
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }

    private static boolean startsWith(byte[] payload, byte[] prefix) {
        return payload.length >= prefix.length && Arrays.equals(Arrays.copyOf(payload, prefix.length), prefix);
    }

    private static void writeSegment(OutputStream out, int marker, byte[] payload) throws IOException {
        out.write(0xFF);
        out.write(marker);
        // out.write(int) keeps the low 8 bits, so a 100-byte payload writes the length as 00 66.
        out.write(payload.length + 2 >> 8);
        out.write(payload.length + 2);
        out.write(payload);
    }

    /**
     * One IFD entry with its value already encoded; the component count is derived from the byte
     * length when written.
     */
    private static final class Entry {
        final int id;
        final int type;
        final byte[] data;

        Entry(int id, int type, byte[] data) {
            this.id = id;
            this.type = type;
            this.data = data;
        }

        // values over four bytes go to the data area after the IFD, padded to an even length
        int dataAreaSize() {
            // Example: 5 bytes take 6, 6 take 6, 4 take 0 because they fit in the entry itself.
            return data.length > 4 ? data.length + 1 & ~1 : 0;
        }
    }

    /**
     * The APP1 payload, "Exif\0\0" and a big-endian TIFF structure, or null without attributes.
     */
    private static byte[] buildExifSegment(Map<Tag, Object> attributes) throws IOException {
        // One list per IFD, indexed by Tag.ifd.
        List<List<Entry>> ifds = new ArrayList<>();
        for (int i = 0; i <= IFD_INTEROP; i++) {
            ifds.add(new ArrayList<Entry>());
        }
        byte[] thumbnail = null;
        for (Map.Entry<Tag, Object> attribute : attributes.entrySet()) {
            Tag tag = attribute.getKey();
            if (tag.ifd == IFD_1 && tag.id == TAG_THUMBNAIL_OFFSET) {
                thumbnail = (byte[]) attribute.getValue();
            } else if (tag.id != TAG_EXIF_IFD && tag.id != TAG_GPS_IFD && tag.id != TAG_INTEROP_IFD
                    && tag.id != TAG_THUMBNAIL_LENGTH) {
                // Normalized again because write accepts any map, not only one filled through put.
                ifds.get(tag.ifd).add(new Entry(tag.id, tag.type, encode(tag.type, normalize(tag.type, attribute.getValue()))));
            }
        }
        // pointer entries, filled in once the offsets are known
        Entry interopPointer = new Entry(TAG_INTEROP_IFD, TYPE_LONG, new byte[4]);
        // Order matters: the interop pointer goes into the EXIF IFD before that IFD is tested, so
        // interop tags alone still give an EXIF IFD and an EXIF pointer in IFD 0.
        Entry exifPointer = new Entry(TAG_EXIF_IFD, TYPE_LONG, new byte[4]);
        Entry gpsPointer = new Entry(TAG_GPS_IFD, TYPE_LONG, new byte[4]);
        Entry thumbnailPointer = new Entry(TAG_THUMBNAIL_OFFSET, TYPE_LONG, new byte[4]);
        if (!ifds.get(IFD_INTEROP).isEmpty()) {
            ifds.get(IFD_EXIF).add(interopPointer);
        }
        if (!ifds.get(IFD_EXIF).isEmpty()) {
            ifds.get(IFD_0).add(exifPointer);
        }
        if (!ifds.get(IFD_GPS).isEmpty()) {
            ifds.get(IFD_0).add(gpsPointer);
        }
        if (thumbnail != null) {
            // The offset entry holds zeros for now; the length entry already holds the thumbnail's
            // size.
            ifds.get(IFD_1).add(thumbnailPointer);
            ifds.get(IFD_1).add(new Entry(TAG_THUMBNAIL_LENGTH, TYPE_LONG, ByteBuffer.allocate(4).putInt(thumbnail.length).array()));
        }
        // EXIF, GPS and interop tags each add a pointer to IFD 0 first, so null means the map held
        // nothing that can be written.
        if (ifds.get(IFD_0).isEmpty() && ifds.get(IFD_1).isEmpty()) {
            return null;
        }

        // IFD 0 follows the 8-byte TIFF header; IFD 1 only exists with entries
        int[] offsets = new int[ifds.size()];
        // Each IFD takes a 2-byte count, 12 bytes per entry, a 4-byte next link and its data area.
        // Example: IFD 0 with 3 entries, one a 20-byte string, is 8 + 2 + 36 + 4 = 50, then 20 of
        // data, so the next IFD starts at 70.
        int position = 8;
        for (int ifd : WRITE_ORDER) {
            List<Entry> entries = ifds.get(ifd);
            // IFD 0 is always laid out, even empty, because the header points to offset 8.
            if (ifd == IFD_0 || !entries.isEmpty()) {
                offsets[ifd] = position;
                position += 2 + 12 * entries.size() + 4;
                for (Entry entry : entries) {
                    position += entry.dataAreaSize();
                }
            }
        }
        // position is now the end of the last IFD, where the thumbnail goes, so header, TIFF and
        // thumbnail are checked together.
        if (EXIF_HEADER.length + position + (thumbnail != null ? thumbnail.length : 0) > MAX_SEGMENT_PAYLOAD) {
            throw new IOException("EXIF data does not fit into one APP1 segment");
        }
        ByteBuffer.wrap(interopPointer.data).putInt(offsets[IFD_INTEROP]);
        ByteBuffer.wrap(exifPointer.data).putInt(offsets[IFD_EXIF]);
        ByteBuffer.wrap(gpsPointer.data).putInt(offsets[IFD_GPS]);
        ByteBuffer.wrap(thumbnailPointer.data).putInt(position);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        BigEndianDataWriter out = new BigEndianDataWriter(bytes);
        out.write(EXIF_HEADER);
        out.write('M');
        out.write('M');
        out.writeShort((short) 42);
        out.writeInt(8);
        for (int ifd : WRITE_ORDER) {
            List<Entry> entries = ifds.get(ifd);
            if (ifd != IFD_0 && entries.isEmpty()) {
                continue;
            }
            // TIFF wants the entries of an IFD in ascending tag order
            Collections.sort(entries, (a, b) -> Integer.compare(a.id, b.id));
            // Sorting changes no offset, since sizes are summed; both loops below go in the sorted
            // order, so the data area offsets agree with the bytes written.
            out.writeShort((short) entries.size());
            // The data of this IFD starts after its table and next link.
            int dataOffset = offsets[ifd] + 2 + 12 * entries.size() + 4;
            for (Entry entry : entries) {
                out.writeShort((short) entry.id);
                out.writeShort((short) entry.type);
                // Example: 3 SHORTs are 6 bytes, count 3; "abc" with its NUL is 4 bytes, count 4,
                // written in the field itself.
                out.writeInt(entry.data.length / TYPE_SIZES[entry.type]);
                if (entry.data.length <= 4) {
                    // Shorter values are left-aligned in the 4-byte field and padded with zeros.
                    out.write(Arrays.copyOf(entry.data, 4));
                } else {
                    out.writeInt(dataOffset);
                    dataOffset += entry.dataAreaSize();
                }
            }
            // only IFD 0 links on, to IFD 1 (offset 0 when there is none)
            out.writeInt(ifd == IFD_0 ? offsets[IFD_1] : 0);
            for (Entry entry : entries) {
                if (entry.data.length > 4) {
                    // copyOf adds the zero byte that dataAreaSize counted for an odd length.
                    out.write(Arrays.copyOf(entry.data, entry.dataAreaSize()));
                }
            }
        }
        if (thumbnail != null) {
            out.write(thumbnail);
        }
        return bytes.toByteArray();
    }
}
