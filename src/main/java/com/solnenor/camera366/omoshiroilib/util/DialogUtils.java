/*
 * Adds a neutral Share button to the OK and Cancel builder from DialogUtilsActionKhac, so one
 * listener receives all three callbacks.
 */
package com.solnenor.camera366.omoshiroilib.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks with OK, Cancel and Share buttons, used for saving and deleting a photo.
 */
public class DialogUtils {

    public static void showDialog(Context context, String message, final ExitDialogListener listener) {
        DialogUtilsActionKhac.builder(context, message, listener)
                .setNeutralButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is called from every button, so it must not be null.
                        listener.clickShare();
                    }
                })
                .show();
    }

    public interface ExitDialogListener extends DialogUtilsActionKhac.ExitDialogListenerActionKhac {
        void clickShare();
    }
}
