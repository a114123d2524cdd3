/*
 * Shows a bitmap through a 20 by 30 cell mesh and lets the user stretch part of it inside a
 * movable, resizable guide rectangle. setImageBitmapToView stores the bitmap and, when asked, lays
 * out an even mesh in bitmap pixels in two arrays: an untouched original and a moved copy that
 * drawBitmapMesh draws. warp reads the original vertices near the guide and writes pushed-out
 * positions into the moved copy, horizontally for style 0 and vertically for style 1. While the
 * guide is shown, touches on its corner handles resize it or drag it, and listeners are told so a
 * host can pause its scrolling.
 */
package com.solnenor.camera366.omoshiroilib.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.solnenor.camera366.R;

public class MeshView extends ImageView {
    private Bitmap mBitmap;

    // size of the bitmap
    private int Sheight;
    /**
     * Width and height used to lay out the mesh; the values set in initView are replaced by the
     * bitmap's size in setImageBitmapToView.
     */
    private int Swidth;

    private Rect rectGuide = new Rect();
    /**
     * Guide height and width in pixels. The guide is drawn centred on rectX, rectY, and a resize
     * is refused if either side would drop to 50 or below.
     */
    private int rectH = 200;
    private int recW = 300;

    private Matrix mMatrix = new Matrix();

    private float clickX;
    private float clickY;
    private float lastX;
    private float lastY;

    private static final int WIDTH = 20;
    private static final int HEIGHT = 30;
    /**
     * 21 by 31 vertices, 651 in all. Each array holds an x and a y per vertex, row by row, so
     * vertex (x, y) sits at pair index y * 21 + x.
     */
    private static final int COUNT = (WIDTH + 1) * (HEIGHT + 1);

    /**
     * Rest positions from reDrawVerts. warp reads only these, so each warp is measured from the
     * even mesh and repeated calls with the same strength do not pile up; matrixMoved is what gets
     * drawn.
     */
    private float[] matrixOriganal = new float[COUNT * 2];
    private float[] matrixMoved = new float[COUNT * 2];

    private Paint linePaint;
    private Paint origPaint;
    private Paint movePaint;
    private Paint mPaintPoint;
    private Paint mPaintRect;

    private String TAG = "datdb";

    private Bitmap bitmapScale;
    private Bitmap bitmapMove;

    private Rect dst_scale;
    private Rect dst_move;

    private int warpstyle = 0;

    private boolean show = false;

    /**
     * Guide centre in view coordinates, compared directly with mesh vertex coordinates in warp.
     */
    private int rectX = 700;
    private int rectY = 600;

    private float ratioImage = 1;

    private boolean isResize = false;
    private boolean isMove = false;

    public interface onMove {
        public void onMeshViewChangeLocation();
    }

    private onMove onMove;

    private boolean isLandau = true;
    private Canvas canvasView = new Canvas();
    private PointChanger mPointChanger;

    public MeshView(Context context) {
        super(context);
        initView();
    }

