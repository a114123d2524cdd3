/*
 * Extracts a zip file into the external cache, under background for BACKGROUND items and under
 * sticker for every other type, then deletes the zip. doInBackground picks the target folder and
 * calls unpackZip, which writes each entry through resolveEntry and records the first entry's top
 * folder. onPostExecute reports that folder's full path, or failure if any IOException occurred.
 */
package com.solnenor.camera366.asyntask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solnenor.camera366.common.Common;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipTask extends AsyncTask<String, String, String> {
    private Context context;
    private String pathZip;
    private String pathUnzip;
    /**
     * Top-level folder name of the archive, appended to pathUnzip in the success path.
     */
    private String folder;
    private int type;
    private boolean isSuccess;
    private OnUnzipListener listener;

    public interface OnUnzipListener {
        void onSuccess(String pathUnzip);

        void onFailure();
    }

    /**
     * Package-private, so it is created from the same package, as DownloadData does after a
     * download.
     */
    UnzipTask(Context context, int type, OnUnzipListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
        isSuccess = false;
    }

    @Override
    protected String doInBackground(String... strings) {
        pathZip = strings[0];

        if (type == Common.BACKGROUND) {
            pathUnzip = context.getExternalCacheDir().getAbsolutePath() + "/background";
        } else {
            pathUnzip = context.getExternalCacheDir().getAbsolutePath() + "/sticker";
        }
        Log.d("appdebug", "doInBackground: " + pathZip);

        isSuccess = unpackZip(pathZip, pathUnzip);
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // The zip is removed whether extraction succeeded or not.
        File file = new File(pathZip);
        if (file.exists()) {
            file.delete();
        }

        if (listener != null) {
            if (isSuccess) {
                // For a sticker archive whose first entry is "pack1/", this gives <external
                // cache>/sticker/pack1.
                listener.onSuccess(pathUnzip+"/" + folder);
            } else {
                listener.onFailure();
            }
        }
    }

    /**
     * Returns false on the first IOException; files extracted before it stay on disk.
     */
    private boolean unpackZip(String path, String output) {
        InputStream is;
        ZipInputStream zis;
        try {
            is = new FileInputStream(path);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;

            while ((ze = zis.getNextEntry()) != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;

                String filename = ze.getName();
                // The first entry's top folder is taken as the archive's top folder
                if (folder == null) {
                    // "pack1/" and "pack1/thumb/image.png" both become "pack1". folder is set only
                    // once per task, from the first entry.
                    folder = filename.split("/")[0];
                    Log.d("zipdebug","folder: "+folder);
                }

                File entryFile = resolveEntry(output, filename);

                // Archives made without directory entries are common, so a file entry creates its
                // own parent folders.
                if (ze.isDirectory()) {
                    entryFile.mkdirs();
                    continue;
                }

                entryFile.getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(entryFile);

                // Each chunk read passes through baos and is written straight to the file, so only
                // one buffer's worth is held at a time.
                while ((count = zis.read(buffer)) != -1) {
                    baos.write(buffer, 0, count);
                    byte[] bytes = baos.toByteArray();
                    fout.write(bytes);
                    baos.reset();
                }

                fout.close();
                zis.closeEntry();
            }
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private static File resolveEntry(String output, String filename) throws IOException {
        // Both paths are made canonical so that ".." parts and symbolic links are resolved before
        // comparing.
        File base = new File(output).getCanonicalFile();
        File target = new File(base, filename).getCanonicalFile();
        // An entry like "../x" resolves outside the base and throws, making unpackZip return
        // false. The separator suffix keeps a sibling such as sticker2 from passing as inside
        // sticker.
        if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Zip entry outside of target folder: " + filename);
        }
        return target;
    }
}
