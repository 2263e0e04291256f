package com.pex.activity;

import android.app.Activity;
import android.os.Bundle;

import defPackage.R;
import unnamed.ViewUtils;

/**
 * Plain stand-in for the junk scan screen: it shows its title and what its intent handed it.
 */
public class RubbishScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.showPlainScreen(this, R.string.rubbish_scan_title);
    }
}
