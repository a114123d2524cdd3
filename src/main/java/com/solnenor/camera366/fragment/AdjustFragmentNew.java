/*
 * Shows one panel for seven image adjustments that all share a single SeekBar. Picking an item in
 * the adjust grid sets the current mode, shows the bar, sets its range and restores the value
 * stored for that mode. Releasing the bar stores the value in the matching field and passes the
 * mode and value to the host activity's adjust method. Values persist in the fields across mode
 * switches, starting from those the host supplies. The check and cancel icons only forward to the
 * callback given at construction.
 */
package com.solnenor.camera366.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.solnenor.camera366.R;
import com.solnenor.camera366.adapter.AdjustAdapter;
import com.solnenor.camera366.omoshiroilib.ui.EditImageActivityNew;
import com.solnenor.camera366.omoshiroilib.util.AnimationUtils;

@SuppressLint("ValidFragment")
public class AdjustFragmentNew extends Fragment {
    /**
     * Assigned only in onAttach, and only when the host is an EditImageActivityNew; every released
     * value is sent to it.
     */
    private EditImageActivityNew activityNew;
    private SeekBar seekBar;
    private RecyclerView rcvAdjust;
    private AdjustAdapter adjustAdapter;

    //setup mặc định khi vào
    private int processExposure = 50;
    /**
     * Each field holds the last released value of one mode on its own bar's scale: saturation runs
     * 0 to 200 and starts at 100, temperature runs 0 to 80 and starts at 30, and the others run 0
     * to 100.
     */
    private int processBrightness = 50;
    private int processContrast = 50;
    private int processSaturation = 100;
    private int processSharpen = 50;
    private int processTemperature = 30;
    private int processHighlight = 0;
    /**
     * Mode codes used by both switches: 0 brightness, 1 contrast, 2 exposure, 3 saturation, 4
     * sharpen, 5 temperature, 6 highlight.
     */
    private int mode = 0; //brightness
    private ImageView imvCancelAdjust, imvCheckAdjust;
    private OnClickActionAdjust actionAdjust;

    /**
     * The system rebuilds the fragment through this one, after a rotation for example, with its
     * fields at their defaults. Until a tab replaces it, it stays in the closed panel.
     */
    public AdjustFragmentNew() {
    }

    /**
     * The host passes in the values it currently holds, so reopening the panel restores the bar
     * where the user left each mode.
     */
    @SuppressLint("ValidFragment")
    public AdjustFragmentNew(int processExposure, int processBrightness, int processContrast, int processSaturation,
                             int processSharpen, int processTemperature, int processHighlight, OnClickActionAdjust actionAdjust) {
        this.processHighlight = processHighlight;
        this.processExposure = processExposure;
        this.processBrightness = processBrightness;
        this.processContrast = processContrast;
        this.processSaturation = processSaturation;
        this.processSharpen = processSharpen;
        this.processTemperature = processTemperature;
        this.actionAdjust = actionAdjust;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_adjust_new, container, false);
        initView(rootView);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // The panel opens in mode 0, so the bar takes brightness's range of 100 before its value
        // is set.
        seekBar.setMax(100);
        // The value is posted to the main thread's queue, so it is applied after this view has
        // been returned and attached.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                //lấy ngầm processBrightness
                seekBar.setProgress(processBrightness);
            }
        });

        imvCancelAdjust = rootView.findViewById(R.id.imv_cancel_adjust);
        imvCheckAdjust = rootView.findViewById(R.id.imv_check_vip_adjust);

        // Neither icon commits or reverts any value itself; the host decides through the callback
        // what check and cancel mean.
        imvCheckAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionAdjust.onCheck();
            }
        });
        imvCancelAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionAdjust.onCancel();
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof EditImageActivityNew) {
            activityNew = (EditImageActivityNew) context;
        }
    }

    private void initView(View rootView) {
        seekBar = rootView.findViewById(R.id.seekBarAdjust);
        rcvAdjust = rootView.findViewById(R.id.rcvAdjust);
        // The grid position the user taps becomes the new mode, so grid order must match the mode
        // codes in the switches.
        adjustAdapter = new AdjustAdapter(getContext(), new AdjustAdapter.OnAdjustAdapterListener() {
            @Override
            public void onAdjustSelect(int position) {
                setProgressSeekBar(position);
            }
        });
        // Seven columns per row, laid out top to bottom.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rcvAdjust.setLayoutManager(manager);
        rcvAdjust.setAdapter(adjustAdapter);
    }

    //bắt sự kiện drag seekbar
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Left empty, so dragging alone does not change the image; only releasing the bar does.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Runs only on a user release, never on the programmatic setProgress calls, so switching
        // modes does not re-apply a value. Example: in mode 3, releasing at 150 sets
        // processSaturation to 150 and calls adjust(3, 150).
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (mode) {
                case 0:
                    processBrightness = seekBar.getProgress();
                    break;
                case 1:
                    processContrast = seekBar.getProgress();
                    break;
                case 2:
                    //Exposure
                    processExposure = seekBar.getProgress();
                    break;
                case 3:
                    processSaturation = seekBar.getProgress();
                    break;
                case 4:
                    processSharpen = seekBar.getProgress();
                    break;
                case 5:
                    processTemperature = seekBar.getProgress();
                    break;
                case 6:
                    //HighLight
                    processHighlight = seekBar.getProgress();
                case 7:
                    //don't care
                    break;
            }
            // The activity receives the raw progress on the current mode's scale; turning it into
            // effect strength is left to the activity.
            activityNew.adjust(mode, seekBar.getProgress());

        }
    };

    /**
     * Mode is set first so the next release is stored in the new field. The range changes before
     * the stored value is posted, because SeekBar clamps progress to its max: a saturation of 150
     * would otherwise be cut to 100 if the previous mode's max were still in place.
     */
    private void setProgressSeekBar(int position) {
        mode = position;
        AnimationUtils.showSeekBarAdjust(seekBar);
        switch (position) {
            case 0:
                seekBar.setMax(100);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        //hiện
                        seekBar.setProgress(processBrightness);
                    }
                });
                break;
            case 1:
                seekBar.setMax(100);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(processContrast);
                    }
                });
                break;
            case 2:
                seekBar.setMax(100);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(processExposure);
                    }
                });
                break;
            case 3:
                // Saturation gets twice the usual range, with its default of 100 in the middle.
                seekBar.setMax(200);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(processSaturation);
                    }
                });
                break;
            case 4:
                seekBar.setMax(100);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(processSharpen);
                    }
                });
                break;
            case 5:
                // Temperature gets the shortest range, 0 to 80, with its default of 30 below the
                // middle.
                seekBar.setMax(80);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(processTemperature);
                    }
                });
                break;
            case 6:
                seekBar.setMax(100);
                seekBar.post(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(50);
                        seekBar.setProgress(processHighlight);
                    }
                });
                break;
        }
    }

    /**
     * Implemented by the host; the fragment forwards the two button taps to it.
     */
    public interface OnClickActionAdjust {
        void onCancel();

        void onCheck();
    }
}
