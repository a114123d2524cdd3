/*
 * Shifts colour balance by scaling red against blue for warmth, and green for tint.
 */
package com.ixnono.magicfilter.filter.advanced.adjust;

import com.ixnono.magicfilter.filter.base.GPUImagePixelFilter;

/**
 * Temperature in kelvin, 5000 neutral: above it red is raised and blue lowered (warmer), below it
 * the reverse. Tint, 0 neutral: positive lowers green (pinker), negative raises it.
 */
public class GPUImageWhiteBalanceFilter extends GPUImagePixelFilter {
    private float warmth, tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        // Both values are scaled once here. Temperature 6500 gives warmth 0.15, so red is
        // multiplied by 1.15 and blue by 0.85. Tint 40 gives 0.1, so green is multiplied by 0.9.
        this.warmth = (temperature - 5000f) / 10000f;
        this.tint = tint / 400f;
    }

    @Override
    protected void adjust(float[] rgb) {
        rgb[0] *= 1 + warmth;
        rgb[1] *= 1 - tint;
        rgb[2] *= 1 - warmth;
    }
}
