package ly.img.android.opengl;

/**
 * The raw pixel data that a segmenter keeps for uploading its mask as a texture.
 */
public class GlRawTextureData {
}
