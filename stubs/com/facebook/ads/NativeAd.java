// Stand-in for the Facebook Audience Network SDK: no ad service is reached, so every load ends in
// onError.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Fails synchronously, unlike the SDK.
        if (listener != null) listener.onError(this, new AdError());
    }
}
