/*
 * Shows a horizontal list of border icons, built from the file names under the asset folder
 * border/icon. The list opens with the selected index highlighted and scrolled into view, and each
 * tap sends the tapped position to the host activity's selectBorder. The check and cancel icons
 * only forward to the callback passed at construction.
 */
package com.solnenor.camera366.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnenor.camera366.R;
import com.solnenor.camera366.adapter.BorderAdapter;
import com.solnenor.camera366.omoshiroilib.ui.EditImageActivityNew;
import com.solnenor.camera366.omoshiroilib.util.MethodUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class BorderFragment extends Fragment implements BorderAdapter.onItemClickListener {

    private OnClickActionBorder actionBorder;
    private RecyclerView rcvBorder;
    private BorderAdapter adapter;
    private EditImageActivityNew editImageActivity;
    private ArrayList<String> borders;
    /**
     * Index of the border to highlight and scroll to when the list opens; the host passes it in,
     * and taps do not change it.
     */
    private int selected = 0;
    private ImageView imvFrameCancel, imvFrameCheck;

    /**
     * The system rebuilds the fragment through this one, after a rotation for example, with its
     * fields at their defaults. Until a tab replaces it, it stays in the closed panel.
     */
    public BorderFragment() {
    }

    @SuppressLint("ValidFragment")
    public BorderFragment(int selected, OnClickActionBorder actionBorder) {
        this.selected = selected;
        this.actionBorder = actionBorder;
    }

    private void findViews(View rootView) {
        // The order of these names defines the positions that are later passed to selectBorder.
        borders = MethodUtils.getAllFileAssets(getActivity(), "border/icon");
        rcvBorder = rootView.findViewById(R.id.rcvBorder);
        rcvBorder.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new BorderAdapter(getActivity(), this, borders);
        rcvBorder.setAdapter(adapter);
        // Both the highlight and the scroll use the same index so the current border is visible on
        // open; for example, 12 highlights the thirteenth icon and brings it on screen.
        adapter.setSelected(selected);
        rcvBorder.scrollToPosition(selected);

        imvFrameCancel = rootView.findViewById(R.id.imv_cancel_frame);
        imvFrameCheck = rootView.findViewById(R.id.imv_check_vip_frame);
        imvFrameCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBorder.onCheck();
            }
        });
        imvFrameCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBorder.onCancel();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_border, container, false);
        findViews(view);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditImageActivityNew) {
            editImageActivity = (EditImageActivityNew) context;
        }
    }


    /**
     * The adapter position is passed unchanged as the border index; mapping it to an actual border
     * is left to the activity.
     */
    @Override
    public void onItemClickListener(int position) {
        editImageActivity.selectBorder(position);
    }


    /**
     * Implemented by the host; the fragment forwards the two button taps to it.
     */
    public interface OnClickActionBorder {
        void onCancel();

        void onCheck();
    }
}
