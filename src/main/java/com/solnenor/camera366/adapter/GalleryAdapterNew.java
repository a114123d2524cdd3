/*
 * Shows gallery items as images loaded with Glide straight from each item's path, with no
 * selection state. A tap reports the row position together with that same path, so the receiver
 * can open the image without looking the item up again.
 */
package com.solnenor.camera366.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solnenor.camera366.R;
import com.solnenor.camera366.model.ItemGallery;

import java.util.ArrayList;

public class GalleryAdapterNew extends RecyclerView.Adapter<GalleryAdapterNew.ViewHolder> {

    private Context context;
    private onItemClickListener listener;

    private ArrayList<ItemGallery> galleries;

    public interface onItemClickListener {
        void onItemClickListener(int position, String path);
    }

    public GalleryAdapterNew(Context context, onItemClickListener listener, ArrayList<ItemGallery> galleries) {
        this.context = context;
        this.listener = listener;
        // Kept by reference, so changes to the list show only after the owner notifies the
        // adapter.
        this.galleries = galleries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_gallery_new, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ItemGallery itemGallery = galleries.get(position);
        // Read once and captured as final, so the click reports the path that was bound to this
        // row.
        final String path = itemGallery.getPath();

        Glide.with(context)
                .load(path)
                .into(holder.itemGallery);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the one captured when the row was bound.
                listener.onItemClickListener(position, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemGallery;

        public ViewHolder(View itemView) {
            super(itemView);
            itemGallery = itemView.findViewById(R.id.itemGallery);
        }
    }
}
