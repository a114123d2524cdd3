/*
 * Shows seven fixed adjustment icons and keeps one of them highlighted. Binding picks, for each
 * position, either the normal or the selected drawable from two parallel arrays. A tap records the
 * position and rebinds every row so the old highlight clears. It then reports the index to the
 * listener.
 */
package com.solnenor.camera366.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnenor.camera366.R;

public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.ViewHolder> {

    private Context context;
    private OnAdjustAdapterListener onAdjustAdapterListener;

    /**
     * Index of the highlighted row. It starts at 0, so the first icon shows its selected drawable
     * before any tap.
     */
    private int selected = 0;


    private int[] adjust = new int[]{
            R.drawable.ic_brightness,
            R.drawable.ic_contrast,
            R.drawable.ic_exposure,
            R.drawable.ic_saturation,
            R.drawable.ic_sharpen,
            R.drawable.ic_temperature,
            R.drawable.ic_highlight,
    };

    /**
     * Must keep the same length and order as adjust, since both arrays are read with the same
     * position and getItemCount counts only adjust.
     */
    private int[] adjustSelected = new int[]{
            R.drawable.ic_brightness_select,
            R.drawable.ic_contrast_select,
            R.drawable.ic_exposure_select,
            R.drawable.ic_saturation_select,
            R.drawable.ic_sharpen_select,
            R.drawable.ic_temperature_select,
            R.drawable.ic_highlight_select,
    };


    public interface OnAdjustAdapterListener {
        void onAdjustSelect(int pos);
    }

    public AdjustAdapter(Context context, OnAdjustAdapterListener onAdjustAdapterListener) {
        this.context = context;
        this.onAdjustAdapterListener = onAdjustAdapterListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_adjust, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (selected == position) {
            holder.itemAdjust.setImageResource(adjustSelected[position]);
        } else {
            holder.itemAdjust.setImageResource(adjust[position]);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured bind-time position becomes the selection, and the full rebind that
                // follows is what moves the highlight away from the previously selected row.
                selected = position;
                notifyDataSetChanged();
                // The listener is called after the refresh with the same index used for the icon
                // arrays, so its mapping to an adjustment must follow that array order.
                onAdjustAdapterListener.onAdjustSelect(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return adjust.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemAdjust;

        public ViewHolder(View itemView) {
            super(itemView);
            itemAdjust = itemView.findViewById(R.id.itemAdjust);
        }
    }
}
