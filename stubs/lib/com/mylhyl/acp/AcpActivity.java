package com.mylhyl.acp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Part of the replacement for Acp (com.mylhyl.acp), which no registry serves: a transparent activity that asks
 * the user for the permissions it is started with and, on the answer, closes and lets {@link Acp} report it.
 */
public class AcpActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets the answer to the request its first instance made.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
        // The granted state is read again rather than from grantResults, which are empty when the request
        // was cancelled.
        Acp.getInstance(this).onRequestAnswered(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS));
    }
}
