/*
 * A base screen for subclasses: a Handler made when the screen is constructed, a check of the
 * storage-write permission, and the screen itself as an Activity.
 */
package com.eldezo.pipcamera.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Base of the older screens.
 */
public class BaseActivity extends AppCompatActivity {
    protected Handler handler = new Handler();

    public boolean canReadWritePermission() {
        // True only when WRITE_EXTERNAL_STORAGE is granted right now; it never asks for it.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public Activity getActivity() {
        return this;
    }
}
