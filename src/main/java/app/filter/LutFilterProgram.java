/*
 * Maps an image's colours through a lookup-table texture on the GPU and blends the result with the
 * original by an intensity. The constructor supplies a pass-through vertex shader and a fragment
 * shader that looks up each un-premultiplied colour in a grid of blue tiles. Uniform locations are
 * cached in int fields that hold -1 until looked up. bindImage and bindLutTexture resolve the two
 * sampler locations on demand and hand them to ImageData.bindTexture with texture units 0 and 1,
 * and resetLocations returns all six locations to -1.
 */
package app.filter;

import android.opengl.GLES20;

import app.gl.FragmentShader;
import app.gl.ShaderProgram;
import app.gl.VertexShader;

import app.gltexture.ImageData;

public final class LutFilterProgram extends ShaderProgram {

    /**
     * Cached uniform locations; -1 means not yet looked up and is also what GL gives for an
     * unknown uniform. Only the two sampler locations are filled by methods in this class.
     */
    public int imageLocation;
    public int texResLocation;
    public int hTileCountLocation;
    public int vTileCountLocation;
    /**
     * The shader mixes input and LUT colour by u_intensity: 0 gives the clamped input, 1 the LUT
     * colour re-premultiplied by the input alpha, 0.5 an even blend; values above 1 extrapolate
     * and are then clamped to 0..1.
     */
    public int intensityLocation;
    public int lutTextureLocation;

