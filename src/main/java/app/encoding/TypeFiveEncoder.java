package app.encoding;

import chains.TagChain;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import maps.SingleEntryMaps;

public final class TypeFiveEncoder implements ObjectEncoder {
    public static final TypeFiveEncoder INSTANCE = new TypeFiveEncoder();

    static {
        // Runs once, at class initialization. The tags nest from the inside out: ProtobufTag(1) is
        // wrapped with 2, then 3 and 4, and 5 is outermost.
        Class<ProtobufAnnotation> tag1Type = ProtobufAnnotation.class;
        Class<ProtobufAnnotation> tag2Type = ProtobufAnnotation.class;
        Class<ProtobufAnnotation> tag3Type = ProtobufAnnotation.class;
        Class<ProtobufAnnotation> tag4Type = ProtobufAnnotation.class;
        FieldProperties.accept(SingleEntryMaps.of(ProtobufAnnotation.class,
                TagChain.withTag(SingleEntryMaps.of(tag4Type,
                TagChain.withTag(SingleEntryMaps.of(tag3Type, TagChain.withTag(SingleEntryMaps.of(tag2Type, TagChain.withTag(SingleEntryMaps.of(tag1Type, new ProtobufTag(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void a(Object value, Object context) {
        // This cast runs first, so a value that is not TypeFiveData fails with ClassCastException
        // before the throw.
        TypeFiveData data = (TypeFiveData) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Always fails with a NullPointerException.
        throw null;
    }
}
