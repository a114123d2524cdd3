/*
 * Overlays a rule-of-thirds grid. When enabled, two white one-pixel vertical lines and two
 * horizontal lines split the view into nine cells; when disabled, nothing is drawn.
 */
package com.solnenor.camera366.omoshiroilib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GridLinesView extends View {
    private Paint paint;
    private boolean isShowGirdLine;
    private Path path;

    public GridLinesView(Context context) {
        super(context);
        isShowGirdLine = false;
        init(context, null);
    }

    public GridLinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isShowGirdLine = false;
        init(context, attrs);
    }

    public GridLinesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isShowGirdLine = false;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShowGirdLine) {
            // The lines are rebuilt at the current size on every draw.
            path.reset();
            // Positions use integer division. A 1080 by 1920 view gets vertical lines at x 360 and
            // 720 and horizontal lines at y 640 and 1280; sizes not divisible by 3 round down.
            path.moveTo(getWidth() / 3, 0);
            path.lineTo(getWidth() / 3, getHeight());

            path.moveTo(getWidth() * 2 / 3, 0);
            path.lineTo(getWidth() * 2 / 3, getHeight());

            path.moveTo(0, getHeight() / 3);
            path.lineTo(getWidth(), getHeight() / 3);

            path.moveTo(0, getHeight() * 2 / 3);
            path.lineTo(getWidth(), getHeight() * 2 / 3);
            canvas.drawPath(path, paint);
        }
    }

    public boolean isShowGirdLine() {
        return isShowGirdLine;
    }

    public void setShowGirdLine(boolean showGirdLine) {
        // Invalidating here makes the grid appear or vanish at once, since onDraw checks the flag
        // on every pass.
        isShowGirdLine = showGirdLine;
        invalidate();
    }
}
