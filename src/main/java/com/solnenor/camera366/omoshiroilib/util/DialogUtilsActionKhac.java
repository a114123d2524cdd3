package com.solnenor.camera366.omoshiroilib.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks with OK and Cancel buttons only, used before leaving the editor.
 */
public class DialogUtilsActionKhac {

    public static void showDialog(Context context, String message, final ExitDialogListenerActionKhac listener) {
        new AlertDialog.Builder(context)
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
                })
                .show();
    }

    public interface ExitDialogListenerActionKhac {
        void clickOk();

        void clickCancel();
    }
}
