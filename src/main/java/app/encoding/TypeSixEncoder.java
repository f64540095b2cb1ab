package app.encoding;

import java.util.Collections;
import java.util.Objects;

import chains.TagChain;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class TypeSixEncoder implements ObjectEncoder {
    public static final TypeSixEncoder INSTANCE = new TypeSixEncoder();

    static {
        // Runs once, at class initialization. ProtobufTag(1) is wrapped with tag 2.
        Class<ProtobufAnnotation> tag1Type = ProtobufAnnotation.class;
        FieldProperties.accept(Collections.singletonMap(ProtobufAnnotation.class, TagChain.withTag(Collections.singletonMap(tag1Type, new ProtobufTag(1)), 2)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // A value that is not TypeSixData fails with ClassCastException before reaching the null check.
        TypeSixData data = (TypeSixData) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // A null value fails with a NullPointerException.
        Objects.requireNonNull(data);
    }
}
