/*
 * Static helpers that list an assets folder, load and scale a numbered frame image, and delete a
 * photo from disk and from the media store. None of them keeps state. A read failure is printed
 * and turned into an empty list or null.
 */
package com.solnenor.camera366.omoshiroilib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MethodUtils {

    /**
     * Names of the files in an assets folder, sorted, so list positions stay the same between
     * runs. An unreadable folder gives an empty list.
     */
    public static ArrayList<String> getAllFileAssets(Context context, String folder) {
        ArrayList<String> list = new ArrayList<>();
        try {
            String[] files = context.getAssets().list(folder);
            if (files != null) {
                // Arrays.sort orders the names as plain strings, so 10.png comes before 2.png.
                Arrays.sort(files);
                list.addAll(Arrays.asList(files));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Scales the frame "border/frame/<position>.png" to width x height. The frame is opaque only
     * round its edge, so the photo shows through the middle. Null when the asset cannot be read.
     */
    public static Bitmap createBorder(Context context, int width, int height, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps the frame's alpha, which the transparent middle depends on.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            InputStream is = context.getAssets().open("border/frame/" + position + ".png");
            Bitmap frame = BitmapFactory.decodeStream(is, null, options);
            is.close();
            // Passing filter as true smooths the scaled result with bilinear filtering.
            return Bitmap.createScaledBitmap(frame, width, height, true);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the file and then its row in the media store, so galleries stop listing it.
     */
    public static void deleteFile(Context context, String path) {
        File file = new File(path);
        file.delete();
        // Matches the row whose stored DATA path equals path exactly; the path is bound as an
        // argument rather than pasted into the SQL.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }
}
