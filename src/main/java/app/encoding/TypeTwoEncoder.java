package app.encoding;

import chains.TagChain;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import maps.SingleEntryMaps;

public final class TypeTwoEncoder implements ObjectEncoder {
    public static final TypeTwoEncoder INSTANCE = new TypeTwoEncoder();

    static {
        // Runs once, at class initialization. ProtobufTag(1) is wrapped with tag 2.
        Class<ProtobufAnnotation> tag1Type = ProtobufAnnotation.class;
        FieldProperties.accept(SingleEntryMaps.of(ProtobufAnnotation.class, TagChain.withTag(SingleEntryMaps.of(tag1Type, new ProtobufTag(1)), 2)));
    }

    @Override
    public final void a(Object value, Object context) {
        // A value that is not TypeTwoData fails with ClassCastException before reaching the throw.
        TypeTwoData data = (TypeTwoData) value;
        ObjectEncoderContext encoderContext = (ObjectEncoderContext) context;
        // Always fails with a NullPointerException.
        throw null;
    }
}
