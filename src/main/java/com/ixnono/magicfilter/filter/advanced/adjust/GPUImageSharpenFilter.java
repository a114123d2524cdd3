/*
 * Sharpens or softens each colour channel by comparing each pixel with its four direct neighbours,
 * and keeps alpha.
 */
package com.ixnono.magicfilter.filter.advanced.adjust;

import com.ixnono.magicfilter.filter.base.GPUImageFilter;

/**
 * Unsharp mask over the 4 neighbours: c * (1 + 4s) - s * (left + right + up + down), edges
 * repeating the border pixel. 0 keeps the image, below 0 blurs.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public void onDraw(int[] pixels, int width, int height) {
        // Neighbours are read from this copy, so pixels already rewritten in the loop do not feed
        // into later ones.
        int[] src = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                // At the border the offset is 0, so the pixel stands in for its missing neighbour.
                // With sharpness 0.5, centre 100 and all neighbours 80, the result is 300 - 160 =
                // 140.
                int l = src[i - (x > 0 ? 1 : 0)], r = src[i + (x < width - 1 ? 1 : 0)];
                int u = src[i - (y > 0 ? width : 0)], d = src[i + (y < height - 1 ? width : 0)];
                int out = src[i] & 0xff000000;
                // s steps through 16, 8 and 0, which select red, green and blue.
                for (int s = 16; s >= 0; s -= 8) {
                    float n = (l >> s & 0xff) + (r >> s & 0xff) + (u >> s & 0xff) + (d >> s & 0xff);
                    float v = (src[i] >> s & 0xff) * (1 + 4 * sharpness) - n * sharpness;
                    out |= Math.round(Math.max(0f, Math.min(255f, v))) << s;
                }
                pixels[i] = out;
            }
        }
    }
}
