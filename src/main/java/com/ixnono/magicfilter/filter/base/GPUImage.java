/*
 * Runs the chosen filter over a copy of the chosen bitmap's pixels and builds the output bitmap
 * from them, so the source bitmap is only read.
 */
package com.ixnono.magicfilter.filter.base;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Holds one image and one filter, and renders the filtered image into a new bitmap.
 */
public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter;

    /**
     * The context is neither kept nor used.
     */
    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void deleteImage() {
        image = null;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Returns a new ARGB_8888 bitmap; the image set by setImage is left as it was.
     */
    public Bitmap getBitmapWithFilterApplied() {
        // Needs an image from setImage that deleteImage has not since cleared.
        int width = image.getWidth();
        int height = image.getHeight();
        // The pixels are row-major with stride width, which is the layout onDraw walks.
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        // With no filter set, the result is an unchanged copy.
        if (filter != null) {
            filter.onDraw(pixels, width, height);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
