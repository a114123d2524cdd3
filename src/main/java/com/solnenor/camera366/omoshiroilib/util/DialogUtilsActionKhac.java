/*
 * builder makes the shared OK and Cancel dialog, which showDialog shows as is and DialogUtils
 * extends; each button only forwards to the matching callback on the listener.
 */
package com.solnenor.camera366.omoshiroilib.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks with OK and Cancel buttons only, used before leaving the editor.
 */
public class DialogUtilsActionKhac {

    public static void showDialog(Context context, String message, ExitDialogListenerActionKhac listener) {
        builder(context, message, listener).show();
    }

    /**
     * The message with OK and Cancel; DialogUtils adds its Share button to it.
     */
    static AlertDialog.Builder builder(Context context, String message, final ExitDialogListenerActionKhac listener) {
        // The android.R.string labels come from the platform, so they follow the device language,
        // and AlertDialog closes itself after any of these buttons.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.clickOk();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.clickCancel();
                    }
                });
    }

    /**
     * Both callbacks run on the main thread from the button click, and the implementer decides
     * what OK and Cancel mean.
     */
    public interface ExitDialogListenerActionKhac {
        void clickOk();

        void clickCancel();
    }
}
