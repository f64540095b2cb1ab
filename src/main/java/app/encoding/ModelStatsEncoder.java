/*
 * Serializes a ModelStats through an ObjectEncoderContext as three fields, logEventKey, eventCount
 * and inferenceDurationStats, bound by ProtobufTag to field numbers 1, 2 and 3. The descriptors
 * are static and shared through the single INSTANCE.
 */
package app.encoding;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class ModelStatsEncoder implements ObjectEncoder {
    public static final ModelStatsEncoder INSTANCE = new ModelStatsEncoder();
    public static final FieldDescriptor logEventKeyDescriptor = FieldDescriptor.builder("logEventKey").withProperty(new ProtobufTag(1)).build();
    public static final FieldDescriptor eventCountDescriptor = FieldDescriptor.builder("eventCount").withProperty(new ProtobufTag(2)).build();
    public static final FieldDescriptor inferenceDurationStatsDescriptor = FieldDescriptor.builder("inferenceDurationStats").withProperty(new ProtobufTag(3)).build();

    /**
     * The casts throw ClassCastException unless value is a ModelStats and context is an
     * ObjectEncoderContext. Fields are added in tag order.
     */
    @Override
    public final void encode(Object value, Object context) throws IOException {
        ModelStats modelStats = (ModelStats) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        objectEncoderContext.add(logEventKeyDescriptor, modelStats.logEventKey);
        objectEncoderContext.add(eventCountDescriptor, modelStats.eventCount);
        objectEncoderContext.add(inferenceDurationStatsDescriptor, modelStats.inferenceDurationStats);
    }
}
