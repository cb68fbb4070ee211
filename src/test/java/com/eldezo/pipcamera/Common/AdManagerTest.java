/*
 * Replaces AdManager's static interstitial with stubs to check the counted show call. With a
 * loaded ad, three calls show it once and run the continuation for the other two. With a new ad
 * that is not loaded, all three calls run the continuation and nothing is shown.
 */
package com.eldezo.pipcamera.Common;

import android.app.Activity;

import com.eldezo.pipcamera.Activity.SplashActivity;
import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void countedCallsShowOnlyEveryThirdAndOnlyALoadedAd() {
        Activity activity = Robolectric.setupActivity(SplashActivity.class);
        assertNotNull(AdManager.interstitialAd);
        final int[] shown = {0}, wentOn = {0};
        AdManager.interstitialAd = new InterstitialAd(activity, "") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }

            @Override
            public boolean show() {
                // Counts each show and reports success.
                return ++shown[0] > 0;
            }
        };
        // Reset because the static counter carries over from earlier calls and tests.
        AdManager.count = 0;
        for (int i = 0; i < 3; i++) {
            AdManager.interstitialAd_Show_Count_Intent(activity, () -> wentOn[0]++);
        }
        assertEquals(1, shown[0]);
        assertEquals(2, wentOn[0]);

        AdManager.interstitialAd = new InterstitialAd(activity, "");
        for (int i = 0; i < 3; i++) {
            AdManager.interstitialAd_Show_Count_Intent(activity, () -> wentOn[0]++);
        }
        assertEquals(1, shown[0]);
        // The earlier 2 plus these three continuations gives 5.
        assertEquals(5, wentOn[0]);
    }
}
