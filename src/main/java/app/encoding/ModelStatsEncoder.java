package app.encoding;

import java.io.IOException;

import androidx.recyclerview.widget.b_2;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import maps.SingleEntryMaps;

/**
 * A stateless singleton that writes a ModelStats as three fields, tagged 1, 2 and 3.
 */
public final class ModelStatsEncoder implements ObjectEncoder {
    public static final ModelStatsEncoder INSTANCE = new ModelStatsEncoder();
    public static final FieldDescriptor logEventKeyDescriptor = new FieldDescriptor("logEventKey", b_2.c(SingleEntryMaps.of(ProtobufAnnotation.class, new ProtobufTag(1))), null);
    public static final FieldDescriptor eventCountDescriptor = new FieldDescriptor("eventCount", b_2.c(SingleEntryMaps.of(ProtobufAnnotation.class, new ProtobufTag(2))), null);
    public static final FieldDescriptor inferenceDurationStatsDescriptor = new FieldDescriptor("inferenceDurationStats", b_2.c(SingleEntryMaps.of(ProtobufAnnotation.class, new ProtobufTag(3))), null);

    /**
     * Throws ClassCastException if value is not a ModelStats or context is not an
     * ObjectEncoderContext. Fields are written in tag order.
     */
    @Override
    public final void a(Object value, Object context) throws IOException {
        ModelStats modelStats = (ModelStats) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        objectEncoderContext.a(logEventKeyDescriptor, modelStats.logEventKey);
        objectEncoderContext.a(eventCountDescriptor, modelStats.eventCount);
        objectEncoderContext.a(inferenceDurationStatsDescriptor, modelStats.inferenceDurationStats);
    }
}
