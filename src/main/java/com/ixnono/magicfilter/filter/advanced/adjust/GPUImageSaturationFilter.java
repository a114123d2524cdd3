/*
 * Raises or lowers colour intensity per pixel, around that pixel's own grey level.
 */
package com.ixnono.magicfilter.filter.advanced.adjust;

import com.ixnono.magicfilter.filter.base.GPUImagePixelFilter;

/**
 * Mixes each pixel between its luminance grey (0) and itself (1), or beyond it for more colour.
 */
public class GPUImageSaturationFilter extends GPUImagePixelFilter {
    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void adjust(float[] rgb) {
        // Luminance is taken once, before the loop, because the loop overwrites rgb and all three
        // channels must mix against the same grey. Saturation 0 sets every channel to lum.
        float lum = luminance(rgb);
        for (int i = 0; i < 3; i++) {
            rgb[i] = lum + (rgb[i] - lum) * saturation;
        }
    }
}
