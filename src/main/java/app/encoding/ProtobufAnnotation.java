package app.encoding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The protobuf property of an encoded field: its tag number and how an integer is written.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ProtobufAnnotation {
    int tag();

    IntEncoding intEncoding() default IntEncoding.DEFAULT;
}
