package com.solnenor.camera366.omoshiroilib.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Asks with OK, Cancel and Share buttons, used for saving and deleting a photo.
 */
public class DialogUtils {

    public static void showDialog(Context context, String message, final ExitDialogListener listener) {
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
                .setNeutralButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.clickShare();
                    }
                })
                .show();
    }

    public interface ExitDialogListener {
        void clickOk();

        void clickCancel();

        void clickShare();
    }
}
