/*
 * Each of the three constructors runs the superclass constructor first and then init, so the font
 * is set however the view is built, from code or from a layout.
 */
package com.solnenor.camera366.omoshiroilib.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView drawn in the Quicksand face from the app's assets.
 */
public class QuicksandTextView extends TextView {

    public QuicksandTextView(Context context) {
        super(context);
        init(context);
    }

    public QuicksandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuicksandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A new Typeface is built from the asset for every view, and the file must be present in
     * assets, since Typeface.createFromAsset throws when it cannot find it.
     */
    private void init(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand-Regular.ttf"));
    }
}
