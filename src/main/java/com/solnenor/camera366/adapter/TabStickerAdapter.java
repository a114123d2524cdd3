/*
 * Binds one tab per string in listPathTab, loading each thumbnail with Glide from the app's assets
 * under sticker/thumb/, and highlights the tab at index select. A tap on another tab stores its
 * index, reports it to the listener and rebinds every row. setSelect changes the highlight from
 * outside without calling the listener.
 */
package com.solnenor.camera366.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solnenor.camera366.R;

import java.util.ArrayList;

public class TabStickerAdapter extends RecyclerView.Adapter<TabStickerAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> listPathTab;
    private onItemTabClickListener listener;
    /**
     * Index of the highlighted tab. It starts at the first tab, and a value outside the list
     * highlights none.
     */
    private int select = 0;

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public interface onItemTabClickListener {
        void onItemTabClickListener(int position);
    }

    public TabStickerAdapter(Context context, onItemTabClickListener listener, ArrayList<String> listPathTab) {
        this.context = context;
        this.listPathTab = listPathTab;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_tab_sticker, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String path = listPathTab.get(position);
        Glide.with(context).load(Uri.parse("file:///android_asset/sticker/thumb/" + path)).into(holder.itemTabSticker);

        if (position == select) {
            holder.itemTabSticker.setBackgroundResource(R.drawable.bg_tab_sticker_selected);
        } else {
            // Recycled views may still carry the selected background, so every other row is reset
            // to transparent.
            holder.itemTabSticker.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing, so the listener fires
                // only on a change.
                if (position != select) {
                    select = position;
                    listener.onItemTabClickListener(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listPathTab.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemTabSticker;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTabSticker = itemView.findViewById(R.id.itemTabSticker);
        }
    }
}
