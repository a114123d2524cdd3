/*
 * Shows one page of Realm-backed content in a five-column grid; the position given at construction
 * picks stickers, backgrounds, animoji or downloaded items. Tapping a downloaded item broadcasts
 * its id and passes it to OnDataSelectedListener. Tapping one not yet downloaded starts a
 * DownloadData task; on success the item is marked downloaded in Realm and the same broadcast and
 * callback follow. Every instance listens for that broadcast between onResume and onPause, then
 * reloads its query and highlights the id, so all resumed pages show the same selection.
 */
package com.solnenor.camera366.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solnenor.camera366.R;
import com.solnenor.camera366.adapter.FaceStickerAdapter;
import com.solnenor.camera366.asyntask.DownloadData;
import com.solnenor.camera366.model.Data;
import com.solnenor.camera366.network.ConnectivityReceiver;
import com.solnenor.camera366.realm.RealmController;

import io.realm.RealmResults;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public class FaceStickerFragmentNew extends Fragment {
    /**
     * Action shared by sender and receivers; ID_DATA_SELECTED names the long extra holding the
     * Data id.
     */
    public static final String BROADCAST_DOWNLOADED = "broadcast_downloaded";
    private DownloadedReceiver downloadedReceiver;
    private IntentFilter intentFilterDownloaded;
    public static final String ID_DATA_SELECTED = "id_data_selected";
    private RecyclerView rcvFaceSticker;
    private int position;
    private OnDataSelectedListener onDataSelectedListener;
    private FaceStickerAdapter adapter;
    private RealmResults<Data> datas;
    /**
     * True while this instance runs a download; further taps on undownloaded items of this page
     * are ignored until it ends.
     */
    private boolean isDownload;
    private TextView tvMess;
    /**
     * Extra space below the last grid row, applied as RecyclerView bottom padding.
     */
    private int paddingBottom;

    public FaceStickerFragmentNew(int position, OnDataSelectedListener onDataSelectedListener, int paddingBottom) {
        this.position = position;
        this.onDataSelectedListener = onDataSelectedListener;
        this.paddingBottom = paddingBottom;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_face_sticker_new, container, false);
        downloadedReceiver = new DownloadedReceiver();
        intentFilterDownloaded = new IntentFilter(BROADCAST_DOWNLOADED);
        datas = getDataFromRealm();
        tvMess = v.findViewById(R.id.tvMess);
        rcvFaceSticker = v.findViewById(R.id.rcvFaceSticker);
        rcvFaceSticker.setLayoutManager(new GridLayoutManager(getContext(), 5));

        adapter = new FaceStickerAdapter(getContext(), datas, onFaceStickerClickListener);
        rcvFaceSticker.setAdapter(adapter);
        rcvFaceSticker.setPadding(0, 0, 0, paddingBottom);
        // An empty query shows the message text instead of a blank grid.
        if (datas.size() == 0) {
            tvMess.setVisibility(View.VISIBLE);
        } else {
            tvMess.setVisibility(View.GONE);
        }
        return v;
    }

    private class DownloadedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads 0 when the extra is absent.
            long dataSelected = intent.getLongExtra(ID_DATA_SELECTED, 0);
            // Re-queried because the download may have changed which rows this page's query
            // returns, and the adapter gets the new results before the selection is set.
            datas = getDataFromRealm();
            adapter.setListFaceSticker(datas);
            adapter.setSelected(dataSelected);
            // The adapter returns -1 when the id is not in this page's list, and then no scrolling
            // happens.
            int positionSelected = adapter.positionSeleted();
            if (positionSelected != -1) {
                rcvFaceSticker.scrollToPosition(positionSelected);
            }
            // As in onCreateView, the message shows only while the reloaded list is empty.
            tvMess.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause.
        getActivity().registerReceiver(downloadedReceiver, intentFilterDownloaded);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(downloadedReceiver);
    }

    /**
     * Position 1 gives stickers, 2 backgrounds, 3 animoji; 0 and any other value give the
     * downloaded items.
     */
    private RealmResults<Data> getDataFromRealm() {
        switch (position) {
            case 1:
                return RealmController.getInstance().getAllSticer();
            case 2:
                return RealmController.getInstance().getAllBackround();
            case 3:
                return RealmController.getInstance().getAllAnimoji();
            default:
                return RealmController.getInstance().getAllDownloaded();
        }
    }

    public interface OnDataSelectedListener {
        void onDataSelected(Data data);
    }

    private FaceStickerAdapter.OnFaceStickerClickListener onFaceStickerClickListener = new FaceStickerAdapter.OnFaceStickerClickListener() {
        @Override
        public void onClickFaceSticker(final Data data, int pos) {
            // Three cases: not downloaded and no download running starts one; not downloaded while
            // one runs does nothing; already downloaded broadcasts and notifies at once.
            if (!data.isDownload()) {
                if (!isDownload) {
                    downloadFaceSticker(data, pos);
                }
            } else {
                // This fragment's own receiver also gets the broadcast while resumed, so the item
                // is highlighted here as well.
                Intent i = new Intent(BROADCAST_DOWNLOADED);
                i.putExtra(ID_DATA_SELECTED, data.getId());
                getActivity().sendBroadcast(i);
                onDataSelectedListener.onDataSelected(data);
            }
        }
    };

    private void downloadFaceSticker(final Data data, int pos) {
        // Offline, only a toast is shown, and neither the flag nor the tile changes.
        if (ConnectivityReceiver.isConnected()) {
            isDownload = true;
            // Marks the tile at pos as downloading; -1 clears the mark on both success and
            // failure.
            adapter.setDownloading(pos);
            new DownloadData(getActivity(), data.getLinkDownLoad(), data.getType(), new DownloadData.OnDownloadDataListener() {
                @Override
                public void onSuccess(String unzipPath) {
                    isDownload = false;
                    adapter.setDownloading(-1);
                    // Stores the unzip path, the downloaded flag and the current time in
                    // milliseconds for this id.
                    RealmController.getInstance().updateData(data.getId(), unzipPath, true, Calendar.getInstance().getTimeInMillis());
                    adapter.notifyDataSetChanged();
                    // A fragment that left its activity before the download ended has no screen
                    // to select the item on.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent i = new Intent(BROADCAST_DOWNLOADED);
                    i.putExtra(ID_DATA_SELECTED, data.getId());
                    getActivity().sendBroadcast(i);
                    onDataSelectedListener.onDataSelected(data);
                }

                @Override
                public void onFailure() {
                    // Clears the flag so the user can tap to try again.
                    isDownload = false;
                    adapter.setDownloading(-1);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        } else {
            Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }
}
