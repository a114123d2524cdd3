/*
 * Supplies four pages, each a new FaceStickerFragmentNew built with its page index, the shared
 * selection listener and the same bottom padding.
 */
package com.solnenor.camera366.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solnenor.camera366.fragment.FaceStickerFragmentNew;

public class StickerPagerAdapter extends FragmentPagerAdapter {

    private FaceStickerFragmentNew.OnDataSelectedListener onDataSelectedListener;
    private int paddingBottom;

    public StickerPagerAdapter(FragmentManager fm, FaceStickerFragmentNew.OnDataSelectedListener onDataSelectedListener, int paddingBottom) {
        super(fm);
        this.onDataSelectedListener = onDataSelectedListener;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public Fragment getItem(int position) {
        return new FaceStickerFragmentNew(position, onDataSelectedListener, paddingBottom);
    }

    @Override
    public int getCount() {
        // The fixed count means getItem only ever receives indices 0 to 3 as the fragment's page
        // index.
        return 4;
    }
}
