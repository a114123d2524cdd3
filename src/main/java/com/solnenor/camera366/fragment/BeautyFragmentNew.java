/*
 * Shows a slider for one beauty effect, chosen by the type the host passes in. The slider starts
 * at the progress value given at construction, and every slide sends the type and the new index to
 * the host activity's setBeauty, so the image updates while the user slides. The reset, check and
 * cancel icons only forward to the callback passed at construction.
 */
package com.solnenor.camera366.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnenor.camera366.R;
import com.solnenor.camera366.omoshiroilib.ui.EditImageActivityNew;
import com.solnenor.camera366.omoshiroilib.ui.view.RangeSliderView;

@SuppressLint("ValidFragment")
public class BeautyFragmentNew extends Fragment {
    private EditImageActivityNew activity;
    private RangeSliderView rangeSliderView;
    /**
     * progress is the starting index, progressN tracks the latest index slid to, and type selects
     * the effect passed to setBeauty.
     */
    private int progress, progressN, type;
    private ImageView imvCancel, imvCheck, imvReset;
    private OnClickItemBeauyFragment onClickItemBeauy;

    /**
     * The system rebuilds the fragment through this one, after a rotation for example, with its
     * fields at their defaults. Until a tab replaces it, it stays in the closed panel.
     */
    public BeautyFragmentNew() {
    }

    /**
     * The host passes the effect type, its current level and the receiver of the three button
     * taps.
     */
    @SuppressLint("ValidFragment")
    public BeautyFragmentNew(int type, int progress, OnClickItemBeauyFragment onClickItemBeauyFragment) {
        this.progress = progress;
        this.progressN = progress;
        this.type = type;
        this.onClickItemBeauy = onClickItemBeauyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_beauty_new, container, false);
        rangeSliderView = rootView.findViewById(R.id.rangeSlider);
        // The slider opens at the level the host handed in.
        rangeSliderView.setInitialIndex(progress);
        rangeSliderView.setOnSlideListener(onSlideListener);
        imvCancel = rootView.findViewById(R.id.imv_cancel_beau);
        imvCheck = rootView.findViewById(R.id.imv_check_vip_beau);
        imvReset = rootView.findViewById(R.id.imv_reset_beau);
        return rootView;
    }

    /**
     * The listeners are attached here because the icons are looked up in onCreateView, which
     * always runs before this method.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemBeauy.onReset();
            }
        });
        imvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemBeauy.onCheck();
            }
        });
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemBeauy.onCancel();
            }
        });
    }

    /**
     * Every slide event goes straight to the activity, with no debounce or wait for release.
     */
    private RangeSliderView.OnSlideListener onSlideListener = new RangeSliderView.OnSlideListener() {
        @Override
        public void onSlide(int index) {
            progressN = index;
            activity.setBeauty(type, index);
        }
    };

    /**
     * onAttach runs before any view exists, so the activity is set before the slider can fire.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditImageActivityNew) {
            activity = (EditImageActivityNew) context;
        }
    }

    public interface OnClickItemBeauyFragment {
        void onCancel();

        void onCheck();

        void onReset();
    }
}
