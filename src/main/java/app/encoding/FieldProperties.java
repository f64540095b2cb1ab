package app.encoding;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Fixes the properties of one encoded field, as a field descriptor keeps them: an unmodifiable
 * copy, keyed by annotation type.
 */
public final class FieldProperties {
    private FieldProperties() {
    }

    public static Map<Object, Object> accept(Map<?, ?> properties) {
        return Collections.unmodifiableMap(new HashMap<Object, Object>(properties));
    }
}
