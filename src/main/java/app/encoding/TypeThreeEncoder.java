/*
 * When the class first loads, registers a two-level tag chain with FieldProperties, and exposes
 * one shared encoder through INSTANCE.
 */
package app.encoding;

import java.util.Collections;
import java.util.Objects;

import chains.TagChain;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class TypeThreeEncoder implements ObjectEncoder {
    public static final TypeThreeEncoder INSTANCE = new TypeThreeEncoder();

    static {
        // Wraps ProtobufTag(1) in TagChain.withTag layers given 2 and then 3, each inside a
        // singleton map keyed by ProtobufAnnotation.class.
        Class<ProtobufAnnotation> tag1Type = ProtobufAnnotation.class;
        Class<ProtobufAnnotation> tag2Type = ProtobufAnnotation.class;
        FieldProperties.accept(Collections.singletonMap(ProtobufAnnotation.class, TagChain.withTag(Collections.singletonMap(tag2Type, TagChain.withTag(Collections.singletonMap(tag1Type, new ProtobufTag(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // A value that is not a TypeThreeData fails here with ClassCastException, before the null
        // check.
        TypeThreeData data = (TypeThreeData) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // A null value fails with a NullPointerException.
        Objects.requireNonNull(data);
    }
}
