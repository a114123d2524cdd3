/*
 * Moves pixels toward a colour according to their distance from a centre point, with a smooth ramp
 * between an inner and an outer radius, and keeps alpha.
 */
package com.ixnono.magicfilter.filter.advanced;

import android.graphics.PointF;

import com.ixnono.magicfilter.filter.base.GPUImageFilter;

/**
 * Shades pixels towards color by smoothstep(start, end, d), d being the pixel's distance from
 * center in coordinates normalized to 0..1 on each axis.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private PointF center;
    private float[] color;
    private float start, end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onDraw(int[] pixels, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Distances are measured from pixel centres (x + 0.5), so a 100-wide row spans
                // 0.005..0.995 and never touches either edge.
                float dx = (x + 0.5f) / width - center.x;
                float dy = (y + 0.5f) / height - center.y;
                float t = Math.max(0f, Math.min(1f, ((float) Math.sqrt(dx * dx + dy * dy) - start) / (end - start)));
                // This is a smoothstep. With centre (0.5, 0.5), start 0.4 and end 1.4, a corner at
                // 0.707 gives t 0.307 and p about 0.225.
                float p = t * t * (3 - 2 * t);
                int i = y * width + x;
                int c = pixels[i];
                pixels[i] = (c & 0xff000000) | (mix((c >> 16) & 0xff, color[0], p) << 16)
                        | (mix((c >> 8) & 0xff, color[1], p) << 8) | mix(c & 0xff, color[2], p);
            }
        }
    }

    /**
     * Moves one channel toward `to`, scaled from 0..1 to 0..255, by p. For example, c 200, to 0
     * and p 0.25 give 150.
     */
    private static int mix(int c, float to, float p) {
        return Math.round(c + (to * 255f - c) * p);
    }
}
