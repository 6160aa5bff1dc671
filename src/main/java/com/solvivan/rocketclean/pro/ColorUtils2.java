/*
 * Color helpers on packed ARGB ints: alpha compositing, luminance and contrast ratio, a search for
 * the lowest foreground alpha that still meets a contrast ratio, RGB-to-HSL conversion and a fixed
 * darkening. findMinAlpha calls contrastRatio repeatedly. contrastRatio first composites a
 * translucent foreground over the background with blendColors, then compares the two luminance
 * values. luminance reuses one scratch array per thread from tempXyz. Both contrast methods throw
 * IllegalArgumentException for a background whose alpha is not 255.
 */
package com.solvivan.rocketclean.pro;

import android.graphics.Color;

/**
 * tempXyz holds a per-thread scratch array for the XYZ values. luminance creates it on first use,
 * so threads never share one.
 */
public final class ColorUtils2 { private static final ThreadLocal<double[]> tempXyz = new ThreadLocal<>();

    public static int blendColors(int color1, int color2) {
        int alpha2 = Color.alpha(color2);
        int alpha1 = Color.alpha(color1);
        // The result alpha is color1 composited over color2, so the remaining transparencies
        // multiply. For two alphas of 128 this gives 255 - 127*127/255 = 255 - 63 = 192.
        int a = 255 - (255 - alpha2) * (255 - alpha1) / 255;
        return Color.argb(a, blendChannel(Color.red(color1), alpha1, Color.red(color2), alpha2, a),
                blendChannel(Color.green(color1), alpha1, Color.green(color2), alpha2, a),
                blendChannel(Color.blue(color1), alpha1, Color.blue(color2), alpha2, a));
    }

    /**
     * Blends one channel with color1 as the top layer: both channels are weighted by their alphas,
     * then divided back by the result alpha a. A fully transparent result returns 0 instead of
     * dividing by zero.
     */
    private static int blendChannel(int color1, int alpha1, int color2, int alpha2, int a) {
        return a != 0 ? (color1 * 255 * alpha1 + color2 * alpha2 * (255 - alpha1)) / (a * 255) : 0;
    }

    /**
     * Returns relative luminance in 0..1. Each sRGB channel is linearized, then the Y row of the
     * sRGB-to-XYZ matrix is applied, and alpha is ignored. White gives 1.0 and black gives 0.
     */
    private static double luminance(int color) {
        double[] xyz;
        xyz = tempXyz.get();
        double r, g, b;
        if (xyz == null) {
            xyz = new double[3];
            tempXyz.set(xyz);
        }
        int R = Color.red(color);
        int G = Color.green(color);
        int B = Color.blue(color);

        if (xyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }

        r = R / 255.0;
        // Below 0.04045 the sRGB curve is a straight division by 12.92. Above it, the channel is
        // raised to the 2.4 power.
        r = r < 0.04045 ? r / 12.92 : Math.pow((r + 0.055) / 1.055, 2.4);
        g = G / 255.0;
        g = g < 0.04045 ? g / 12.92 : Math.pow((g + 0.055) / 1.055, 2.4);
        b = B / 255.0;
        b = b < 0.04045 ? b / 12.92 : Math.pow((b + 0.055) / 1.055, 2.4);

        xyz[0] = 100 * (r * 0.4124 + g * 0.3576 + b * 0.1805);
        xyz[1] = 100 * (r * 0.2126 + g * 0.7152 + b * 0.0722);
        xyz[2] = 100 * (r * 0.0193 + g * 0.1192 + b * 0.9505);
        return xyz[1] / 100;
    }

    private static double contrastRatio(int foreground, int background) {
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException("background can not be translucent: #" +
                    Integer.toHexString(background));
        }
        double luminance;
        if (Color.alpha(foreground) < 255) {
            foreground = blendColors(foreground, background);
        }

