/*
 * Works through one shared instance from getInstance that holds one image at a time. storeBitmap
 * copies the pixels in, initSdk builds the skin mask from them, the start methods set the levels,
 * and getBitmapAndFree writes the result into a new bitmap and drops the pixel array. Calls must
 * come in that order, with storeBitmap again before each new image, because initSdk reads
 * pixels.length and getBitmapAndFree clears pixels. Both effects leave alpha untouched.
 */
package com.solnenor.camera366.omoshiroilib.util;

import android.graphics.Bitmap;

/**
 * Skin beautifier over a stored bitmap's ARGB pixels. The start calls only record the levels;
 * getBitmapAndFree applies smoothing and then whitening once, so calling startFullBeauty and the
 * single calls with the same levels gives one pass, not two.
 */
public class AmniXSkinSmooth {
    private static AmniXSkinSmooth instance;

    /**
     * ARGB ints in row-major order, width * height of them, and null after getBitmapAndFree.
     */
    private int[] pixels;
    /**
     * 1 for pixels whose colour passes the YCbCr skin test, else 0. Built by initSdk.
     */
    private float[] skinMask;
    private int width, height;
    private int smoothLevel, whiteLevel;

    public static AmniXSkinSmooth getInstance() {
        if (instance == null) {
            instance = new AmniXSkinSmooth();
        }
        return instance;
    }

    /**
     * Copies the bitmap's pixels; recycle frees the bitmap afterwards.
     */
    public void storeBitmap(Bitmap bitmap, boolean recycle) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
    }

    public void initSdk() {
        // The levels are reset here, so any level set before initSdk is lost.
        smoothLevel = 0;
        whiteLevel = 0;
        skinMask = new float[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xff, g = (pixels[i] >> 8) & 0xff, b = pixels[i] & 0xff;
            // Cb and Cr come from the JPEG-style YCbCr formula, whose coefficients each sum to
            // zero, so any grey gives Cb = Cr = 128 and fails the Cr >= 133 test.
            float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * b;
            float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * b;
            skinMask[i] = cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173 ? 1f : 0f;
        }
    }

    public void unInitSdk() {
        skinMask = null;
        smoothLevel = 0;
        whiteLevel = 0;
    }

    public void startFullBeauty(int smooth, int white) {
        smoothLevel = smooth;
        whiteLevel = white;
    }

    /**
     * smooth 0 keeps the image; each 100 widens the blur by a step and blends more of it in,
     * fully at 400 and above.
     */
    public void startSkinSmoothness(int smooth) {
        smoothLevel = smooth;
    }

    /**
     * white 0 keeps the image; higher levels lift the tones more (a log curve).
     */
    public void startSkinWhiteness(int white) {
        whiteLevel = white;
    }

    public Bitmap getBitmapAndFree() {
        if (smoothLevel > 0) {
            // The radius scales with image size in whole 256 px units, at least 1: for 1024 x 768
            // at level 200, 768 / 256 = 3, so the radius is 200 / 100 * 3 = 6.
            int radius = Math.max(1, Math.round(smoothLevel / 100f * Math.max(1, Math.min(width, height) / 256)));
            // A row pass followed by a column pass over its result gives a square box average with
            // a side of 2 * radius + 1.
            int[] blurred = boxBlur(boxBlur(pixels, radius, 1, width), radius, width, height);
            float amount = Math.min(1f, smoothLevel / 400f);
            for (int i = 0; i < pixels.length; i++) {
                // A mask of 0 gives a = 0, so pixels outside skin keep their value; at level 200,
                // a skin channel of 100 with a blurred value of 140 becomes 100 + 40 * 0.5 = 120.
                float a = skinMask[i] * amount;
                int out = pixels[i] & 0xff000000;
                for (int s = 16; s >= 0; s -= 8) {
                    int c = (pixels[i] >> s) & 0xff;
                    out |= Math.round(c + (((blurred[i] >> s) & 0xff) - c) * a) << s;
                }
                pixels[i] = out;
            }
        }
        if (whiteLevel > 0) {
            // The curve keeps 0 and 255 fixed and lifts the middle: level 2 gives beta 4 and maps
            // 128 to 169.
            double beta = 1 + whiteLevel * 1.5;
            int[] curve = new int[256];
            for (int v = 0; v < 256; v++) {
                curve[v] = (int) Math.round(255 * Math.log(v / 255.0 * (beta - 1) + 1) / Math.log(beta));
            }
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                pixels[i] = (c & 0xff000000) | (curve[(c >> 16) & 0xff] << 16) | (curve[(c >> 8) & 0xff] << 8) | curve[c & 0xff];
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        pixels = null;
        return result;
    }

    /**
     * Averages each pixel with up to radius neighbours on each side along one axis: step 1 and
     * count width walk rows, step width and count height walk columns. Borders use fewer
     * neighbours.
     */
    private int[] boxBlur(int[] src, int radius, int step, int count) {
        int[] dst = new int[src.length];
        for (int i = 0; i < src.length; i++) {
            // This is the position along the walked axis: the column when walking rows, the row
            // when walking columns, and count bounds it.
            int pos = step == 1 ? i % width : i / width;
            int from = Math.max(0, pos - radius), to = Math.min(count - 1, pos + radius);
            int r = 0, g = 0, b = 0;
            for (int k = from; k <= to; k++) {
                int c = src[i + (k - pos) * step];
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            int n = to - from + 1;
            // Integer division truncates; each sum adds at most 255 per neighbour, so it stays far
            // below the int range.
            dst[i] = (src[i] & 0xff000000) | (r / n << 16) | (g / n << 8) | b / n;
        }
        return dst;
    }
}
