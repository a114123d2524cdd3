/*
 * Brightens or darkens on a photographic stop scale by multiplying the channels.
 */
package com.ixnono.magicfilter.filter.advanced.adjust;

import com.ixnono.magicfilter.filter.base.GPUImagePixelFilter;

/**
 * Multiplies each channel by 2^exposure; 0 keeps the image.
 */
public class GPUImageExposureFilter extends GPUImagePixelFilter {
    private float factor;

    public GPUImageExposureFilter(float exposure) {
        // The power is taken once here, not per pixel. Exposure 1 gives factor 2, so 0.3 becomes
        // 0.6.
        factor = (float) Math.pow(2, exposure);
    }

    @Override
    protected void adjust(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            rgb[i] *= factor;
        }
    }
}
