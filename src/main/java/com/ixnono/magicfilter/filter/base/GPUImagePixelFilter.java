/*
 * Runs a per-pixel colour function over every pixel: it unpacks each pixel to floats, lets the
 * subclass change them, then packs them back.
 */
package com.ixnono.magicfilter.filter.base;

/**
 * Base of the filters that change each pixel's colour on its own. adjust gets red, green and
 * blue as 0..1 floats; the results are clamped and rounded back, and alpha is kept.
 */
public abstract class GPUImagePixelFilter extends GPUImageFilter {

    protected abstract void adjust(float[] rgb);

    @Override
    public void onDraw(int[] pixels, int width, int height) {
        // One array is refilled for every pixel, and adjust changes it in place.
        float[] rgb = new float[3];
        // The loop walks pixels.length, so width and height are not used here.
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            rgb[0] = ((c >> 16) & 0xff) / 255f;
            rgb[1] = ((c >> 8) & 0xff) / 255f;
            rgb[2] = (c & 0xff) / 255f;
            adjust(rgb);
            pixels[i] = (c & 0xff000000) | (toByte(rgb[0]) << 16) | (toByte(rgb[1]) << 8) | toByte(rgb[2]);
        }
    }

    /**
     * Clamps, then scales. For example, 1.2 gives 255, -0.1 gives 0, and 0.5 gives 128 because
     * 127.5 rounds up.
     */
    private static int toByte(float v) {
        return Math.round(Math.max(0f, Math.min(1f, v)) * 255f);
    }

    /**
     * Rec. 709 luminance, as the GPUImage shaders use.
     */
    protected static float luminance(float[] rgb) {
        // The weights sum to 1, so a grey pixel's luminance equals its channel value.
        return rgb[0] * 0.2125f + rgb[1] * 0.7154f + rgb[2] * 0.0721f;
    }
}
