package com.eldezo.pipcamera.Common;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.eldezo.pipcamera.R;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

/**
 * The ads of every screen: one interstitial loaded ahead and shown on demand, and native ads put
 * into a screen's ad slot. With no ad the screens go on at once.
 */
public class AdManager {

    public interface AdListener {
        void onAdDismissed();
    }

    /**
     * interstitialAd_Show_Count_Intent shows the interstitial on every third call.
     */
    private static final int SHOW_EVERY = 3;
    /**
     * Counts calls from every screen, so only the 3rd, 6th, 9th and later multiples try to show
     * the ad.
     */
    static int count;
    static InterstitialAd interstitialAd;
    private static AdListener dismissListener;

    public static void interstitialAd_Load() {
        // The placement id is whatever firebaseGetAdIds stored under fb_interstitial, so this
        // should run after it.
        interstitialAd = new InterstitialAd(PreferenceManager.getContext(), PreferenceManager.getString("fb_interstitial"));
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The listener is taken and cleared before it runs, so one dismissal continues
                // only one waiting screen.
                AdListener listener = dismissListener;
                dismissListener = null;
                // The next interstitial starts loading at once, so one can be ready for the next
                // show.
                interstitialAd.loadAd();
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows the loaded interstitial and goes on when it is closed; with none loaded, goes on at once.
     */
    public static void interstitialAd_Load_Show_Intent(Activity activity, AdListener listener) {
        // Before interstitialAd_Load has run, or while the ad is still loading, the caller goes on
        // at once.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            dismissListener = listener;
            interstitialAd.show();
        } else {
            listener.onAdDismissed();
        }
    }

    public static void interstitialAd_Show_Count_Intent(Activity activity, AdListener listener) {
        count++;
        if (count % SHOW_EVERY == 0) {
            interstitialAd_Load_Show_Intent(activity, listener);
        } else {
            listener.onAdDismissed();
        }
    }

    public static void customNativeAd_Exit(Activity activity, RelativeLayout rlAdvertisement) {
        nativeAd(activity, rlAdvertisement, NativeAdView.Type.HEIGHT_300);
    }

    public static void smallNativeAd(Activity activity) {
        nativeAd(activity, activity.findViewById(R.id.rlAdvertisement), NativeAdView.Type.HEIGHT_120);
    }

    public static void customBannerAd(Activity activity) {
        nativeAd(activity, activity.findViewById(R.id.rlAdvertisement), NativeAdView.Type.HEIGHT_100);
    }

    /**
     * Loads a native ad and renders it into the slot; the slot stays empty when none is filled.
     */
    private static void nativeAd(final Activity activity, final ViewGroup slot, final NativeAdView.Type type) {
        final NativeAd nativeAd = new NativeAd(activity, PreferenceManager.getString("fb_native"));
        nativeAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Cleared first so a second load does not stack ads in the same slot.
                slot.removeAllViews();
                slot.addView(NativeAdView.render(activity, nativeAd, type));
            }
        });
        nativeAd.loadAd();
    }
}
