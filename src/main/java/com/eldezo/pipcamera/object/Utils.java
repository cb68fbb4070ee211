/*
 * Passes the connectivity check straight on to UtilityAds.isOnline.
 */
package com.eldezo.pipcamera.object;

import android.content.Context;

import com.eldezo.pipcamera.UtilityAds;

public class Utils {
    public static boolean isOnline(Context context) {
        return UtilityAds.isOnline(context);
    }
}
