/*
 * Gates the main menu behind the RECORD_AUDIO and CAMERA permissions: onCreate only calls
 * checkPermission, which either builds the layout at once or requests both.
 * onRequestPermissionsResult builds the layout when both are granted, or shows a hint and
 * finishes. Once built, one click handler routes each icon by view id to settings, the album, or
 * the camera preview, tagging camera launches with a Common.VIDEO_ACTION of "video" or "camera".
 */
package com.solnenor.camera366.omoshiroilib.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.solnenor.camera366.R;
import com.solnenor.camera366.common.Common;
import com.sdsmdg.tastytoast.TastyToast;

public class MenuActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imvBeautify,imvCamera,imvSetting,imvVideoCam,imvPopularStyle;
    /**
     * Matched in onRequestPermissionsResult; a callback with any other code finishes the activity.
     */
    private static final int REQUEST_PERMISSION = 233;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set here; until initView runs after the permission check the activity
        // shows no layout.
        checkPermission();
    }
    /**
     * Called from checkPermission or the grant callback, never before permissions are settled.
     */
    private void initView(){
        setContentView(R.layout.activity_menu);
        imvBeautify=findViewById(R.id.imv_beautify);
        imvCamera=findViewById(R.id.imv_camera);
        imvSetting=findViewById(R.id.imv_setting);
        imvVideoCam=findViewById(R.id.imv_videocam);
        imvPopularStyle=findViewById(R.id.imv_popular_style);
        imvPopularStyle.setOnClickListener(this);
        imvVideoCam.setOnClickListener(this);
        imvSetting.setOnClickListener(this);
        imvVideoCam.setOnClickListener(this);
        imvBeautify.setOnClickListener(this);
        imvCamera.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imv_setting:
                Intent intentSetting=new Intent(MenuActivity.this,SettingActivity.class);
                startActivity(intentSetting);
                break;
            case R.id.imv_beautify:
                // Finishing first takes the menu off the back stack; the album's home button
                // starts a new MenuActivity to come back.
                finish();
                Intent intentBeautify=new Intent(MenuActivity.this,AlbumActivityNew.class);
                startActivity(intentBeautify);
                break;
            case R.id.imv_videocam:
                Intent intentVideo=new Intent(MenuActivity.this,CameraPreviewActivity.class);
                // The "video" extra distinguishes this launch from the two camera icons, which
                // send "camera".
                intentVideo.putExtra(Common.VIDEO_ACTION,"video");
                startActivity(intentVideo);
                break;
            // Sends the same intent as the plain camera icon below.
            case R.id.imv_popular_style:
                Intent intentCameraStyle=new Intent(MenuActivity.this,CameraPreviewActivity.class);
                intentCameraStyle.putExtra(Common.VIDEO_ACTION,"camera");
                startActivity(intentCameraStyle);
                break;
            case R.id.imv_camera:
                Intent intentCamera=new Intent(MenuActivity.this,CameraPreviewActivity.class);
                intentCamera.putExtra(Common.VIDEO_ACTION,"camera");
                startActivity(intentCamera);
                break;
        }
    }
    private void checkPermission() {
        // Both RECORD_AUDIO and CAMERA must be granted; if either is missing, both are asked for.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {//android 5.0 and later
            boolean hasPermission = (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) {
                // The answer arrives asynchronously in onRequestPermissionsResult; this method
                // returns without a layout.
                ActivityCompat.requestPermissions(MenuActivity.this, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                initView();
            }
        } else {
            // Below Lollipop the layout is built with no runtime check.
            initView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // grantResults follows the order of the requested array: index 0 is RECORD_AUDIO
                // and index 1 CAMERA. A short array, which happens when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initView();
                } else {
                    // Shown before finish; showHint uses the application context so the toast does
                    // not depend on this closing activity.
                    showHint("Camera and SDCard access is required by Omoshiroi, please grant the permission in settings.");
                    finish();
                }
                break;
            }
            default: {
                finish();
                break;
            }
        }
    }
    private void showHint(final String hint){
        // Posting through runOnUiThread lets showHint be called from any thread while the toast is
        // always created on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TastyToast.makeText(getApplicationContext(),hint, TastyToast.LENGTH_LONG, TastyToast.INFO);
            }
        });
    }
}
