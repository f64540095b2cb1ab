package app.encoding;

import chains.TagChain;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import maps.SingleEntryMaps;

public final class TypeThreeEncoder implements ObjectEncoder {
    public static final TypeThreeEncoder INSTANCE = new TypeThreeEncoder();

    static {
        // Runs once, at class initialization. ProtobufTag(1) is wrapped with 2, and that result is
        // wrapped with 3.
        Class<ProtobufAnnotation> tag1Type = ProtobufAnnotation.class;
        Class<ProtobufAnnotation> tag2Type = ProtobufAnnotation.class;
        FieldProperties.accept(SingleEntryMaps.of(ProtobufAnnotation.class, TagChain.withTag(SingleEntryMaps.of(tag2Type, TagChain.withTag(SingleEntryMaps.of(tag1Type, new ProtobufTag(1)), 2)), 3)));
    }

    @Override
    public final void a(Object value, Object context) {
        TypeThreeData data = (TypeThreeData) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Always fails with a NullPointerException.
        throw null;
    }
}
