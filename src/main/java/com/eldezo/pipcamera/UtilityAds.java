/*
 * Ad helpers: a connectivity check, and an interstitial that shows itself as soon as it loads. The
 * ad ids come from PreferenceManager, where Firebase values are stored.
 */
package com.eldezo.pipcamera;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eldezo.pipcamera.Common.PreferenceManager;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

/**
 * Ad helpers of the older screens.
 */
public class UtilityAds {
    /**
     * Read once, when the class is first used. It holds the id stored at that moment, or an empty
     * string if none is stored yet, and later Firebase updates do not change it.
     */
    public static String Native_FB = PreferenceManager.getString("fb_native");

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return info != null && info.isConnected();
    }

    /**
     * Loads a full-screen ad and shows it as soon as it is loaded.
     */
    public static void FbFullAd(Context context) {
        // A new ad object on every call; nothing is reused or kept after it shows.
        final InterstitialAd interstitialAd = new InterstitialAd(context, PreferenceManager.getString("fb_interstitial"));
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad over whatever screen is in front when loading ends.
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd();
    }
}
