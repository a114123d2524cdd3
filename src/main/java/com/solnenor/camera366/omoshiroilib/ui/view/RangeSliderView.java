/*
 * Draws a five-step slider and reports the chosen step. init sizes everything from one radius of 8
 * dp, and onMeasure asks for four radii of height. onDraw and onTouchEvent both place the steps
 * through stepX, so the drawn dots and the touch targets always match. currentIndex is the only
 * state: setInitialIndex and a finger lift change it and redraw, and only the lift calls the
 * listener.
 */
package com.solnenor.camera366.omoshiroilib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider of a few discrete steps: a line with one dot per step and the current step filled.
 * Index 0 is the untouched level. Lifting the finger picks the step nearest to it.
 */
public class RangeSliderView extends View {
    /**
     * Indices run from 0 to COUNT - 1, and stepX divides by COUNT - 1, so this must stay above 1.
     */
    private static final int COUNT = 5;

    private int currentIndex = 0;
    private float radius;
    private Paint linePaint, dotPaint, fillPaint;
    private OnSlideListener onSlideListener;

    public RangeSliderView(Context context) {
        super(context);
        init();
    }

    public RangeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RangeSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Every size comes from this radius: at density 2 it is 16 px, which gives a line about
        // 5.3 px thick, empty dots of radius 8 and a filled dot of radius 16.
        radius = 8 * getResources().getDisplayMetrics().density;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(radius / 3);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.LTGRAY);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.rgb(255, 64, 129));
    }

    public void setInitialIndex(int index) {
        // onDraw uses the index as is, so callers pass 0 to COUNT - 1, and the listener is not
        // told of this change.
        currentIndex = index;
        invalidate();
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four radii leave room for the filled dot, two radii across, centred vertically, while
        // resolveSize still lets an exact or smaller parent size win.
        int height = resolveSize((int) (radius * 4) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    /**
     * Steps are spread evenly between the left and right edges, inset by twice the dot radius.
     */
    private float stepX(int index) {
        float start = getPaddingLeft() + radius * 2;
        float end = getWidth() - getPaddingRight() - radius * 2;
        // With width 400 px, no padding and radius 16, start is 32 and end is 368, so index 2
        // lands at 32 + 336 * 2 / 4 = 200.
        return start + (end - start) * index / (COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(stepX(0), y, stepX(COUNT - 1), y, linePaint);
        for (int i = 0; i < COUNT; i++) {
            canvas.drawCircle(stepX(i), y, radius / 2, dotPaint);
        }
        // Drawn last so that the filled dot covers the empty dot of the same step.
        canvas.drawCircle(stepX(currentIndex), y, radius, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int nearest = 0;
            for (int i = 1; i < COUNT; i++) {
                // Strict less-than keeps the lower step on a tie: with steps at 32 and 116, a lift
                // at 74 stays on step 0.
                if (Math.abs(event.getX() - stepX(i)) < Math.abs(event.getX() - stepX(nearest))) {
                    nearest = i;
                }
            }
            currentIndex = nearest;
            invalidate();
            // Called on every lift, even when the step did not change.
            if (onSlideListener != null) {
                onSlideListener.onSlide(currentIndex);
            }
        }
        // Taking the whole gesture makes sure the ACTION_UP arrives here.
        return true;
    }

    public interface OnSlideListener {
        void onSlide(int index);
    }
}
