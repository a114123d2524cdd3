/*
 * Lists border thumbnails named by file names and loads each one with Glide from the app's
 * border/icon asset folder. One position is selected at a time and drawn with 15-pixel padding,
 * but position 0 never gets padding. Both taps and setSelected change the selection and rebind all
 * rows. Taps also report the position to the listener.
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

public class BorderAdapter extends RecyclerView.Adapter<BorderAdapter.ViewHolder> {

    private Context context;
    private onItemClickListener listener;
    private ArrayList<String> borders;

    private int selected = 0;

    public interface onItemClickListener {
        void onItemClickListener(int position);
    }

    public BorderAdapter(Context context, onItemClickListener listener, ArrayList<String> borders) {
        this.context = context;
        this.listener = listener;
        // The list is kept by reference, so getItemCount always reads its current size.
        this.borders = borders;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_border, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String border = borders.get(position);

        Glide.with(context)
                .load(Uri.parse("file:///android_asset/border/icon/" + border))
                .into(holder.itemBoder);

        // Position 0 is excluded here, so while selected is 0 every row has zero padding. For
        // example, with selected at 2, only the third row is padded, by 15 on each side.
        if (selected == position && selected != 0) {
            holder.itemBoder.setPadding(15,15,15,15);
        } else {
            holder.itemBoder.setPadding(0,0,0,0);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap sets the selection before the rebind, so the tapped row is padded by the
                // time the listener runs.
                selected = position;
                notifyDataSetChanged();
                listener.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return borders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemBoder;

        public ViewHolder(View itemView) {
            super(itemView);
            itemBoder = itemView.findViewById(R.id.itemBorder);

        }
    }
}
