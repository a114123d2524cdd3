/*
 * Pulls each pixel's colour part of the way toward one fixed colour, as one per-pixel stage.
 */
package com.ixnono.magicfilter.filter.advanced;

import com.ixnono.magicfilter.filter.base.GPUImagePixelFilter;

/**
 * Mixes every pixel towards the colour (red, green, blue in 0..1) by amount; 0 keeps the image.
 */
public class GPUImageColorMixFilter extends GPUImagePixelFilter {
    private float red, green, blue, amount;

    public GPUImageColorMixFilter(float red, float green, float blue, float amount) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.amount = amount;
    }

    @Override
    protected void adjust(float[] rgb) {
        // A linear mix: with amount 0.15, red 0.3 and a pixel red of 1.0, the result is 1 + (0.3 -
        // 1) * 0.15 = 0.895. Clamping is left to the base class.
        rgb[0] += (red - rgb[0]) * amount;
        rgb[1] += (green - rgb[1]) * amount;
        rgb[2] += (blue - rgb[2]) * amount;
    }
}
