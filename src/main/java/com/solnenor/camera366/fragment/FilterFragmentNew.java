/*
 * Shows the filter strip of the editing screen: a horizontal list built by FilterEditAdapter from
 * the activity's bmResize bitmap, with cancel and confirm buttons. A picked filter goes straight
 * to EditImageActivityNew.setFilter with its index and type. Cancel and confirm go to the
 * OnClickActionFilterNew given at construction. onAttach stores the activity before onCreateView
 * reads bmResize, and the adapter depends on that order.
 */
package com.solnenor.camera366.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnenor.camera366.R;
import com.solnenor.camera366.adapter.FilterEditAdapter;
import com.solnenor.camera366.omoshiroilib.ui.EditImageActivityNew;
import com.ixnono.magicfilter.filter.helper.MagicFilterType;

@SuppressLint("ValidFragment")
public class FilterFragmentNew extends Fragment {
    private RecyclerView rcvFilter;
    private FilterEditAdapter filterEditAdapter;
    private EditImageActivityNew activityNew;
    private ImageView imvCancelFilter;
    private ImageView imvCheckFilter;
    private OnClickActionFilterNew onClickAction;
    /**
     * Index of the filter highlighted and scrolled to when the view is created; 0 is the first
     * filter.
     */
    private int selected = 0;

    /**
     * The system rebuilds the fragment through this one, after a rotation for example, with its
     * fields at their defaults. Until a tab replaces it, it stays in the closed panel.
     */
    public FilterFragmentNew() {
    }

    public FilterFragmentNew(int selected, OnClickActionFilterNew onClickAction) {
        this.selected = selected;
        this.onClickAction = onClickAction;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filter_new, container, false);
        rcvFilter = v.findViewById(R.id.rcvFilter);
        rcvFilter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the activity's resized bitmap, so the activity must already be
        // stored here.
        filterEditAdapter = new FilterEditAdapter(getContext(), activityNew.bmResize, new FilterEditAdapter.OnFilterEditAdapterListener() {
            @Override
            public void onFilterSelect(int pos, MagicFilterType magicFilterType) {
                activityNew.setFilter(pos, magicFilterType);
            }
        });
        imvCancelFilter = v.findViewById(R.id.imv_cancel_filter);
        imvCheckFilter = v.findViewById(R.id.imv_check_vip_filter);

        imvCheckFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAction.onCheck();
            }
        });

        imvCancelFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAction.onCancel();
            }
        });
        // The selection is set before the adapter is attached. Scrolling to the same index keeps
        // it on screen; for example, selected 12 brings the thirteenth entry into view.
        filterEditAdapter.setSelected(selected);
        rcvFilter.setAdapter(filterEditAdapter);
        rcvFilter.scrollToPosition(selected);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditImageActivityNew) {
            activityNew = (EditImageActivityNew) context;
        }
    }

    public interface OnClickActionFilterNew {
        void onCheck();
        void onCancel();
    }
}
