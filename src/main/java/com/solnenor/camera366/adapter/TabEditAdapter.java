/*
 * Shows six edit tools, each an icon and a title taken from two parallel arrays, and sizes every
 * item to one sixth of the screen width. No selection is kept here. A tap only reports the
 * position, which follows the order of the two arrays.
 */
package com.solnenor.camera366.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.camera366.R;

public class TabEditAdapter extends RecyclerView.Adapter<TabEditAdapter.ViewHolder> {

    private Context context;
    private OnTabEditAdapterListener listener;

    private int[] iconEdit = new int[]{
            R.drawable.ic_whitenning,
            R.drawable.ic_smothing,
            R.drawable.ic_filter_edit,
            R.drawable.ic_brush,
            R.drawable.ic_frame,
            R.drawable.ic_adjust
    };

    /**
     * Must match iconEdit in length and order. getItemCount counts only iconEdit, so a shorter
     * title array would throw during binding.
     */
    private String []titleEdit = new String[]{
            "White",
            "Smooth",
            "Filter",
            "Brush",
            "Frame",
            "Adjust"
    };

    public interface OnTabEditAdapterListener {
        void onTabClick(int pos);
    }

    public TabEditAdapter(Context context, OnTabEditAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_tab_edit, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Uses integer division of the display width. On a 1080-pixel-wide screen each item is 180
        // pixels, so all six tabs together fill the width.
        holder.params.width = context.getResources().getDisplayMetrics().widthPixels/6;
        holder.itemView.requestLayout();
        holder.imgIconEdit.setImageResource(iconEdit[position]);
        holder.tvTitleEdit.setText(titleEdit[position]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTabClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return iconEdit.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIconEdit;
        TextView tvTitleEdit;
        ViewGroup.LayoutParams params;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIconEdit = itemView.findViewById(R.id.imgIconEdit);
            tvTitleEdit = itemView.findViewById(R.id.tvTitleEdit);
            // Layout params object of the inflated item. Binding changes its width in place and
            // then calls requestLayout so the new width takes effect.
            params = itemView.getLayoutParams();
        }
    }
}
