/*
 * Sticker picker: an eight-column row of tab thumbnails from "sticker/thumb" above a ViewPager of
 * eight pages. Each page is a five-column grid of stickers from the asset folders "sticker/1" to
 * "sticker/8". Tapping a tab moves the pager and swiping highlights the tab, so both stay in step
 * in either direction. A tapped sticker's path goes to the OnStickerSelectListener given at
 * construction.
 */
package com.solnenor.camera366.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnenor.camera366.R;
import com.solnenor.camera366.adapter.StickerAdapter;
import com.solnenor.camera366.adapter.TabStickerAdapter;
import com.solnenor.camera366.omoshiroilib.util.MethodUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class StickerFragmentNew extends Fragment {
    private RecyclerView rcvTab;
    private ViewPager viewPagerSticker;
    private ViewPagerAdapter viewPagerAdapter;
    private TabStickerAdapter tabStickerAdapter;
    private ArrayList<String> listThumb;
    private OnStickerSelectListener onStickerSelectListener;
    private int paddingBottom;

    public StickerFragmentNew(int paddingBottom, OnStickerSelectListener onStickerSelectListener) {
        this.onStickerSelectListener = onStickerSelectListener;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sticker_fragment_new, container, false);
        listThumb = MethodUtils.getAllFileAssets(getActivity(), "sticker/thumb");
        rcvTab = v.findViewById(R.id.rcvTabSticker);
        // Eight columns fit the eight tabs on a single row.
        rcvTab.setLayoutManager(new GridLayoutManager(getActivity(), 8));
        tabStickerAdapter = new TabStickerAdapter(getActivity(), listener, listThumb);
        rcvTab.setAdapter(tabStickerAdapter);
        viewPagerSticker = v.findViewById(R.id.viewPagerSticker);
        viewPagerAdapter = new ViewPagerAdapter(getActivity(), paddingBottom);
        // A limit of 8 keeps every page alive once built, so no folder is listed again when
        // swiping back.
        viewPagerSticker.setOffscreenPageLimit(8);
        viewPagerSticker.setAdapter(viewPagerAdapter);
        viewPagerSticker.addOnPageChangeListener(onPageChangeListener);
        return v;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight on the page reached by swiping.
            tabStickerAdapter.setSelect(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds each page in code as a bare RecyclerView, with no layout file.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private Context context;
        private int paddingBottom;

        public ViewPagerAdapter(Context context, int paddingBottom) {
            this.context = context;
            this.paddingBottom = paddingBottom;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView rv = new RecyclerView(context);
            // With clipping off, stickers draw into the bottom padding while scrolling, yet the
            // last row can still scroll clear of it.
            rv.setClipToPadding(false);
            rv.setPadding(0, 0, 0, paddingBottom);
            // Pager positions start at 0 and folders at 1: page 0 reads "sticker/1", page 7 reads
            // "sticker/8".
            position++;
            ArrayList<String> listSticker = MethodUtils.getAllFileAssets(context, "sticker/" + position);
            StickerAdapter adapter = new StickerAdapter(context, new StickerAdapter.onItemStickerClickListener() {
                @Override
                public void onItemStickerCLickListener(String path) {
                    onStickerSelectListener.onStickerSelect(path);
                }
            }, listSticker);
            rv.setLayoutManager(new GridLayoutManager(context, 5));

            rv.setAdapter(adapter);
            // The adapter gets the folder number, 1 to 8, not the pager index.
            adapter.setTab(position);
            container.addView(rv);
            return rv;
        }

        @Override
        public int getCount() {
            // Fixed at 8, however many thumbnails listThumb holds.
            return 8;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return object == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added.
            container.removeView((View) object);
        }
    }

    public interface OnStickerSelectListener {
        void onStickerSelect(String path);
    }

    private TabStickerAdapter.onItemTabClickListener listener = new TabStickerAdapter.onItemTabClickListener() {
        @Override
        public void onItemTabClickListener(int pos) {
            // Moving the pager here also fires onPageSelected, which updates the tab highlight.
            viewPagerSticker.setCurrentItem(pos);
        }
    };
}
