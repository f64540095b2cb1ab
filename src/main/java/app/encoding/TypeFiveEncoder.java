/*
 * When the class first loads, registers a nested tag chain with FieldProperties, and exposes one
 * shared encoder through INSTANCE. encode only checks that its value is a non-null TypeFiveData.
 */
package app.encoding;

import java.util.Collections;
import java.util.Objects;

import chains.TagChain;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class TypeFiveEncoder implements ObjectEncoder {
    public static final TypeFiveEncoder INSTANCE = new TypeFiveEncoder();

    static {
        // Wraps ProtobufTag(1) in four TagChain.withTag layers given 2, 3, 4 and 5 from the inside
        // out, each inside a singleton map keyed by ProtobufAnnotation.class. The static
        // initializer passes the result to FieldProperties.accept once per class load.
        Class<ProtobufAnnotation> tag1Type = ProtobufAnnotation.class;
        Class<ProtobufAnnotation> tag2Type = ProtobufAnnotation.class;
        Class<ProtobufAnnotation> tag3Type = ProtobufAnnotation.class;
        Class<ProtobufAnnotation> tag4Type = ProtobufAnnotation.class;
        FieldProperties.accept(Collections.singletonMap(ProtobufAnnotation.class,
                TagChain.withTag(Collections.singletonMap(tag4Type,
                TagChain.withTag(Collections.singletonMap(tag3Type, TagChain.withTag(Collections.singletonMap(tag2Type, TagChain.withTag(Collections.singletonMap(tag1Type, new ProtobufTag(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // This cast runs first, so a value that is not TypeFiveData fails with ClassCastException
        // before the null check.
        TypeFiveData data = (TypeFiveData) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // A null value fails with a NullPointerException.
        Objects.requireNonNull(data);
    }
}
