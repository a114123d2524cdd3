/*
 * Wraps a Realm database of Data records, offering filtered and sorted queries plus a few writes.
 * init must run once with a context before getInstance, since the constructor opens the default
 * Realm. Each getInstance call builds a new controller with its own Realm handle and replaces the
 * stored static one. Queries by kind match the type field against Common constants, and the
 * downloaded queries also require isDownload to be true.
 */
package com.solnenor.camera366.realm;

import android.content.Context;

import com.solnenor.camera366.common.Common;
import com.solnenor.camera366.model.Data;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class RealmController {

    private static RealmController instance;
    private Realm realm;

    private RealmController() {
        realm = Realm.getDefaultInstance();
    }

    public static void init(Context context) {
        Realm.init(context);
    }

    public static RealmController getInstance() {
        instance = new RealmController();
        return instance;
    }

    public Realm getRealm() {
        return realm;
    }

    //Refresh the realm istance
    public void refresh() {

        realm.refresh();
    }

    //clear all objects from Data.class
    public void clearAll() {

        // Realm allows deletes only inside a write transaction, so begin and commit bracket the
        // removal of every Data row.
        realm.beginTransaction();
        realm.delete(Data.class);
        realm.commitTransaction();
    }




    public RealmResults<Data> getAllData() {

        return realm.where(Data.class).findAllSorted("id", Sort.ASCENDING);
    }
    public RealmResults<Data> getAllBackround() {

        return realm.where(Data.class).equalTo("type",Common.BACKGROUND).findAllSorted("id", Sort.ASCENDING);
    }

    public RealmResults<Data> getAllSticer() {

        return realm.where(Data.class).equalTo("type",Common.STICKER).findAllSorted("id", Sort.ASCENDING);

    }

    public RealmResults<Data> getAllAnimoji() {

        return realm.where(Data.class).equalTo("type",Common.ANIMOJI).findAllSorted("id", Sort.ASCENDING);
    }

    public RealmResults<Data> getAllDownloaded() {

        // Results sort by timeDownload descending, so the largest timestamp comes first.
        return realm.where(Data.class).equalTo("isDownload",true).findAllSorted("timeDownload", Sort.DESCENDING);
    }

    public RealmResults<Data> getBackgroundDownloaded() {

        return realm.where(Data.class).equalTo("type",Common.BACKGROUND).equalTo("isDownload",true).findAllSorted("timeDownload", Sort.DESCENDING);
    }

    public RealmResults<Data> getStickerDownloaded() {

        return realm.where(Data.class).equalTo("type",Common.STICKER).equalTo("isDownload",true).findAllSorted("timeDownload", Sort.DESCENDING);
    }

    public void updateData(long id,String folder,boolean isDownload, long time) {
        // The row is fetched before the transaction opens, and a row with this id must exist for
        // the setters below to work.
        Data dataRealm = realm.where(Data.class).equalTo("id", id).findFirst();

        // All three field changes share one write transaction, so they are committed together.
        realm.beginTransaction();

        dataRealm.setDownload(isDownload);
        dataRealm.setPathFolder(folder);
        dataRealm.setTimeDownload(time);

        realm.commitTransaction();
    }
}
