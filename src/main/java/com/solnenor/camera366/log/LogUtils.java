/*
 * Static wrappers over android.util.Log that write each message at the chosen level under one
 * shared tag, and print nothing when isDebug is false.
 */
package com.solnenor.camera366.log;

import android.util.Log;

public class LogUtils {
    /**
     * Starts true and has no setter, so every call here logs.
     */
    private static boolean isDebug = true;
    private static String TAG ="applog";
    public static void v(String mess){
        if (isDebug){
            Log.v(TAG,mess);
        }
    }
    public static void d(String mess){
        if (isDebug){
            Log.d(TAG,mess);
        }
    }
    public static void i(String mess){
        if (isDebug){
            Log.i(TAG,mess);
        }
    }
    public static void w(String mess){
        if (isDebug){
            Log.w(TAG,mess);
        }
    }
    public static void e(String mess){
        if (isDebug){
            Log.e(TAG,mess);
        }
    }
}
