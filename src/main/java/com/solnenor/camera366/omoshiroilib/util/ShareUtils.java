/*
 * Both ways of sharing build the same ACTION_SEND intent in imageIntent. shareByApp first checks
 * that the target package is installed and aims the intent at it, while shareMore lets the user
 * pick an app from a chooser.
 */
package com.solnenor.camera366.omoshiroilib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * Sends an image file to other apps through this app's FileProvider, so the receiver gets a
 * content Uri it is allowed to read.
 */
public class ShareUtils {

    public static void shareByApp(Context context, String packageName, String text, String path) {
        try {
            // Checking first means a missing app ends in a toast instead of startActivity failing
            // for a package that does not exist.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "App is not installed", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = imageIntent(context, path);
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    public static void shareMore(Context context, String path) {
        context.startActivity(Intent.createChooser(imageIntent(context, path), "Share"));
    }

    private static Intent imageIntent(Context context, String path) {
        // The authority must match the provider declared for this package, and the file must lie
        // in a folder that the provider shares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
