/*
 * Lists brush icons named by file names under the draw/icon asset folder and marks one as selected
 * with a different background drawable. The selection starts at position 0 and changes through
 * setSelect or a tap. Both rebind all rows, so only one row keeps the selected background. A tap
 * also passes its position to the listener.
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

public class BrushAdapter extends RecyclerView.Adapter<BrushAdapter.ViewHolder> {

    private Context context;
    private onItemBrushClickListener listener;
    private ArrayList<String> listBrush;

    /**
     * Position of the marked brush, starting at the first entry.
     */
    private int select = 0;

    public interface onItemBrushClickListener {
        void onItemBrushClickListener(int position);
    }

    public BrushAdapter(Context context, onItemBrushClickListener listener, ArrayList<String> listBrush) {
        this.context = context;
        this.listener = listener;
        this.listBrush = listBrush;
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_brush, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String path = listBrush.get(position);
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/draw/icon/" + path))
                .into(holder.itemBrush);

        // Unlike the border list, position 0 is treated like any other, so the first brush shows
        // as selected until another one is chosen.
        if (select == position) {
            holder.itemBrush.setBackgroundResource(R.drawable.bg_item_brush_select);
        } else {
            holder.itemBrush.setBackgroundResource(R.drawable.bg_item_brush_un_select);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated here before notifying, so the caller sees the new mark
                // already in place when the listener runs.
                select = position;
                notifyDataSetChanged();
                listener.onItemBrushClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBrush.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemBrush;

        public ViewHolder(View itemView) {
            super(itemView);
            itemBrush = itemView.findViewById(R.id.itemBrush);
        }
    }
}
