package color;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import utils.ColorMatrices;

public final class Cam16 {
    /** Hue in degrees. */
    public final float hue;

    /**
     * Chroma.
     */
    public final float chroma;

    /** Apparent psychometric lightness. */
    public final float lightness;

    /**
     * CAM16-UCS lightness J*.
     */
    public final float brightness;

    /**
     * CAM16-UCS a* coordinate.
     */
    public final float colorfulness;

    /**
     * CAM16-UCS b* coordinate.
     */
    public final float saturation;

    /**
     * @param argb ARGB representation of a color.
     * @return CAM16 color
     */
    public static Cam16 fromInt(int argb) {
        // Supplies the rgbD discount factors, fl, nbb, aw, c, z, nc, ncb, n and flRoot used below.
        ViewingConditions vc = ViewingConditions.DEFAULT;

        // Each 0..255 channel is linearized first, because the XYZ matrix applies to linear light.
        float redL = ColorMatrices.linearized(Color.red(argb));
        float greenL = ColorMatrices.linearized(Color.green(argb));
        float blueL = ColorMatrices.linearized(Color.blue(argb));

        // Linearized sRGB to CIE XYZ.
        float[][] fArr = ColorMatrices.SRGB_TO_XYZ;
        float xn = (fArr[0][0] * redL) + (fArr[0][1] * greenL) + (fArr[0][2] * blueL);
        float yn = (fArr[1][0] * redL) + (fArr[1][1] * greenL) + (fArr[1][2] * blueL);
        float zn = (fArr[2][0] * redL) + (fArr[2][1] * greenL) + (fArr[2][2] * blueL);

        // Transform XYZ to 'cone'/'rgb' responses
        float[][] trans = ColorMatrices.XYZ_TO_CAM16RGB;
        float rA = (trans[0][0] * xn) + (trans[0][1] * yn) + (trans[0][2] * zn);
        float gA = (trans[1][0] * xn) + (trans[1][1] * yn) + (trans[1][2] * zn);
        float bA = (trans[2][0] * xn) + (trans[2][1] * yn) + (trans[2][2] * zn);

        // Discount illuminant
        float rC = vc.rgbD[0] * rA;
        float gC = vc.rgbD[1] * gA;
        float bC = vc.rgbD[2] * bA;

        // Chromatic adaptation
        float rAF = (float) Math.pow(Math.abs(rC) * vc.fl / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gC) * vc.fl / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bC) * vc.fl / 100.0, 0.42);
        float r = Math.signum(rC) * 400.0f * rAF / (rAF + 27.13f);
        float g = Math.signum(gC) * 400.0f * gAF / (gAF + 27.13f);
        float b = Math.signum(bC) * 400.0f * bAF / (bAF + 27.13f);

        // Opponent color dimensions
        double bD = b;
        // These are the two opponent axes, a (red-green) and b2 (yellow-blue), while u and p2 feed
        // the chroma and achromatic terms.
        float a = (float) (g * -12.0 + r * 11.0 + bD) / 11.0f;
        float b2 = (float) (r + g - bD * 2.0) / 9.0f;
        float gScaled = g * 20.0f;
        float u = (21.0f * b + (r * 20.0f + gScaled)) / 20.0f;
        float p2 = (r * 40.0f + gScaled + b) / 20.0f;

        // Hue, in degrees and radians.
        float atanDegrees = (float) Math.atan2(b2, a) * 180.0f / 3.1415927f;
        if (atanDegrees < 0.0f) {
            atanDegrees += 360.0f;
        } else if (atanDegrees >= 360.0f) {
            atanDegrees -= 360.0f;
        }
        float hue = atanDegrees;
        float hRad = 3.1415927f * atanDegrees / 180.0f;

        // J is the achromatic response relative to white (aw), raised to c*z and scaled so that
        // white maps to 100.
        float j = (float) Math.pow(p2 * vc.nbb / vc.aw, vc.c * vc.z) * 100.0f;
        Math.sqrt(j / 100.0f);

        // Eccentricity uses the hue shifted by 360 degrees below 20.14.
        float huePrime = hue < 20.14 ? 360.0f + hue : hue;
        // t combines the eccentricity (cos(h + 2) + 3.8) / 4, the induction factors and the
        // opponent magnitude, divided by u + 0.305.
        float t = (float) (Math.cos(huePrime * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25f * 3846.1538f * vc.nc * vc.ncb * (float) Math.sqrt(b2 * b2 + a * a) / (u + 0.305f);
        // Chroma is alpha times sqrt(J/100), so J = 0 gives C = 0 whatever the hue.
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73) * (float) Math.pow(t, 0.9);
        float c = alpha * (float) Math.sqrt(j / 100.0);
        float m = vc.flRoot * c;
        Math.sqrt(alpha * vc.c / (vc.aw + 4.0f));
        // M* = ln(1 + 0.0228M) / 0.0228, because 43.85965 is 1/0.0228. a* and b* place M* on the
        // hue angle.
        float mstar = (float) Math.log(m * 0.0228f + 1.0f) * 43.85965f;
        float astar = mstar * (float) Math.cos(hRad);
        float bstar = mstar * (float) Math.sin(hRad);
        // The fourth argument is J* = 1.7J / (1 + 0.007J), stored in brightness; for example, J =
        // 50 gives 85 / 1.35 ≈ 62.96.
        return new Cam16(hue, c, j, 1.7f * j / (0.007f * j + 1.0f), astar, bstar);
    }

    /**
     * Creates a CAM16 color from J, C and h.
     *
     * @param j Lightness
     * @param c Chroma
     * @param h Hue in degrees
     */
    public static Cam16 fromJch(float j, float c, float h) {
        ViewingConditions vc = ViewingConditions.DEFAULT;
        float cFactor = vc.c;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float m = vc.flRoot * c;
        Math.sqrt(c / (float) Math.sqrt(jRatio) * vc.c / (vc.aw + 4.0f));
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965f;
        double hueRadians = 3.1415927f * h / 180.0f;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new Cam16(h, c, j, 1.7f * j / (0.007f * j + 1.0f), astar, bstar);
    }

    public Cam16(
            float hue,
            float chroma,
            float lightness,
            float brightness,
            float colorfulness,
            float saturation) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.saturation = saturation;
    }

    /**
     * Converts this color back to ARGB under the given viewing conditions.
     */
    public int toInt(ViewingConditions vc) {
        float chromaValue = this.chroma;
        double lightnessValue;
        float alpha;
        // Zero chroma or zero lightness forces alpha to 0, which avoids dividing by sqrt(0) when J
        // is 0.
        if (chromaValue != 0.0 && (lightnessValue = this.lightness) != 0.0) {
            alpha = chromaValue / (float) Math.sqrt(lightnessValue / 100.0);
        } else {
            alpha = 0.0f;
        }
        // Reverses alpha = factor * t^0.9 by raising alpha / factor to 1/0.9 (1.111…).
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, vc.n), 0.73), 1.1111111111111112);
        double hRad = hue * 3.1415927f / 180.0f;
        float eHue = (float) (Math.cos(2.0 + hRad) + 3.8) * 0.25f;
        // Recovers the achromatic response from J through the inverse exponent 1 / (c * z).
        float ac = vc.aw * (float) Math.pow(this.lightness / 100.0, 1.0 / vc.c / vc.z);
        float p1 = eHue * 3846.1538f * vc.nc * vc.ncb;
        float p2 = ac / vc.nbb;
        float sinh = (float) Math.sin(hRad);
        float cosh = (float) Math.cos(hRad);
        // gamma is the opponent magnitude solved from t, p2 and the hue's sine and cosine; a and b
        // are its parts along the hue angle.
        float gamma = (0.305f + p2) * 23.0f * t / (t * 108.0f * sinh + (11.0f * t * cosh + p1 * 23.0f));
        float a = cosh * gamma;
        float b = gamma * sinh;
        float p2Scaled = p2 * 460.0f;
        // This linear combination turns p2, a and b back into post-adaptation cone responses, each
        // divided by 1403.
        float ra = (288.0f * b + (451.0f * a + p2Scaled)) / 1403.0f;
        float ga = (p2Scaled - 891.0f * a - 261.0f * b) / 1403.0f;
        float ba = (p2Scaled - a * 220.0f - b * 6300.0f) / 1403.0f;
        // Reverses the forward compression using exponent 1/0.42 (2.38…); a magnitude above 400
        // makes the ratio negative, and max clamps it to 0.
        float rcScaled = (float) Math.max(0.0, Math.abs(ra) * 27.13 / (400.0 - Math.abs(ra)));
        float rA = 100.0f / vc.fl * Math.signum(ra) * (float) Math.pow(rcScaled, 2.380952380952381);
        float gcScaled = (float) Math.max(0.0, Math.abs(ga) * 27.13 / (400.0 - Math.abs(ga)));
        float gA = 100.0f / vc.fl * Math.signum(ga) * (float) Math.pow(gcScaled, 2.380952380952381);
        float bcScaled = (float) Math.max(0.0, Math.abs(ba) * 27.13 / (400.0 - Math.abs(ba)));
        float bA = 100.0f / vc.fl * Math.signum(ba) * (float) Math.pow(bcScaled, 2.380952380952381);
        // Divides by the same rgbD factors that the forward path multiplied by, which undoes the
        // illuminant discount.
        float rc = rA / vc.rgbD[0];
        float gc = gA / vc.rgbD[1];
        float bc = bA / vc.rgbD[2];
        float[][] matrix = ColorMatrices.CAM16RGB_TO_XYZ;
        float rf = (matrix[0][0] * rc) + (matrix[0][1] * gc) + (matrix[0][2] * bc);
        float gf = (matrix[1][0] * rc) + (matrix[1][1] * gc) + (matrix[1][2] * bc);
        float bf = (rc * matrix[2][0]) + (gc * matrix[2][1]) + (bc * matrix[2][2]);
        // ColorUtils.XYZToColor turns the XYZ triple into an ARGB color int.
        return ColorUtils.XYZToColor(rf, gf, bf);
    }
}