        // The 0.05 offset keeps the ratio finite for black and bounds it between 1 and 21. White
        // on black gives 1.05 / 0.05 = 21.
        luminance = luminance(foreground) + 0.05;
        double backgroundLuminance = luminance(background) + 0.05;
        return Math.max(luminance, backgroundLuminance) / Math.min(luminance, backgroundLuminance);
    }

    /**
     * Returns -1 when even the opaque foreground misses minContrastRatio. Otherwise it
     * binary-searches alpha between 0, which is never tested, and 255, which is known to pass.
     * maxAlpha only moves to an alpha that passed, so the returned value meets the ratio. The gap
     * roughly halves each pass, so it closes well within the eleven-pass cap.
     */
    public static int findMinAlpha(int foreground, int background, float minContrastRatio) {
        int numIterations;
        int minAlpha;
        int maxAlpha;
        int testAlpha;
        if (Color.alpha(background) != 255) {
            throw new IllegalArgumentException("background can not be translucent: #" +
                    Integer.toHexString(background));
        }

        foreground = withAlpha(foreground, 255);
        if (contrastRatio(foreground, background) < minContrastRatio) {
            return -1;
        }

        numIterations = 0;
        minAlpha = 0;
        maxAlpha = 255;

        // Binary search for the lowest alpha that still reaches the contrast ratio
        while (numIterations <= 10
                && (maxAlpha - minAlpha) > 1) {
            // The first pass tests (0 + 255) / 2 = 127. A failing alpha raises the lower bound and
            // a passing one lowers the upper bound.
            testAlpha = (minAlpha + maxAlpha) / 2;
            if (contrastRatio(withAlpha(foreground, testAlpha), background) < minContrastRatio) {
                minAlpha = testAlpha;
            } else {
                maxAlpha = testAlpha;
            }

          numIterations++;
        }

        return maxAlpha;
    }

    /**
     * Writes hue in degrees [0, 360), then saturation and lightness in [0, 1], into the first
     * three slots of outHsl. Hue comes from the sector of the largest channel plus the offset of
     * the other two. Pure blue (0, 0, 255) takes the last branch, so h = 0 + 4 = 4, which becomes
     * 240 degrees.
     */
    public static void rgbToHsl(int r, int g, int b, float[] outHsl) {
        final float rf = r / 255f;
        final float gf = g / 255f;
        final float bf = b / 255f;

        final float max = Math.max(rf, Math.max(gf, bf));
        final float min = Math.min(rf, Math.min(gf, bf));
        final float deltaMaxMin = max - min;

        float h, s;
        float l = (max + min) / 2f;

        // A grey has equal channels, so it has no hue and no saturation.
        if (max == min) {
            h = s = 0f;
        } else {
            if (max == rf) {
                h = ((gf - bf) / deltaMaxMin) % 6f;
            } else if (max == gf) {
                h = ((bf - rf) / deltaMaxMin) + 2f;
            } else {
                h = ((rf - gf) / deltaMaxMin) + 4f;
            }
            s = deltaMaxMin / (1f - Math.abs(2f * l - 1f));
        }

        // The red branch can go negative. Magenta (255, 0, 255) gives -1 * 60 = -60, which is
        // shifted to 300.
        h = (h * 60f) % 360f;
        if (h < 0) {
            h += 360f;
        }

        outHsl[0] = clamp(h, 360f);
        outHsl[1] = clamp(s, 1f);
        outHsl[2] = clamp(l, 1f);
    }

    public static void colorToHsl(int color, float[] outHsl) {
        rgbToHsl(Color.red(color), Color.green(color), Color.blue(color), outHsl);
    }

    /**
     * Replaces the top byte and keeps RGB, so withAlpha(0xFF336699, 0x80) is 0x80336699. An alpha
     * outside 0..255 throws.
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * Clamps value into [0, max].
     */
    private static float clamp(float value, float max) {
        if (value < 0) {
            value = 0;
        } else if (value > max) {
            value = max;
        }
        return value;
    }

    /**
     * Mixes 90% of every channel, alpha included, with 10% of opaque black, then truncates. A red
     * of 200 ends near 180, while alpha moves toward 255 because black's alpha is 255.
     */
    public static int darken(int color) {
        float whitePortion = 0.1f;
        float blackPortion = 1f - whitePortion;
        int a = (int) (
                blackPortion * Color.alpha(color) + whitePortion * Color.alpha(Color.BLACK));
        int r = (int) (
                blackPortion * Color.red(color) + whitePortion * Color.red(Color.BLACK));
        int g = (int) (
                blackPortion * Color.green(color) + whitePortion * Color.green(Color.BLACK));
        int b = (int) (
                blackPortion * Color.blue(color) + whitePortion * Color.blue(Color.BLACK));
        return Color.argb(a, r, g, b);
    }
}
