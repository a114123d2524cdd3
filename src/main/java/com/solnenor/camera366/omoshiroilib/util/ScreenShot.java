/*
 * Turns a view into a bitmap and writes a bitmap to the shared Pictures folder, through one lazily
 * made instance that holds no state of its own. After a successful write the save asks the media
 * scanner about the file and then passes the file to Succesfull on the calling thread.
 */
package com.solnenor.camera366.omoshiroilib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import com.solnenor.camera366.common.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
    private static ScreenShot instance;

    public static ScreenShot getInstance() {
        if (instance == null) {
            instance = new ScreenShot();
        }
        return instance;
    }

    /**
     * Draws the view, with its children, into a bitmap of the view's current size.
     */
    public Bitmap takeScreenShotOfView(View view) {
        // The view must already be laid out, because a zero width or height makes
        // Bitmap.createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap to Pictures/LalaCamera as a JPEG (isJpg) or PNG, named after the time when
     * filename is empty, tells the media store about it and hands the file to the callback. A
     * failed write only logs.
     */
    public void saveScreenshotToPicturesFolder(Context context, Bitmap bitmap, String filename, boolean isJpg, Succesfull succesfull) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Common.DEFAUFILENAME);
        // The result of mkdirs is ignored, so a folder that already exists is fine.
        folder.mkdirs();
        String name = filename.isEmpty() ? "IMG_" + System.currentTimeMillis() : filename;
        // A name that is already in use is overwritten, because FileOutputStream truncates the
        // existing file.
        File file = new File(folder, name + (isJpg ? ".jpg" : ".png"));
        try {
            FileOutputStream out = new FileOutputStream(file);
            // For PNG the quality of 100 is ignored, since that format is lossless.
            bitmap.compress(isJpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // scanFile works in the background, so the callback can run before galleries list the
        // file.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        succesfull.result(file);
    }

    public interface Succesfull {
        void result(File path);
    }
}
