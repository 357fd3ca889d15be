/*
 * Checks that an AdManager shows its interstitial at most once. It counts the "Show AdMob" lines
 * logged under the AdManager tag instead of inspecting the ad itself, so the count follows the
 * manager's own rule and not the ad's load state.
 */
package com.elvabex.connectedwatchfaces;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void interstitialShowsAtMostOncePerInstance() throws Exception {
        AdManager adManager = new AdManager(Robolectric.buildActivity(Activity.class).setup().get(), true);
        adManager.initializeAdMob(false, true);
        // The interstitial is private, so reflection reaches it and reloads it between tries.
        Field field = AdManager.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(adManager);

        // With the ad loaded again after every try, only the manager's own rule keeps it to one.
        for (int i = 0; i < 60; i++) {
            adManager.maybeShowInterstitial();
            interstitial.loadAd(new AdRequest.Builder().build());
        }
        // Sixty tries, each followed by a fresh load, must leave exactly one logged show.
        long shown = ShadowLog.getLogsForTag("AdManager").stream()
                .filter(log -> log.msg.equals("Show AdMob")).count();
        assertEquals(1, shown);
    }
}
