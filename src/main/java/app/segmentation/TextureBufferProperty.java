/*
 * Kotlin mutable property reference bound to one Segmenter, under the name
 * textureBufferAllocation; it reads and writes the segmenter's textureBuffer field, and set casts
 * its value to GlRawTextureData.
 */
package app.segmentation;

import ly.img.android.opengl.GlRawTextureData;

import kotlin.jvm.internal.MutablePropertyReference0Impl;

public final class TextureBufferProperty extends MutablePropertyReference0Impl {
  public TextureBufferProperty(Object owner) {
    super(owner, Segmenter.class, "textureBufferAllocation", "getTextureBufferAllocation()Lly/img/android/opengl/GlRawTextureData;", 0);
  }

  @Override
  public final Object get() {
    return ((Segmenter) this.receiver).textureBuffer;
  }

  @Override
  public final void set(Object value) {
    ((Segmenter) this.receiver).textureBuffer = (GlRawTextureData) value;
  }
}
