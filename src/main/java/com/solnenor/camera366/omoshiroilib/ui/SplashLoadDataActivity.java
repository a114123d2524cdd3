/*
 * Gates startup on storage permission, then on first launch loads data over the network before
 * opening the menu screen. checkPermission either builds the UI at once or waits for
 * onRequestPermissionsResult. initView then reads the first-run flag from TinyDB to choose between
 * the network path and going straight on. The LoadData task clears that flag only when it reports
 * success, and every route to the menu waits 2000 ms and then finishes the splash. The check flag,
 * set at the end of initView, gates the connectivity receiver calls in onResume and onStop.
 */
package com.solnenor.camera366.omoshiroilib.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.solnenor.camera366.R;
import com.solnenor.camera366.common.Common;
import com.solnenor.camera366.asyntask.LoadData;
import com.solnenor.camera366.network.ConnectivityReceiver;
import com.solnenor.camera366.omoshiroilib.util.TinyDB;
import com.sdsmdg.tastytoast.TastyToast;
import com.wang.avi.AVLoadingIndicatorView;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SplashLoadDataActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSION_FIRST = 1996;
    /**
     * True only after initView has run, that is once the receiver and filter exist.
     */
    private boolean check = false;
    private IntentFilter intentFilter;
    private ConnectivityReceiver connectivityReceiver;
    private AVLoadingIndicatorView loading;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermission();
    }

    private void checkPermission() {
        // Only READ_EXTERNAL_STORAGE is tested, and if it is missing all three permissions are
        // requested together; below API 21 the UI is built without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean hasReadExternal = ContextCompat.checkSelfPermission(getBaseContext(), READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
            if (!hasReadExternal) {
                ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_NETWORK_STATE}, REQUEST_PERMISSION_FIRST);
            } else {
                initView();
            }
        } else {
            initView();
        }
    }

    private void initView() {
        setContentView(R.layout.activity_splash_load_data);
        loading = findViewById(R.id.loading);
        connectivityReceiver = new ConnectivityReceiver();
        intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        tinyDB = new TinyDB(this);
        // Defaults to true, so a fresh install with no stored flag takes the network path.
        boolean isFirst = tinyDB.getBoolean(Common.IS_FIRST, true);
        if (isFirst) {
            // With no connection this only hides the spinner and shows a toast; nothing goes on to
            // the menu from here.
            checkNetwork(ConnectivityReceiver.isConnected());
        } else {
            intentMainActivity();
        }
        findViewById(R.id.tvPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(getString(R.string.policy));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        check = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSION_FIRST:
                // Only the first result, the read-storage one, decides; a denial shows a hint and
                // finishes this activity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initView();
                } else {
                    showHint("Camera and SDCard access is required by " + this.getResources().getString(R.string.app_name) + ",please grant the permission in settings.");
                    finish();
                }
                break;

            // Any other request code just finishes.
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (check) {
            registerReceiver(connectivityReceiver, intentFilter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // the receiver is only registered once the views are set up
        if (check) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    private void checkNetwork(boolean isConnected) {
        if (isConnected) {
            loading.setVisibility(View.VISIBLE);
            loadData();
        } else {
            loading.setVisibility(View.GONE);
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData() {
        new LoadData(this, new LoadData.OnLoadDataListener() {
            @Override
            public void onLoadSuccess(boolean loaded) {
                // A failed load still opens the menu but leaves IS_FIRST true, so the next launch
                // tries loading again.
                if (loaded) {
                    tinyDB.putBoolean(Common.IS_FIRST, false);
                }
                intentMainActivity();
            }
        }).execute();
    }

    private void intentMainActivity() {
        // The Handler is created on the main thread, so the delayed runnable starts the menu and
        // finishes the splash there after 2 s.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashLoadDataActivity.this, MenuActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    private void showHint(final String hint) {
        // runOnUiThread lets this be called from any thread; the application context is used
        // because finish() follows straight after.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TastyToast.makeText(getApplicationContext(), hint, TastyToast.LENGTH_LONG, TastyToast.INFO);
            }
        });
    }
}
