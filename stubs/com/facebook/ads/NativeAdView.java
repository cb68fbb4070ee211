// Stand-in for the Facebook Audience Network SDK: renders a native ad as an empty view of the
// asked height (no ad ever loads, so nothing calls it here).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    public enum Type {HEIGHT_100, HEIGHT_120, HEIGHT_300}

    public static View render(Context context, NativeAd nativeAd, Type type) {
        return new View(context);
    }
}
