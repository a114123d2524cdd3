/*
 * Adds one luminance-dependent shift to all three channels, lifting dark pixels and lowering
 * bright ones.
 */
package com.ixnono.magicfilter.filter.advanced.adjust;

import com.ixnono.magicfilter.filter.base.GPUImagePixelFilter;

/**
 * shadows (0..1, 0 neutral) lifts dark areas; highlights (0..1, 1 neutral) pulls bright areas
 * down the lower it is. Both weigh by the pixel's luminance.
 */
public class GPUImageHighlightShadowFilter extends GPUImagePixelFilter {
    private float shadows, highlights;

    public GPUImageHighlightShadowFilter(float shadows, float highlights) {
        this.shadows = shadows;
        this.highlights = highlights;
    }

    @Override
    protected void adjust(float[] rgb) {
        float lum = luminance(rgb);
        // For example, lum 0.2, shadows 0.5 and highlights 1 give 0.5 * 0.64 * 0.5 = 0.16. Lum 0.9
        // with highlights 0.6 gives -0.4 * 0.81 * 0.5 = -0.162.
        float shift = shadows * (1 - lum) * (1 - lum) * 0.5f - (1 - highlights) * lum * lum * 0.5f;
        for (int i = 0; i < 3; i++) {
            rgb[i] += shift;
        }
    }
}
