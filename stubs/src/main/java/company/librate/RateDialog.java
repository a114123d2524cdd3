// Stand-in for the librate rating prompt (company.librate), which sends the user to the app store: a plain AlertDialog.
package company.librate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RateDialog {

    private AlertDialog dialog;

    /**
     * The text and flag set up the real service's prompt; this plain dialog has no use for them.
     */
    public RateDialog(final Context context, String text, boolean flag) {
        dialog = new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("Enjoying the app? Please rate it in the store.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                // A button without a listener just closes the dialog.
                .setNegativeButton("Later", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
