/*
 * Shows sticker images from numbered asset subfolders under sticker/, where each list entry is a
 * file name inside the current tab's folder. Changing the tab through setListSticker or setTab
 * rebinds all rows against the new folder. A tap reports an asset-relative path, not a position.
 */
package com.solnenor.camera366.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solnenor.camera366.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    private Context context;
    private onItemStickerClickListener listener;
    private ArrayList<String> listSticker;

    /**
     * Folder number under sticker/ in the assets. It starts at 1, so the first tab is folder 1,
     * not 0.
     */
    private int tab = 1;

    public interface onItemStickerClickListener {
        void onItemStickerCLickListener(String path);
    }

    public StickerAdapter(Context context, onItemStickerClickListener listener, ArrayList<String> listSticker) {
        this.context = context;
        this.listener = listener;
        this.listSticker = listSticker;
    }

    /**
     * Swaps the names and the tab together so they match. setTab alone keeps the old names and
     * looks them up under the new folder.
     */
    public void setListSticker(ArrayList<String> listSticker, int tab) {
        this.listSticker = listSticker;
        this.tab = tab;
        notifyDataSetChanged();
    }

    public void setTab(int tab) {
        this.tab = tab;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String path = listSticker.get(position);
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/sticker/" + tab + "/" + path))
                .into(holder.itemSticker);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemStickerCLickListener("sticker/" + tab + "/" + path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listSticker.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemSticker;

        public ViewHolder(View itemView) {
            super(itemView);
            itemSticker = itemView.findViewById(R.id.itemSticker);

        }
    }
}
