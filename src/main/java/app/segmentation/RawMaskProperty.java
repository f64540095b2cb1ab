/*
 * Kotlin mutable property reference bound to one Segmenter that reads and writes its rawMask
 * ByteBuffer; ResultHandler calls set when the byte mask is reallocated for a new size.
 */
package app.segmentation;

import java.nio.ByteBuffer;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

public final class RawMaskProperty extends MutablePropertyReference0Impl {

  public RawMaskProperty(Object owner) {
    super(
        owner,
        Segmenter.class,
        "rawMaskAllocation",
        "getRawMaskAllocation()Ljava/nio/ByteBuffer;",
        0
    );
  }

  @Override
  public final Object get() {
    return ((Segmenter) this.receiver).rawMask;
  }

  @Override
  public final void set(Object value) {
    ((Segmenter) this.receiver).rawMask = (ByteBuffer) value;
  }
}
