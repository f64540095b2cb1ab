/*
 * Serializes a DetectionEvent through an ObjectEncoderContext as four named fields, each bound by
 * a ProtobufTag to field numbers 1 to 4. The descriptors are built once as static fields and
 * shared through the single INSTANCE.
 */
package app.encoding;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class DetectionEventEncoder implements ObjectEncoder {
    public static final DetectionEventEncoder INSTANCE = new DetectionEventEncoder();
    public static final FieldDescriptor errorCodeDescriptor = FieldDescriptor.builder("errorCode").withProperty(new ProtobufTag(1)).build();
    public static final FieldDescriptor isColdCallDescriptor = FieldDescriptor.builder("isColdCall").withProperty(new ProtobufTag(2)).build();
    public static final FieldDescriptor imageInfoDescriptor = FieldDescriptor.builder("imageInfo").withProperty(new ProtobufTag(3)).build();
    public static final FieldDescriptor detectorOptionsDescriptor = FieldDescriptor.builder("detectorOptions").withProperty(new ProtobufTag(4)).build();

    /**
     * The casts throw ClassCastException unless value is a DetectionEvent and context is an
     * ObjectEncoderContext. Fields are added in tag order, and imageInfo is passed null rather
     * than a value taken from the event.
     */
    @Override
    public final void encode(Object value, Object context) throws IOException {
        DetectionEvent detectionEvent = (DetectionEvent) value;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        objectEncoderContext.add(errorCodeDescriptor, detectionEvent.errorCode);
        objectEncoderContext.add(isColdCallDescriptor, detectionEvent.isColdCall);
        objectEncoderContext.add(imageInfoDescriptor, null);
        objectEncoderContext.add(detectorOptionsDescriptor, detectionEvent.detectorOptions);
    }
}
