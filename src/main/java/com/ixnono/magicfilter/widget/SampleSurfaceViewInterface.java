/*
 * Contract for objects that react to surface size changes and draw onto a canvas.
 */
package com.ixnono.magicfilter.widget;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public interface SampleSurfaceViewInterface {
    void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

    void draw(Canvas canvas);
}
