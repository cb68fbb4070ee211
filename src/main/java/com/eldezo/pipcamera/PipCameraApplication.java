package com.eldezo.pipcamera;

import android.app.Application;

import com.eldezo.pipcamera.Common.PreferenceManager;

/**
 * Gives PreferenceManager its context once, before whichever screen starts first.
 */
public class PipCameraApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity's onCreate, so every screen can use PreferenceManager.
        PreferenceManager.init(this);
    }
}
