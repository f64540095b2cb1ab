package app.encoding;

import java.io.IOException;

import androidx.recyclerview.widget.b_2;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;
import maps.SingleEntryMaps;

/**
 * A stateless singleton that writes a DetectionEvent as four fields, tagged 1 through 4.
 */
public final class DetectionEventEncoder implements ObjectEncoder {
    public static final DetectionEventEncoder INSTANCE = new DetectionEventEncoder();
    public static final FieldDescriptor errorCodeDescriptor = new FieldDescriptor("errorCode", b_2.c(SingleEntryMaps.of(ProtobufAnnotation.class, new ProtobufTag(1))), null);
    public static final FieldDescriptor isColdCallDescriptor = new FieldDescriptor("isColdCall", b_2.c(SingleEntryMaps.of(ProtobufAnnotation.class, new ProtobufTag(2))), null);
    public static final FieldDescriptor imageInfoDescriptor = new FieldDescriptor("imageInfo", b_2.c(SingleEntryMaps.of(ProtobufAnnotation.class, new ProtobufTag(3))), null);
    public static final FieldDescriptor detectorOptionsDescriptor = new FieldDescriptor("detectorOptions", b_2.c(SingleEntryMaps.of(ProtobufAnnotation.class, new ProtobufTag(4))), null);

    /**
     * Throws ClassCastException if value is not a DetectionEvent or context is not an
     * ObjectEncoderContext. The fields are written in tag order.
     */
    @Override
    public final void a(Object value, Object context) throws IOException {
        DetectionEvent detectionEvent = (DetectionEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        objectEncoderContext.a(errorCodeDescriptor, detectionEvent.errorCode);
        objectEncoderContext.a(isColdCallDescriptor, detectionEvent.isColdCall);
        objectEncoderContext.a(imageInfoDescriptor, null);
        objectEncoderContext.a(detectorOptionsDescriptor, detectionEvent.detectorOptions);
    }
}
