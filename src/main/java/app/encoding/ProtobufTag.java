/*
 * Implements ProtobufAnnotation as an ordinary object that carries a field number, so encoder
 * descriptors can attach it with withProperty. The int encoding is fixed to IntEncoding.DEFAULT.
 */
package app.encoding;

import java.lang.annotation.Annotation;
import java.util.Objects;

public final class ProtobufTag implements ProtobufAnnotation {
    public final int tag;

    public ProtobufTag(int tag) {
        this.tag = tag;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return ProtobufAnnotation.class;
    }

    @Override
    public final int tag() {
        return this.tag;
    }

    @Override
    public final IntEncoding intEncoding() {
        return IntEncoding.DEFAULT;
    }

    /**
     * Matches on tag alone, because both sides use DEFAULT. The other object is cast to
     * ProtobufTag, so any other ProtobufAnnotation implementation throws ClassCastException here.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtobufAnnotation)) {
            return false;
        }
        ProtobufAnnotation other = (ProtobufAnnotation) obj;
        int tag = this.tag;
        ProtobufTag otherTag = (ProtobufTag) other;
        if (tag == otherTag.tag) {
            IntEncoding intEncoding = IntEncoding.DEFAULT;
            Objects.requireNonNull(otherTag);
            if (intEncoding.equals(intEncoding)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the tag and the encoding's hash, each XORed with a fixed constant, and adds the two
     * results.
     */
    @Override
    public final int hashCode() {
        return (this.tag ^ 0xde0d66) + (IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e);
    }

    @Override
    public final String toString() {
        int i = this.tag;
        String valueOf = String.valueOf(IntEncoding.DEFAULT);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("@com.google.firebase.encoders.proto.Protobuf(tag=");
        stringBuilder.append(i);
        stringBuilder.append("intEncoding=");
        stringBuilder.append(valueOf);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
