/*
 * showSeekBarAdjust and slideToTop start the view one of its own heights lower and animate it up.
 * slideRightToLeft starts the view a screen width to the right. slideToBottom hides the panel at
 * once, with no animation, and removes the fragment inside it.
 */
package com.solnenor.camera366.omoshiroilib.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.SeekBar;

/**
 * Small slides for the editor's panels. Visibility changes at once and only the translation is
 * animated, so a panel's state is right even when the animation never runs.
 */
public class AnimationUtils {
    private static final long DURATION = 300;

    public static void showSeekBarAdjust(SeekBar seekBar) {
        seekBar.setVisibility(View.VISIBLE);
        // getHeight is 0 before layout, so a view that has never been laid out just appears,
        // without sliding.
        seekBar.setTranslationY(seekBar.getHeight());
        seekBar.animate().translationY(0).setDuration(DURATION).start();
    }

    /**
     * Slides the view in from the right edge of the screen after the given delay in ms.
     */
    public static void slideRightToLeft(View view, long delay) {
        view.setTranslationX(view.getResources().getDisplayMetrics().widthPixels);
        view.animate().translationX(0).setStartDelay(delay).setDuration(DURATION).start();
    }

    public static void slideToTop(View panel) {
        panel.setVisibility(View.VISIBLE);
        panel.setTranslationY(panel.getHeight());
        panel.animate().translationY(0).setDuration(DURATION).start();
    }

    /**
     * Hides the panel and removes the tool fragment shown in it.
     */
    public static void slideToBottom(View panel, FragmentManager fm) {
        // Cancelling first stops a running slide-in from moving the panel after it has been
        // hidden.
        panel.animate().cancel();
        panel.setTranslationY(0);
        panel.setVisibility(View.GONE);
        // The lookup is by the panel's id, so it only finds a fragment added with this panel as
        // its container; commit takes effect later, not at once.
        Fragment fragment = fm.findFragmentById(panel.getId());
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commit();
        }
    }
}
