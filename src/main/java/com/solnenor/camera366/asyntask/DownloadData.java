package com.solnenor.camera366.asyntask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

/**
 * Downloads one zip into the external cache, then passes it to UnzipTask. The listener receives
 * the unzip result, or onFailure when nothing was downloaded.
 */
public class DownloadData extends AsyncTask<String, String, String> {
    private String fileOutput, urlDownload;
    private Context context;
    private boolean isDownloaded;
    private int type;
    private OnDownloadDataListener listener;

    public interface OnDownloadDataListener {
        void onSuccess(String pathFileDownloaded);
        void onFailure();
    }

    public DownloadData(Context context, String urlDownload, int type, OnDownloadDataListener listener) {
        this.type = type;
        this.context = context;
        this.urlDownload = urlDownload;
        // The file is named by its creation time in milliseconds, for example
        // <externalCacheDir>/1234567890123.zip.
        fileOutput = context.getExternalCacheDir() + "/" + Calendar.getInstance().getTimeInMillis() + ".zip";
        isDownloaded = false;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        int count;
        try {
            URL url = new URL(urlDownload);
            URLConnection conection = url.openConnection();
            // Only the connect timeout is set, to 30 s. The read timeout stays at the platform
            // default.
            conection.setConnectTimeout(30000);
            conection.connect();

            int lenghtOfFile = conection.getContentLength();
            // When the server sends no Content-Length, as with chunked transfer, getContentLength
            // returns -1 and the body is read to its end. Only an empty body (0) writes nothing;
            // isDownloaded then stays false, and the listener's onFailure is called.
            if (lenghtOfFile != 0) {
                isDownloaded = true;
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                OutputStream output = new FileOutputStream(fileOutput);

                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {

                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            }

        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (isDownloaded) {
            // The type is passed through so UnzipTask can choose the background or sticker folder.
            new UnzipTask(context, type, new UnzipTask.OnUnzipListener() {
                @Override
                public void onSuccess(String pathFileUnzip) {
                    if (listener != null) {
                        listener.onSuccess(pathFileUnzip);
                    }
                }

                @Override
                public void onFailure() {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }).execute(fileOutput);
        } else if (listener != null) {
            listener.onFailure();
        }
    }
}
