/*
 * Fetches a JSON catalog over HTTP on a background thread and stores each item of its background,
 * sticker and animoji arrays as a new Data row in Realm, marked not downloaded with an empty
 * folder path. request returns the body or an empty string, parseJson walks the three arrays in
 * that order, and onPostExecute tells the listener whether any body arrived. Rows are only added,
 * so each successful run appends the whole catalog again.
 */
package com.solnenor.camera366.asyntask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.solnenor.camera366.common.Common;
import com.solnenor.camera366.model.Data;
import com.solnenor.camera366.realm.RealmController;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadData extends AsyncTask<String, String, String> {

    private Context context;

    private Realm realm;
    private static final String link = "https://content.example/document.json";
    private LoadData.OnLoadDataListener loadDataListener;
    // Ids follow the clock but never repeat, even for rows parsed within one millisecond.
    private long lastId;

    public interface OnLoadDataListener {
        void onLoadSuccess(boolean loaded);
    }

    public LoadData(Context context, LoadData.OnLoadDataListener loadDataListener) {
        this.context = context;
        this.loadDataListener = loadDataListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Realm is set up and opened here, on the worker thread that also writes the rows.
        RealmController.init(context);
        realm = RealmController.getInstance().getRealm();
        String response = request();
        // request returns "" on a non-200 status or on any exception, and then nothing is parsed.
        // onPostExecute still calls onLoadSuccess, telling whether a catalog came.
        if (!response.equals("")) {
            parseJson(response);
        }

        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (loadDataListener != null) {
            // True means a non-empty body came, even if parsing it then failed.
            loadDataListener.onLoadSuccess(!s.equals(""));
        }
    }

    private String request() {
        String response = "";
        try {
            // The system property camera366.catalog points the load at another catalog address.
            URL url = new URL(System.getProperty("camera366.catalog", link));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect step is bounded to ten seconds; no read timeout is set.
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");

            if (conn.getResponseCode() == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = br.readLine()) != null) {
                    // Lines are joined without separators, which JSON parsing tolerates since line
                    // breaks are only whitespace.
                    response += line;
                }
                br.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private void parseJson(String response) {
        try {
            // A missing array or bad JSON stops parsing at that point, but rows already committed
            // from earlier arrays stay in Realm.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonBackground = jsonObject.getJSONArray("background");
            saveDataToRealm(jsonBackground, Common.BACKGROUND);

            JSONArray jsonSticker = jsonObject.getJSONArray("sticker");
            saveDataToRealm(jsonSticker, Common.STICKER);

            JSONArray jsonStickerVip = jsonObject.getJSONArray("animoji");
            saveDataToRealmVip(jsonStickerVip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveDataToRealm(JSONArray jsonArray, int type) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            Data data = new Data();
            // With lastId at 0 and the clock at 1000 ms, three rows parsed in that millisecond get
            // ids 1000, 1001 and 1002.
            data.setId(lastId = Math.max(lastId + 1, Calendar.getInstance().getTimeInMillis()));
            data.setType(type);
            data.setTimeDownload(0L);
            // The key "linnk_download" must match the catalog's spelling exactly, or getString
            // throws JSONException.
            data.setLinhThumb(object.getString("thumb"));
            data.setLinkDownLoad(object.getString("linnk_download"));
            data.setDownload(false);
            data.setPathFolder("");

            // Each row gets its own transaction, so a failure mid-array keeps the rows before it.
            realm.beginTransaction();
            realm.copyToRealm(data);
            realm.commitTransaction();
        }
    }
    private void saveDataToRealmVip(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            Data data = new Data();
            data.setId(lastId = Math.max(lastId + 1, Calendar.getInstance().getTimeInMillis()));
            // Animoji rows take their type from the item's own "type" string instead of a fixed
            // constant.
            data.setType(Integer.parseInt(object.getString("type")));
            data.setTimeDownload(0L);
            data.setLinhThumb(object.getString("thumb"));
            data.setLinkDownLoad(object.getString("linnk_download"));
            Log.d("appdebug", "saveDataToRealm: "+object.getString("linnk_download")+"   "+object.getString("thumb"));
            data.setDownload(false);
            data.setPathFolder("");

            realm.beginTransaction();
            realm.copyToRealm(data);
            realm.commitTransaction();
        }
    }
}
