/*
 * Lightens or darkens the whole image by shifting all three channels by the same amount.
 */
package com.ixnono.magicfilter.filter.advanced.adjust;

import com.ixnono.magicfilter.filter.base.GPUImagePixelFilter;

/**
 * Adds brightness (-1..1) to each channel; 0 keeps the image.
 */
public class GPUImageBrightnessFilter extends GPUImagePixelFilter {
    private float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void adjust(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            // For example, 0.5 plus 0.06 gives 0.56, stored as 143. Values pushed past 0..1 are
            // clamped by the base class.
            rgb[i] += brightness;
        }
    }
}
