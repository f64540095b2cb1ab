package app.gltexture;

/**
 * A texture that a producer (a Surface, a decoder) writes images into.
 */
public interface TextureTarget {
    /**
     * Takes the latest image of the producer into the texture; false when that failed.
     */
    boolean updateImage();
}
