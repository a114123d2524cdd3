/*
 * A static holder for one Context, shared by whoever reads it.
 */
package com.ixnono.magicfilter.filter.helper;

import android.content.Context;

/**
 * Application context for the filter module, set by App.onCreate.
 */
public class FilterContext {
    public static Context context;
}