    public LutFilterProgram() {
        // The LUT is a square u_texRes texture split into u_hTileCount by u_vTileCount tiles, one
        // per blue step, with red along x and green along y inside a tile. With 512 and 8 by 8
        // tiles every range is 63: red 0.5 scales to 31.5, giving floor 31, ceil 32, fraction 0.5;
        // blue 1.0 gives index 63, tile row 63/8 = 7, column 63 - 56 = 7, pixel origin (448, 448).
        // Eight texel centres are read, mixed in red and green per blue slice, then by the blue
        // fraction.
        super(
                new VertexShader("" +
                  "attribute vec4 a_position;\n" +
                  "attribute vec4 a_texCoord;\n" +
                  "\n" +
                  "varying highp vec2 v_texCoord;\n" +
                  "\n" +
                  "void main() {\n" +
                  "    gl_Position = a_position;\n" +
                  "    v_texCoord = a_texCoord.xy;\n" +
                  "}"),

                new FragmentShader("" +
                  "precision mediump float; // highp recommended because otherwise the values can beyond the range.\n" +
                  "\n" +
                  "// Input Image #INPUT_TYPE is replaced with the input image type. ex. sampler2D or samplerExternalOES\n" +
                  "uniform #INPUT_TYPE u_image;\n" +
                  "\n" +
                  "// Lut-Texture with config MIN_FILTER and MAG_FILTER: GL_NEAREST, WRAP_S and WRAP_T: CLAMP_TO_EDGE, MIPMAP: NO!!!\n" +
                  "uniform sampler2D u_lutTexture;\n" +
                  "\n" +
                  "uniform float u_texRes;     // Texture-Resolution, must be power of 2: 64, 128, 256, 512, 1024, 2048, 4096\n" +
                  "uniform float u_hTileCount; // Horizontal Blue Tiles\n" +
                  "uniform float u_vTileCount; // Vertical Blue Tiles\n" +
                  "uniform float u_intensity;  // Internsity of the mapped color range(0.0 - 1.0). (Values over 1.0 are possible and do intense the color differenz it's a nice effect.)\n" +
                  "\n" +
                  "varying vec2 v_texCoord;\n" +
                  "\n" +
                  "const float EPSILON = 0.000001;\n" +
                  "\n" +
                  "// Try to get the exact pixel of the lut map image\n" +
                  "vec3 lutColor(int texPosX, int texPosY) {\n" +
                  "    return texture2D(u_lutTexture, (0.5 / u_texRes) + vec2(float(texPosX), float(texPosY)) / u_texRes).rgb;\n" +
                  "}\n" +
                  "\n" +
                  "vec3 bilinearInterpolate(vec3 cRfGf, vec3 cRfGc, vec3 cRcGf, vec3 cRcGc, float redFract, float greenFract) {\n" +
                  "    return mix(mix(cRfGf, cRcGf, redFract), mix(cRfGc, cRcGc, redFract), greenFract);\n" +
                  "}\n" +
                  "\n" +
                  "void main() {\n" +
                  "    vec4 inputColor = clamp(texture2D(u_image, v_texCoord), 0.0, 1.0);\n" +
                  "\n" +
                  "    // Revert premultiplied alpha\n" +
                  "    vec3 sourceColor = vec3(inputColor.rgb / max(inputColor.a, EPSILON));\n" +
                  "\n" +
                  "    //float rRange = floor(u_texRes / u_hTileCount - 1.0);\n" +
                  "    //float gRange = floor(u_texRes / u_vTileCount - 1.0);\n" +
                  "    //float bRange = floor(u_hTileCount * u_hTileCount - 1.0);\n" +
                  "\n" +
                  "    vec3 ranges;\n" +
                  "    ranges.r = floor(u_texRes / u_hTileCount - 1.0);\n" +
                  "    ranges.g = floor(u_texRes / u_vTileCount - 1.0);\n" +
                  "    ranges.b = floor(u_hTileCount * u_vTileCount - 1.0);\n" +
                  "\n" +
                  "    ivec3 floorColor = ivec3(sourceColor * ranges);\n" +
                  "    ivec3 ceilColor  = ivec3(ceil(sourceColor * ranges));\n" +
                  "\n" +
                  "    ivec2 tileCount = ivec2(u_hTileCount, u_vTileCount);\n" +
                  "\n" +
                  "    ivec2 tileFloor; // Blue tile index\n" +
                  "    tileFloor.y = floorColor.b / tileCount.x;\n" +
                  "    tileFloor.x = floorColor.b - (tileFloor.y * tileCount.x);\n" +
                  "\n" +
                  "    ivec2 tileCeil; // Blue tile index\n" +
                  "    tileCeil.y = ceilColor.b / tileCount.x;\n" +
                  "    tileCeil.x = ceilColor.b - (tileCeil.y * tileCount.x);\n" +
                  "\n" +
                  "    // Map tile index to tile pixel pos.\n" +
                  "    tileFloor *= ivec2(u_texRes) / tileCount;\n" +
                  "    tileCeil  *= ivec2(u_texRes) / tileCount;\n" +
                  "\n" +
                  "    vec3 lutPrecisionFracts = fract(sourceColor * ranges);\n" +
                  "\n" +
                  "    // Interpolate between red and green\n" +
                  "    vec3 lutColorFB = bilinearInterpolate(\n" +
                  "        lutColor(tileFloor.x + floorColor.r, tileFloor.y + floorColor.g),\n" +
                  "        lutColor(tileFloor.x + floorColor.r, tileFloor.y + ceilColor.g),\n" +
                  "        lutColor(tileFloor.x + ceilColor.r,  tileFloor.y + floorColor.g),\n" +
                  "        lutColor(tileFloor.x + ceilColor.r,  tileFloor.y + ceilColor.g),\n" +
                  "        lutPrecisionFracts.r,\n" +
                  "        lutPrecisionFracts.g\n" +
                  "    );\n" +
                  "    vec3 lutColorCB = bilinearInterpolate(\n" +
                  "        lutColor(tileCeil.x + floorColor.r, tileCeil.y + floorColor.g),\n" +
                  "        lutColor(tileCeil.x + floorColor.r, tileCeil.y + ceilColor.g),\n" +
                  "        lutColor(tileCeil.x + ceilColor.r,  tileCeil.y + floorColor.g),\n" +
                  "        lutColor(tileCeil.x + ceilColor.r,  tileCeil.y + ceilColor.g),\n" +
                  "        lutPrecisionFracts.r,\n" +
                  "        lutPrecisionFracts.g\n" +
                  "    );\n" +
                  "\n" +
                  "    // Interpolate between the blue values\n" +
                  "    vec3 interpolation = mix(lutColorFB, lutColorCB, lutPrecisionFracts.b);\n" +
                  "\n" +
                  "    // Mix the intensity and do premultiplie alpha\n" +
                  "    gl_FragColor = clamp(mix(inputColor, vec4(interpolation.rgb * inputColor.a, inputColor.a), u_intensity), 0.0, 1.0);\n" +
                  "}")
        );

        this.imageLocation = -1;

        this.texResLocation = -1;
        this.hTileCountLocation = -1;
        this.vTileCountLocation = -1;

        this.intensityLocation = -1;
        this.lutTextureLocation = -1;
    }

    /**
     * Returns all six cached locations to -1 so bindImage and bindLutTexture resolve their
     * samplers again on their next call.
     */
    @Override
    public final void resetLocations() {
        this.imageLocation = -1;
        this.texResLocation = -1;
        this.hTileCountLocation = -1;
        this.vTileCountLocation = -1;
        this.intensityLocation = -1;
        this.lutTextureLocation = -1;
    }

    /**
     * Binds the image to be filtered to the u_image sampler on texture unit 0, resolving the
     * location on first use.
     */
    public final void bindImage(ImageData imageData) {
        if (this.imageLocation == -1) {
            this.imageLocation = getUniformLocation("u_image");
        }

        imageData.bindTexture(this.imageLocation, GLES20.GL_TEXTURE0);
    }

    /**
     * Binds the lookup table to u_lutTexture on texture unit 1, a unit apart from the input
     * image's so the two samplers do not share one.
     */
    public final void bindLutTexture(ImageData imageData) {
        if (this.lutTextureLocation == -1) {
            this.lutTextureLocation = getUniformLocation("u_lutTexture");
        }

        imageData.bindTexture(this.lutTextureLocation, GLES20.GL_TEXTURE1);
    }
}
