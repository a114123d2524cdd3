/*
 * Shows the drawing tools panel: a horizontal strip of brush icons listed from the "draw/icon"
 * asset folder, undo and redo buttons, and cancel and confirm buttons. Brush picks, undo and redo
 * go straight to the hosting EditImageActivityNew stored in onAttach. Cancel and confirm go to the
 * OnClickActionBrush passed at construction. onAttach runs before onCreateView, so the activity
 * reference is already stored when the first click can arrive.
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
import com.solnenor.camera366.adapter.BrushAdapter;
import com.solnenor.camera366.omoshiroilib.ui.EditImageActivityNew;
import com.solnenor.camera366.omoshiroilib.util.AnimationUtils;
import com.solnenor.camera366.omoshiroilib.util.MethodUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class BrushFragment extends Fragment implements BrushAdapter.onItemBrushClickListener, View.OnClickListener {
    private ArrayList<String> listBrush;
    private RecyclerView rcvBrush;
    private BrushAdapter brushAdapter;
    private EditImageActivityNew editImageActivity;

    private ImageView imgRedo, imgUndo;
    private OnClickActionBrush actionBrush;
    /**
     * Index of the brush highlighted when the strip is built; 0 highlights the first icon.
     */
    private int select = 0;
    private ImageView imvCancel, imvCheck;

    /**
     * The system rebuilds the fragment through this one, after a rotation for example, with its
     * fields at their defaults. Until a tab replaces it, it stays in the closed panel.
     */
    public BrushFragment() {
    }

    /**
     * Keeps the starting brush index and the cancel/confirm callback in fields that findViews
     * reads later.
     */
    @SuppressLint("ValidFragment")
    public BrushFragment(int select, OnClickActionBrush actionBrush) {
        this.select = select;
        this.actionBrush = actionBrush;
    }

    /**
     * Binds the inflated views and builds the brush strip. The fragment itself handles undo and
     * redo through onClick, while cancel and confirm use small listeners that call actionBrush.
     */
    private void findViews(View view) {
        imgRedo = view.findViewById(R.id.imgRedo);
        imgUndo = view.findViewById(R.id.imgUndo);
        imgRedo.setOnClickListener(this);
        imgUndo.setOnClickListener(this);
        // The number of files in this asset folder sets how many brushes appear, and a tapped
        // position is an index into this list.
        listBrush = MethodUtils.getAllFileAssets(getActivity(), "draw/icon");
        rcvBrush = view.findViewById(R.id.rcvBrush);
        rcvBrush.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        brushAdapter = new BrushAdapter(getActivity(), this, listBrush);
        rcvBrush.setAdapter(brushAdapter);
        // Applied after the adapter is attached, so the starting brush shows as selected.
        brushAdapter.setSelect(select);
        imvCancel = view.findViewById(R.id.imv_cancel_brush);
        imvCheck = view.findViewById(R.id.imv_check_vip_brush);
        imvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBrush.onCheck();
            }
        });
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionBrush.onCancel();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_brush, container, false);
        findViews(v);
        // The two slides have different durations, 500 ms and 600 ms, so redo settles just after
        // undo.
        AnimationUtils.slideRightToLeft(imgUndo, 500);
        AnimationUtils.slideRightToLeft(imgRedo, 600);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditImageActivityNew) {
            editImageActivity = (EditImageActivityNew) context;
        }
    }

    /**
     * The tapped index goes unchanged to the activity, which holds the drawing state.
     */
    @Override
    public void onItemBrushClickListener(int position) {
        editImageActivity.setBrush(position);
    }

    @Override
    public void onClick(View view) {
        // One listener serves both buttons, so the clicked view is matched by identity.
        if (view == imgUndo) {
            editImageActivity.undoDraw();
        } else if (view == imgRedo) {
            editImageActivity.redoDraw();
        }
    }

    public interface OnClickActionBrush {
        void onCheck();
        void onCancel();
    }
}
