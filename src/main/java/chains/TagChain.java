package chains;

import java.util.Map;

import app.encoding.FieldProperties;
import app.encoding.ProtobufTag;

/**
 * Steps through the fields of a message in tag order: fixes the properties of one field and gives
 * the protobuf tag of the field after it.
 */
public final class TagChain {
    private TagChain() {
    }

    public static ProtobufTag withTag(Map<?, ?> properties, int tag) {
        FieldProperties.accept(properties);
        return new ProtobufTag(tag);
    }
}
