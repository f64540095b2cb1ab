package app.encoding;

/**
 * How a protobuf field writes an integer; DEFAULT is the plain varint.
 */
public enum IntEncoding {
    DEFAULT
}
