package graphics;

/**
 * The first bytes of the image files ImageSource.readFormat tells apart; a null byte matches any
 * byte. ImageSource maps them by ordinal, so the order here is fixed.
 */
public enum MagicSignature {
    BMP('B', 'M'),
    PNG(0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A),
    JPEG_RAW(0xFF, 0xD8, 0xFF, 0xDB),
    JPEG_JFIF(0xFF, 0xD8, 0xFF, 0xE0),
    JPEG_EXIF(0xFF, 0xD8, 0xFF, 0xE1),
    JPEG_OTHER(0xFF, 0xD8, 0xFF),
    GIF87A('G', 'I', 'F', '8', '7', 'a'),
    GIF89A('G', 'I', 'F', '8', '9', 'a'),
    TIFF_LITTLE_ENDIAN('I', 'I', 0x2A, 0x00),
    TIFF_BIG_ENDIAN('M', 'M', 0x00, 0x2A),
    WEBP('R', 'I', 'F', 'F', -1, -1, -1, -1, 'W', 'E', 'B', 'P'),
    XML('<', '?', 'x', 'm', 'l'),
    HEIC(-1, -1, -1, -1, 'f', 't', 'y', 'p', 'h', 'e', 'i', 'c');

    /**
     * The signature; null stands for any byte.
     */
    public final Byte[] bytes;

    MagicSignature(int... values) {
        bytes = new Byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = values[i] < 0 ? null : (byte) values[i];
        }
    }
}
