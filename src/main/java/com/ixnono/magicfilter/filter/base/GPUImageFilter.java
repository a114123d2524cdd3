package com.ixnono.magicfilter.filter.base;

/**
 * A filter of the module. It works on the CPU over a bitmap's ARGB_8888 pixels, since there is
 * no GL here.
 */
public abstract class GPUImageFilter {

    /**
     * Transforms the ARGB pixels of a width x height image, row by row, in place.
     */
    public abstract void onDraw(int[] pixels, int width, int height);
}
