/*
 * Stretches or flattens tones around mid grey, channel by channel.
 */
package com.ixnono.magicfilter.filter.advanced.adjust;

import com.ixnono.magicfilter.filter.base.GPUImagePixelFilter;

/**
 * Scales each channel's distance from mid grey by contrast; 1 keeps the image.
 */
public class GPUImageContrastFilter extends GPUImagePixelFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void adjust(float[] rgb) {
        for (int i = 0; i < 3; i++) {
            // With contrast 0.8, 0.9 becomes 0.4 * 0.8 + 0.5 = 0.82. Mid grey 0.5 never moves.
            rgb[i] = (rgb[i] - 0.5f) * contrast + 0.5f;
        }
    }
}
