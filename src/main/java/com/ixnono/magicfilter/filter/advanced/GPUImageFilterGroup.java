/*
 * Chains filters so that each one rewrites the same pixel array in turn, and each reads what the
 * previous one left.
 */
package com.ixnono.magicfilter.filter.advanced;

import com.ixnono.magicfilter.filter.base.GPUImageFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies its filters one after another, in the order they were added.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    private List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }

    public int getSize() {
        return filters.size();
    }

    @Override
    public void onDraw(int[] pixels, int width, int height) {
        // The order matters because each filter sees the prior output. An empty group leaves the
        // pixels unchanged.
        for (GPUImageFilter filter : filters) {
            filter.onDraw(pixels, width, height);
        }
    }
}
