/*
 * Binds a Realm result set of Data records into face sticker thumbnails, each with a download
 * marker, a selection marker and a progress marker. Downloaded records load a local thumbnail
 * under their folder; other records load a remote thumbnail and show a download icon. The
 * selection is kept as a record id, while the download in progress is kept as a row position, and
 * both setters rebind every row. Taps only forward the record and its position, so the caller must
 * set the selection and download state itself.
 */
package com.solnenor.camera366.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnenor.camera366.R;
import com.solnenor.camera366.model.Data;
import com.solnenor.camera366.omoshiroilib.ui.view.SquareImageView;

import io.realm.RealmResults;

public class FaceStickerAdapter extends RecyclerView.Adapter<FaceStickerAdapter.Holder> {

    private RealmResults<Data> listFaceSticker;
    private Context context;
    private OnFaceStickerClickListener listener;
    /**
     * Id of the selected record, compared with Data.getId. The value 0 matches only a record whose
     * id is 0.
     */
    private long selected = 0;

    /**
     * Row position whose progress bar is shown. The value -1 matches no row, so no spinner
     * appears.
     */
    private int downloading = -1;

    /**
     * Replaces the backing results and refreshes all rows but leaves downloading untouched. A
     * download position set earlier then points at whichever record now sits at that index.
     */
    public void setListFaceSticker(RealmResults<Data> listFaceSticker) {
        this.listFaceSticker = listFaceSticker;
        notifyDataSetChanged();
    }

    public void setSelected(long selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setDownloading(int downloading) {
        this.downloading = downloading;
        notifyDataSetChanged();
    }

    public interface OnFaceStickerClickListener {
        void onClickFaceSticker(Data data, int pos);
    }

    public FaceStickerAdapter(Context context, RealmResults<Data> listFaceSticker, OnFaceStickerClickListener listener) {
        this.context = context;
        this.listFaceSticker = listFaceSticker;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_face_sticker_new, parent, false);
        return new Holder(rootView);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final Data data = listFaceSticker.get(position);
        // The download flag chooses the thumbnail source. The download icon is hidden only for
        // records already downloaded.
        if (data.isDownload()) {
            holder.imgDownload.setVisibility(View.GONE);
            Log.d("ooooo", "onBindViewHolder: " + data.getPathFolder() + "/image.png");

            // Loads thumb/image.png inside the record's folder, centred inside the view. The log
            // line above prints image.png at the folder root instead.
            Glide.with(context)
                    .load(data.getPathFolder() + "/thumb/image.png")
                    .apply(new RequestOptions().placeholder(R.drawable.ic_image).centerInside())
                    .into(holder.itemFaceSticker);
        } else {
            holder.imgDownload.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(data.getLinhThumb())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_image))
                    .into(holder.itemFaceSticker);
        }
        // Matching by id keeps the mark on the same record even if its position in the results
        // changes.
        if (data.getId() == selected) {
            holder.imgSelected.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);

        }
        // Compared by position, unlike the selection, so the spinner stays on this row index
        // rather than following a record.
        if (downloading == position) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the tap. The highlight moves only after the caller calls
                // setSelected.
                listener.onClickFaceSticker(data, position);
            }
        });

    }

    /**
     * Scans in order and returns the first position whose record id equals selected. Returns -1
     * when no record matches, for example after the selected record has left the results.
     */
    public int positionSeleted() {
        for (int i = 0; i < listFaceSticker.size(); i++) {
            if (listFaceSticker.get(i).getId() == selected) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return listFaceSticker.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        SquareImageView itemFaceSticker;
        SquareImageView imgSelected;
        ImageView imgDownload;
        ProgressBar progressBar;

        public Holder(View itemView) {
            super(itemView);
            itemFaceSticker = itemView.findViewById(R.id.itemFaceSticker);
            imgSelected = itemView.findViewById(R.id.imgSeltected);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
