// Stand-in for the Facebook Audience Network SDK: a listener that ignores every callback.
package com.facebook.ads;

public abstract class AbstractAdListener implements InterstitialAdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
