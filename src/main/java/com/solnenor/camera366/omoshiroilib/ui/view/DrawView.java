/*
 * Stamps a trail of small asset images along the user's finger path while drawing is switched on.
 * Touch events build a Path. Each redraw measures that path and places one 80 by 80 image per
 * image width along it, rotated to the path's direction and cycling through the asset names for
 * the current item. The asset name list and the folder the images are read from both come from
 * positionItem, so updateList changes them together. The loaded bitmap and its centre are shared
 * between setup and drawing. Lifting the finger notifies the OnActionUpSave listener and then
 * clears the path.
 */
package com.solnenor.camera366.omoshiroilib.ui.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solnenor.camera366.log.LogUtils;
import com.solnenor.camera366.model.DrawItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class DrawView extends View {

    /**
     * Built by touch events and read by draw; it is reset on each new press and on release, so it
     * holds only the current stroke.
     */
    private Path path;
    private Paint drawPaint;
    private int paintColor = Color.BLACK;
    private Bitmap canvasBitmap;
    private float brushSize;
    private OnActionUpSave onActionUpSave;

    public void setOnActionUpSave(@Nullable OnActionUpSave onActionUpSave) {
        this.onActionUpSave = onActionUpSave;
    }

    PathMeasure pathMeasure;
    float posX, posY;
    /**
     * Reused for every stamp: getPosTan writes the point and the unit tangent into these
     * two-element arrays.
     */
    float[] position = new float[2];
    float[] slope = new float[2];

    float centerX, centerY;
    String namePaint;

    /**
     * Selects both the asset name list and the subfolder draw/<positionItem>/ that images are read
     * from; starts at 0.
     */
    private int positionItem;

    Context context;

    private ArrayList<String> listItemDraw = new ArrayList<String>();

    public DrawView(Context context) {
        super(context);
        positionItem=0;
        init(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        positionItem=0;
        init(context);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        positionItem=0;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The list must be non-empty, because setUpDrawing right after this loads entry 0.
        listItemDraw = DrawItem.listItemDraw(getContext(), positionItem);
        setUpDrawing();
        for (int i = 0; i < listItemDraw.size(); i++) {
            LogUtils.d(listItemDraw.get(i).toString());
        }
    }

    private boolean check = false;

    public void setDraw(boolean isDraw) {
        check = isDraw;
    }

    public boolean isDraw() {
        return check;
    }

    /**
     * Switches to another item's folder, reloads its names and picks a random image as the current
     * bitmap; it does not invalidate, so the change shows at the next redraw.
     */
    public void updateList(int position) {
        positionItem = position;
        listItemDraw = DrawItem.listItemDraw(getContext(), position);
        updateBitmap();
    }

    private void updateBitmap() {
        Random random = new Random();
        // Random.nextInt throws IllegalArgumentException when the list is empty; otherwise x is in
        // 0 to size - 1.
        int x = random.nextInt(listItemDraw.size());
        canvasBitmap = getBitmapFromAsset(x);
        canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap, 80, 80, false);
        centerX = canvasBitmap.getWidth() / 2;
        centerY = canvasBitmap.getHeight() / 2;

    }

    /**
     * Reads the x-th listed name from the current item's asset folder; on IOException the stack
     * trace is printed and null is returned.
     */
    public Bitmap getBitmapFromAsset(int x) {
        String fileName = "draw/" + positionItem + "/" + listItemDraw.get(x);
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();

        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    private void setUpDrawing() {
        drawPaint = new Paint();
        drawPaint.setColor(paintColor);
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        brushSize = 5;
        drawPaint.setStrokeWidth(brushSize);
        canvasBitmap = getBitmapFromAsset(0);
        // Scaled to 80 by 80, so centerX and centerY are both 40, the offset that puts the image
        // centre on a path point.
        canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap, 80, 80, false);
        centerX = canvasBitmap.getWidth() / 2;
        centerY = canvasBitmap.getHeight() / 2;
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        draw(canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        posX = event.getX();
        posY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(posX, posY);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(posX, posY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (onActionUpSave != null) {
                    onActionUpSave.onActionUp();
                }
                // The path is cleared after the listener runs, so the redraw that follows has an
                // empty path and stamps nothing.
                path.reset();
                invalidate();
                drawPaint.setXfermode(null);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Index of the next asset to stamp; draw resets it on every redraw, so a stroke always gets
     * the same image sequence.
     */
    private int dem = 0;

    @Override
    public void draw(Canvas canvas) {
        if (check) {
            float distance = canvasBitmap.getWidth();
            pathMeasure = new PathMeasure(path, false);
            // Casts the length, then divides by the width in whole numbers. A 410 px path with 80
            // px images gives 5 stamps, at distances 80, 160, 240, 320 and 400, so the first sits
            // one width in, not at the start.
            int countDraw = (int) pathMeasure.getLength() / canvasBitmap.getWidth();
            dem = 0;
            for (int i = 0; i < countDraw; i++) {
                pathMeasure.getPosTan(distance, position, slope);
                // Tangent in degrees: a path heading straight down has slope (0, 1) and gives 90,
                // so the image turns a quarter turn clockwise on screen.
                float slopeDegree = (float) (Math.atan2(slope[1], slope[0]) * 180.0 / Math.PI);
                canvas.save();
                // Shifting the origin by the point minus the centre and then rotating about the
                // centre spins the image in place around the path point.
                canvas.translate(position[0] - centerX, position[1] - centerY);
                canvas.rotate(slopeDegree, centerX, centerY);
                canvasBitmap = getBitmapFromAsset(dem);
                canvasBitmap = Bitmap.createScaledBitmap(canvasBitmap, 80, 80, false);
                centerX = canvasBitmap.getWidth() / 2;
                centerY = canvasBitmap.getHeight() / 2;
                canvas.drawBitmap(canvasBitmap, 0, 0, new Paint());
                canvas.restore();
                distance += canvasBitmap.getWidth();
                dem++;
                // Wraps the asset index, so with three names the stamps use 0, 1, 2, 0, 1.
                if (dem == listItemDraw.size()) {
                    dem = 0;
                }
            }
        }
    }

    /**
     * Only clears the path; the view shows the change at its next redraw.
     */
    public void removePath() {
        path.reset();
    }

    public void setColor(String newColor) {
        invalidate();
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, after
        // invalidate has already been requested.
        paintColor = Color.parseColor(newColor);
        drawPaint.setColor(paintColor);
    }

    /**
     * Notified on finger lift, before the stroke is cleared.
     */
    public interface OnActionUpSave {
        public void onActionUp();
    }
}
