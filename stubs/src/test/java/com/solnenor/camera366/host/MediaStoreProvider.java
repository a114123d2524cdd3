// Stand-in for Android's media provider (MediaStore), which Robolectric lacks: image rows for the files under the public Pictures folder.
package com.solnenor.camera366.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Like the real provider, a row stays until it is deleted through the provider, even when its file
 * is gone. New image files are added as rows on each query or delete, with their last-modified
 * time as date added.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    /**
     * DATA (absolute path) to DATE_ADDED (seconds).
     */
    private final Map<String, Long> rows = new TreeMap<>();

    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Columns come in the order asked. A sort order naming date_added sorts by it, newest first
     * with DESC; otherwise rows come in path order.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> paths = matching(selection, selectionArgs);
        String order = sortOrder == null ? "" : sortOrder.toLowerCase();
        if (order.contains(MediaStore.Images.Media.DATE_ADDED)) {
            final boolean desc = order.contains("desc");
            Collections.sort(paths, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    int c = rows.get(a).compareTo(rows.get(b));
                    return desc ? -c : c;
                }
            });
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String path : paths) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(MediaStore.Images.Media.DATA)) {
                    row[i] = path;
                } else if (projection[i].equals(MediaStore.Images.Media.DATE_ADDED)) {
                    // Only DATA and DATE_ADDED get values; every other column asked for, _id
                    // included, is null here, where the real provider fills them.
                    row[i] = rows.get(path);
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Removes the matching rows and their files where these still exist; returns the number of
     * rows removed.
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> paths = matching(selection, selectionArgs);
        for (String path : paths) {
            rows.remove(path);
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        return paths.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting adds no row and gives null, unlike Android's media provider, which returns the
        // new row's content Uri; here files join only through the scan.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * All rows, or with the selection "_data=?" the row whose path is the argument.
     */
    private List<String> matching(String selection, String[] selectionArgs) {
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        List<String> paths = new ArrayList<>();
        for (String path : rows.keySet()) {
            // Any non-null selection is taken as a path match on the first argument, whereas the
            // real provider evaluates the SQL selection.
            if (selection == null || path.equals(selectionArgs[0])) {
                paths.add(path);
            }
        }
        return paths;
    }

    private void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (isImage(file.getName()) && !rows.containsKey(file.getAbsolutePath())) {
                rows.put(file.getAbsolutePath(), file.lastModified() / 1000);
            }
        }
    }

    private static boolean isImage(String name) {
        for (String type : IMAGE_TYPES) {
            if (name.toLowerCase().endsWith(type)) {
                return true;
            }
        }
        return false;
    }
}
