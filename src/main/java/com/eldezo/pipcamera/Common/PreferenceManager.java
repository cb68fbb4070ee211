package com.eldezo.pipcamera.Common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings, among them the ad ids and ad type fetched from Firebase; static, so its
 * context is set once at start by PipCameraApplication.
 */
public class PreferenceManager {
    private static Context context;

    public static void init(Context context) {
        // The application context is kept so that the static field holds no activity.
        PreferenceManager.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    private static SharedPreferences preferences() {
        // context stays null until init has run, so every read and write depends on
        // PipCameraApplication having started.
        return context.getSharedPreferences("pip_camera", Context.MODE_PRIVATE);
    }

    public static void setString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A key that was never stored reads as an empty string.
        return preferences().getString(key, "");
    }

    /**
     * 1 shows a small native ad in the editor, anything else a custom banner; 0 until Firebase
     * says otherwise.
     */
    public static int getAdType() {
        try {
            // Any text that is not a whole number, including a missing value, gives 0.
            return Integer.parseInt(getString("ad_type"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
