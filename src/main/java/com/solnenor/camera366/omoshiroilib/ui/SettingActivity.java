/*
 * Routes taps on the settings screen's five rows by view id: home goes back, feedback and support
 * both open an e-mail chooser addressed to the R.string.emailfeedback address, policy opens the
 * R.string.policy URI, and rate shows a dialog.
 */
package com.solnenor.camera366.omoshiroilib.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.solnenor.camera366.R;

import company.librate.RateDialog;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout llHome, llSupport, llFeedback, llPricavyPolicy, llRateApp;
    private RateDialog rateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        // Built once and reused on every rate tap rather than per click.
        rateDialog = new RateDialog(this, "", true);
        llHome = findViewById(R.id.ll_home);
        llFeedback = findViewById(R.id.ll_feedback);
        llPricavyPolicy = findViewById(R.id.ll_policy);
        llRateApp = findViewById(R.id.ll_rate_app);
        llSupport = findViewById(R.id.ll_support);
        llSupport.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llPricavyPolicy.setOnClickListener(this);
        llRateApp.setOnClickListener(this);
        llSupport.setOnClickListener(this);
        llHome.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home:
                // Goes back to whatever screen opened settings instead of starting a new menu
                // activity.
                onBackPressed();
                break;
            case R.id.ll_feedback:
                Intent intentFeedback = new Intent(Intent.ACTION_VIEW);
                // A mailto: URI with ACTION_VIEW targets mail apps; wrapping it in a chooser asks
                // the user to pick one on each tap.
                intentFeedback.setData(Uri.parse("mailto:" + getResources().getString(R.string.emailfeedback)));
                startActivity(Intent.createChooser(intentFeedback, "E-mail"));
                break;
            case R.id.ll_policy:
                // Opened directly, without a chooser, so the system's default handler for the URI
                // is used.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.policy)));
                startActivity(intent);
                break;
            case R.id.ll_rate_app:
                rateDialog.show();
                break;
            case R.id.ll_support:
                // Identical to the feedback case.
                Intent intentSupport = new Intent(Intent.ACTION_VIEW);
                intentSupport.setData(Uri.parse("mailto:" + getResources().getString(R.string.emailfeedback)));
                startActivity(Intent.createChooser(intentSupport, "E-mail"));
                break;
        }
    }
}