    public MeshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MeshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void initView() {
        mMatrix.reset();
        mPaintRect = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintRect.setStyle(Paint.Style.STROKE);
        mPaintRect.setStrokeWidth(3);
        mPaintRect.setColor(Color.WHITE);

        mPaintPoint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintPoint.setStyle(Paint.Style.STROKE);
        mPaintPoint.setColor(Color.WHITE);
        mPaintPoint.setShadowLayer(1f, 1f, 1f, Color.parseColor("#000000"));
        mPaintPoint.setStrokeWidth(6);
        mPaintPoint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));
        mPaintPoint.setStrokeCap(Paint.Cap.ROUND);

        dst_move = new Rect();
        dst_scale = new Rect();

        Swidth = getResources().getDisplayMetrics().widthPixels;
        Sheight = getResources().getDisplayMetrics().heightPixels;

        Swidth = getWidth();
        Sheight = getHeight();

        setFocusable(true);
        origPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        origPaint.setColor(0x660000FF);
        movePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        movePaint.setColor(0x99FF0000);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFFFFB00);
        bitmapScale = BitmapFactory.decodeResource(getResources(), R.drawable.scaleicon);
        bitmapMove = BitmapFactory.decodeResource(getResources(), R.drawable.moveicon);
        // Handle boxes are 80 percent of each icon's pixel size.
        scaleBitmapWidth = (int) (0.8f * bitmapScale.getWidth());
        scaleBitmapHeight = (int) (0.8f * bitmapScale.getHeight());
        moveBitmapWidth = (int) (0.8f * bitmapMove.getWidth());
        moveBitmapHeight = (int) (0.8f * bitmapMove.getHeight());
    }

    private void setXY(float[] array, int index, float x, float y) {
        array[index * 2 + 0] = x;
        array[index * 2 + 1] = y;
        if (array == matrixOriganal) {
        }
    }

    /**
     * Replaces the bitmap and its width-to-height ratio. With isReset false, the existing mesh,
     * warped or not, is kept and applied to the new bitmap.
     */
    public void setImageBitmapToView(Bitmap mbm, boolean isReset) {
        Swidth = mbm.getWidth();
        Sheight = mbm.getHeight();
        mBitmap = mbm;
        ratioImage = (float) (mBitmap.getWidth()) / mBitmap.getHeight();

        if (isReset) {
            reDrawVerts();
        }
        requestLayout();
        invalidate();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void reDrawVerts() {
        int index = 0;
        for (int y = 0; y <= HEIGHT; y++) {
            // Rows step by the bitmap height, Swidth divided by the ratio: for a 1000 by 1500
            // bitmap the ratio is about 0.667 and rows land every 50 px down to 1500.
            float fy = Swidth / ratioImage * y / HEIGHT;
            for (int x = 0; x <= WIDTH; x++) {
                // Swidth * x / WIDTH is integer arithmetic, so columns are floored: a 1010 px
                // width gives 50 at x = 1 and 505 at x = 10.
                float fx = Swidth * x / WIDTH;
                setXY(matrixMoved, index, fx, fy);
                // Both arrays get the same point, so after this the drawn mesh is undistorted.
                setXY(matrixOriganal, index, fx, fy);
                index += 1;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The vertices are in bitmap pixels and used as canvas coordinates, so the even mesh
        // paints the bitmap at its own size from the view's top-left; super.onDraw is not called.
        if (mBitmap != null)
            canvas.drawBitmapMesh(mBitmap, WIDTH, HEIGHT, matrixMoved, 0, null, 0, null);
        if (show) {
            drawRecWrap(rectX - recW / 2, rectY - rectH / 2, canvas);
            // The move handle box is centred on the guide's bottom-right corner: with rectX 700
            // and recW 300 it is centred at x 850.
            dst_move.left = rectX + recW / 2 - moveBitmapWidth / 2;
            dst_move.right = rectX + recW / 2 + moveBitmapWidth / 2;
            dst_move.top = rectY + rectH / 2 - moveBitmapHeight / 2;
            dst_move.bottom = rectY + rectH / 2 + moveBitmapHeight / 2;

            // The scale handle box is centred on the top-left corner, at x 550 for the same
            // values.
            dst_scale.left = rectX - recW / 2 - moveBitmapWidth / 2;
            dst_scale.right = rectX - recW / 2 + moveBitmapWidth / 2;
            dst_scale.top = rectY - rectH / 2 - moveBitmapHeight / 2;
            dst_scale.bottom = rectY - rectH / 2 + moveBitmapHeight / 2;

            canvas.drawBitmap(bitmapMove, null, dst_move, null);
            canvas.drawBitmap(bitmapScale, null, dst_scale, null);
            canvasView = canvas;
        }
    }

    private void drawRecWrap(float startX, float startY, Canvas canvas) {
        if (show) {
            switch (warpstyle) {
                case 0:
                    // Style 0 marks horizontal stretching: a dashed box, a vertical axis that
                    // overshoots top and bottom by a quarter height, and a short horizontal tick
                    // across the middle fifth (x from startX + 120 to startX + 180 when recW is
                    // 300).
                    rectGuide.left = (int) startX;
                    rectGuide.top = (int) startY;
                    rectGuide.right = (int) startX + recW;
                    rectGuide.bottom = (int) startY + rectH;
                    canvas.drawRect(rectGuide, mPaintPoint);
                    canvas.drawLine(startX + recW / 2, rectH + startY + rectH / 4, startX + recW / 2, startY - rectH / 4, mPaintRect);
                    canvas.drawLine(startX + 2 * recW / 5, startY + rectH / 2, startX + 3 * recW / 5, startY + rectH / 2, mPaintRect);
                    break;
                case 1:
                    // Style 1 is the same figure turned a quarter turn: a horizontal axis
                    // overshooting by a quarter width and a short vertical tick.
                    rectGuide.left = (int) startX;
                    rectGuide.top = (int) startY;
                    rectGuide.right = (int) startX + recW;
                    rectGuide.bottom = (int) startY + rectH;
                    canvas.drawRect(startX, startY, startX + recW, startY + rectH, mPaintPoint);
                    canvas.drawLine(startX - recW / 4, startY + rectH / 2, startX + recW + recW / 4, startY + rectH / 2, mPaintRect);
                    canvas.drawLine(startX + recW / 2, startY + 2 * rectH / 5, startX + recW / 2, startY + 3 * rectH / 5, mPaintRect);
                    break;
                default:
                    break;
            }
        }
    }

    private void warp(int sw, int type) {
        Log.v(TAG, "wrap1");
        float centerX = rectX;
        float centerY = rectY;
        float x = 0;
        float y = 0;
        switch (type) {
            case 0:
                for (int i = 0; i < matrixOriganal.length; i += 2) {
                    x = matrixOriganal[i + 0];
                    y = matrixOriganal[i + 1];
                    // A vertex qualifies if its y lies strictly inside the guide's height and its
                    // x within a full width either side of the centre; only those in the guide's
                    // left or right half are then moved.
                    if (centerY - rectH / 2 < y && y < rectH / 2 + centerY && centerX - recW < x && x < recW + centerX) {
                        if (centerX - recW / 2 < x && x < centerX) {
                            // Left-half vertices move left by sw scaled by x / centerX: with
                            // centerX 700, x 650 and sw 10, the point goes to about 640.7.
                            // Right-half ones move right the same way, so 750 goes to about 760.7.
                            // A vertex exactly at centerX stays put.
                            matrixMoved[i + 0] = x - (x / centerX) * sw;
                            matrixMoved[i + 1] = y;
                        }
                        if (recW / 2 + centerX > x && x > centerX) {
                            matrixMoved[i + 0] = x + (x / centerX) * sw;
                        }
                    }
                }
                break;
            case 1:
                for (int i = 0; i < matrixOriganal.length; i += 2) {
                    x = matrixOriganal[i + 0];
                    y = matrixOriganal[i + 1];
                    // The vertical case swaps the axes: the band is the guide's width, y may be a
                    // full height from the centre, and points above or below centerY move up or
                    // down by (y / centerY) * sw.
                    if (centerX - recW / 2 < x && x < recW / 2 + centerX && centerY - rectH < y && y < rectH + centerY) {
                        if (centerY - rectH / 2 < y && y < centerY) {
                            matrixMoved[i + 0] = x;
                            matrixMoved[i + 1] = y - (y / centerY) * sw;
                        }
                        if (rectH / 2 + centerY > y && y > centerY) {
                            matrixMoved[i + 1] = y + (y / centerY) * sw;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Vertices outside the tested ranges keep whatever matrixMoved already held.
        invalidate();
    }

    public void setShowing(boolean isshow) {
        show = isshow;
        invalidate();
    }

    public boolean getShowing() {
        return show;
    }

    /**
     * Applies the warp in the current style. sw is the shift at a vertex whose coordinate equals
     * the guide centre, and a negative value pulls points inward.
     */
    public void warpMui(int sw) {
        warp(sw, warpstyle);
    }

    /**
     * Only changes the guide drawing and the direction used by later warpMui calls; the mesh is
     * not touched.
     */
    public void setWarp(int warpstyle) {
        this.warpstyle = warpstyle;
        invalidate();
    }

    /**
     * Rebuilds the even mesh from the current Swidth and ratio, undoing all warping.
     */
    public void reloadWarp() {
        reDrawVerts();
        invalidate();
    }

    // check for touch Button
    private int scaleBitmapWidth;
    private int scaleBitmapHeight;
    private int moveBitmapWidth;
    private int moveBitmapHeight;

    public void inpointChange(PointChanger mChange) {
        this.mPointChanger = mChange;
    }

    /**
     * Tests only the first pointer, with inclusive edges.
     */
    private boolean isInButton(MotionEvent event, Rect rect) {
        int mLeft = rect.left;
        int mRight = rect.right;
        int mTop = rect.top;
        int mBottom = rect.bottom;
        if (event.getX(0) >= mLeft && event.getX(0) <= mRight && event.getY(0) >= mTop && event.getY(0) <= mBottom) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the guide is hidden, every event returns false, so this view does not consume
        // touches.
        if (show) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The scale handle is tested first, so where it overlaps the guide box a press
                    // resizes rather than moves. Both branches ask the PointChanger to stop
                    // scrolling until the finger lifts.
                    if (isInButton(event, dst_scale)) {
                        isResize = true;
                        isMove = false;
                        lastX = event.getX();
                        lastY = event.getY();
                        if (mPointChanger != null) {
                            mPointChanger.enableScroll(false);
                        }
                    } else if (isInButton(event, dst_move) || isInButton(event, rectGuide)) {
                        // Called once per press that starts a move, before any position change.
                        if (onMove != null) {
                            onMove.onMeshViewChangeLocation();
                        }
                        isMove = true;
                        isResize = false;
                        if (mPointChanger != null) {
                            mPointChanger.enableScroll(false);
                        }
                    } else {
                        isMove = false;
                        isResize = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mPointChanger != null) {
                        // Scrolling is re-enabled. isMove and isResize stay set until the next
                        // press decides them again.
                        mPointChanger.enableScroll(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float mposX = event.getX(0);
                    float mposY = event.getY(0);
                    invalidate();
                    if (isResize) {
                        // The scale handle sits on the top-left corner of a centred box, so
                        // dragging right or down shrinks it: recW 300 with a 20 px drag right
                        // becomes 280. If either side would reach 50 or less, the step is ignored
                        // and lastX, lastY stay put, so the drag is measured from the last
                        // accepted point.
                        int deltawidth = (int) (recW - (mposX - lastX));
                        int deltaheight = (int) (rectH - (mposY - lastY));
                        if (deltawidth > 50 && deltaheight > 50) {
                            recW = (int) (recW - (mposX - lastX));
                            rectH = (int) (rectH - (mposY - lastY));
                            lastX = mposX;
                            lastY = mposY;
                        }
                    } else if (isMove) {
                        // Setting the centre half the box size up and left of the finger puts the
                        // bottom-right corner, where the move handle sits, under the finger: a
                        // finger at x 900 with recW 300 gives rectX 750.
                        rectX = (int) (mposX - recW / 2);
                        rectY = (int) (mposY - rectH / 2);
                        if (mPointChanger != null) {
                            mPointChanger.onChange();
                        }
                        invalidate();
                    }
                    break;
            }
        } else if (!show) {
            return false;
        }
        return true;
    }

    /**
     * Lets a host react to guide moves and block its own scrolling while a handle is dragged.
     */
    public interface PointChanger {
        public abstract void onChange();

        public abstract void enableScroll(boolean isEnable);
    }

    public void setOnMove(@Nullable onMove onMove) {
        this.onMove = onMove;
    }
}
