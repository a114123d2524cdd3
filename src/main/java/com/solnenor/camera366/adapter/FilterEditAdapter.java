/*
 * Shows one entry per filter type in FilterTypeHelper.types, each with its name and a preview made
 * by running that filter over the same source bitmap. A single GPUImage is reused: every bind
 * clears its image, sets the bitmap and the filter, then reads back a filtered copy within the
 * bind itself. Position 0 shows a fixed drawable instead of its preview. The selected entry shows
 * a marker and a separate focused name view, and both taps and setSelected move it and rebind
 * every row.
 */
package com.solnenor.camera366.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.camera366.R;
import com.solnenor.camera366.model.FilterTypeHelper;
import com.solnenor.camera366.omoshiroilib.ui.QuicksandTextView;
import com.ixnono.magicfilter.filter.base.GPUImage;
import com.ixnono.magicfilter.filter.helper.MagicFilterFactory;
import com.ixnono.magicfilter.filter.helper.MagicFilterType;

public class FilterEditAdapter extends RecyclerView.Adapter<FilterEditAdapter.ViewHolder> {

    private Context context;
    private OnFilterEditAdapterListener listener;

    private int selected = 0;
    private GPUImage gpuImage;
    /**
     * Source image for every preview. Each bind reads it again, so it must stay valid as long as
     * the adapter binds rows.
     */
    private Bitmap bitmap;

    public FilterEditAdapter(Context context, Bitmap bitmap, OnFilterEditAdapterListener listener) {
        this.context = context;
        this.bitmap = bitmap;
        this.listener = listener;

        // One GPUImage serves all rows, so each bind must fully reset its image and filter before
        // rendering.
        gpuImage = new GPUImage(context);

    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public interface OnFilterEditAdapterListener {
        void onFilterSelect(int position, MagicFilterType magicFilterType);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_filter_edit_new, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvFilterName.setText(FilterTypeHelper.FilterType2Name(FilterTypeHelper.types[position]));
        // Clearing and reloading the bitmap before the new filter is set keeps an earlier row's
        // image or filter from leaking into this preview.
        gpuImage.deleteImage();
        gpuImage.setImage(bitmap);

        gpuImage.setFilter(MagicFilterFactory.initFilters(FilterTypeHelper.types[position], context));
        // Each call produces a new filtered bitmap, so every bind costs a full render of the
        // source image.
        Bitmap bm = gpuImage.getBitmapWithFilterApplied();

        holder.imgThumb.setImageBitmap(bm);

        holder.imgSeltected.setVisibility(View.GONE);

        // The filtered preview is still rendered for position 0 and is then overwritten by the
        // none drawable.
        if (position == 0) {
            holder.imgThumb.setImageResource(R.drawable.none);
        }

        // The selected row swaps the plain name view for the focused one, which gets its own copy
        // of the filter name.
        if (selected == position) {
            holder.imgSeltected.setVisibility(View.VISIBLE);
            holder.tvFilterName.setVisibility(View.GONE);
            holder.tvFilterNameFocus.setVisibility(View.VISIBLE);
            holder.tvFilterNameFocus.setText(FilterTypeHelper.FilterType2Name(FilterTypeHelper.types[position]));
        } else {
            holder.tvFilterName.setVisibility(View.VISIBLE);
            holder.tvFilterNameFocus.setVisibility(View.GONE);
            holder.imgSeltected.setVisibility(View.GONE);
            // Only the unselected branch resets the text colour to white, because the selected
            // branch hides this view.
            holder.tvFilterName.setTextColor(Color.WHITE);

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = position;
                notifyDataSetChanged();
                // The listener gets both the index and the filter type stored at that index.
                listener.onFilterSelect(position, FilterTypeHelper.types[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return FilterTypeHelper.types.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        ImageView imgSeltected;
        TextView tvFilterName;
        QuicksandTextView tvFilterNameFocus;

        public ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            imgSeltected = itemView.findViewById(R.id.imgSeltected);
            tvFilterName = itemView.findViewById(R.id.tvFilterName);
            tvFilterNameFocus = itemView.findViewById(R.id.tvFilterName_focus);
        }
    }
}
