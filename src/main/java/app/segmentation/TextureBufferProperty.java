package app.segmentation;

import ly.img.android.opengl.GlRawTextureData;

import m9.k;

/**
 * property named textureBufferAllocation that reads and writes Segmenter.textureBuffer directly,
 * with no copying
 */
public final class TextureBufferProperty extends k {
  public TextureBufferProperty(Object owner) {
    super(owner, Segmenter.class, "textureBufferAllocation", "getTextureBufferAllocation()Lly/img/android/opengl/GlRawTextureData;");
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
