package com.eldezo.pipcamera.utils;

import android.content.Context;

public class ChangeConstants {
    /**
     * The text that goes with a shared image: the app's name and where to get it.
     */
    public static String getShareText(Context context, String appName) {
        // The package name makes the store link point to whichever app is installed.
        return "Made with " + appName + ": https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
