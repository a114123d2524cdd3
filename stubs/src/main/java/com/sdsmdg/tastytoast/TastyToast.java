// Stand-in for the TastyToast library (com.sdsmdg.tastytoast): a plain android.widget.Toast.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    /**
     * The same value as Toast.LENGTH_LONG, so the length passes straight to Toast.
     */
    public static final int LENGTH_LONG = 1;

    /**
     * The real library picks the toast's icon and colour by type; this plain toast looks the
     * same for every type.
     */
    public static final int INFO = 4;

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
