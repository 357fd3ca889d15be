/*
 * Loads and shows AdMob ads for an activity: a banner found in the activity's layout, and at most
 * one interstitial per instance, shown at random. initializeAdMob must run after the activity's
 * content view is set and before showBanner or maybeShowInterstitial. Test mode swaps in the test
 * ids and marks the emulator as a test device. destroy releases the banner.
 */
package com.elvabex.connectedwatchfaces;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {

    private static final String TAG = AdManager.class.getSimpleName();

    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private static final String ADMOB_TEST_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    private static final String ADMOB_INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String ADMOB_TEST_INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Chance per call of showing the interstitial: a Math.random() draw of 0.35 passes and 0.41
     * does not, so about 40% of calls pass.
     */
    private static final double INTERSTITIAL_ODDS = 0.4;

    private final Activity mActivity;
    private boolean mTestMode = false;

    /**
     * Set once an interstitial is shown and never reset, which limits each instance to one.
     */
    private boolean mInterstitialShown = false;
    private boolean mAdMobInit = false;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    public AdManager(Activity activity, boolean testMode) {
        mActivity = activity;
        mTestMode = testMode;
    }

    public AdManager(Activity activity) {
        this(activity, false);
    }

    public void initializeAppLovin() {
    }

    public void initializeAdMob(boolean showBanner, boolean showInterstitial) {
        if (!showBanner && !showInterstitial) {
            return;
        }

        // Makes MobileAds.initialize run at most once per instance, even if this method is called
        // again.
        if (!mAdMobInit) {
            mAdMobInit = true;

            MobileAds.initialize(mActivity, getAdMobAppId());
        }

        if (showBanner) {
            mAdView = mActivity.findViewById(R.id.adView);
        }
        // Loading starts now, so an ad may be ready by the time maybeShowInterstitial checks
        // isLoaded.
        if (showInterstitial) {
            mInterstitialAd = new InterstitialAd(mActivity);
            mInterstitialAd.setAdUnitId(getAdMobInterstitialUnitId());

            mInterstitialAd.loadAd(buildAdRequest());
        }
    }

    public void showBanner() {
        if (mAdView != null) {
            mAdView.loadAd(buildAdRequest());
        } else {
            Log.d(TAG, "mAdView not found!");
        }
    }

    /**
     * Needs initializeAdMob with showInterstitial true first, since mInterstitialAd is used
     * without a null check once the random draw passes.
     */
    public void maybeShowInterstitial() {
        Log.d(TAG, "Try show interstitial");
        if (shouldShowInterstitial()) {
            if (mInterstitialAd.isLoaded()) {
                Log.d(TAG, "Show AdMob");
                mInterstitialShown = true;
                mInterstitialAd.show();
            } else {
                Log.d(TAG, "No ads available");
            }
        } else {
            Log.d(TAG, "No ads this time");
        }
    }

    private boolean shouldShowInterstitial() {
        double odds = Math.random();
        Log.d(TAG, "shouldShowInterstitial: mInterstitialShown=" + mInterstitialShown + ", odds=" + odds);
        return !mInterstitialShown && (odds <= INTERSTITIAL_ODDS);
    }

    private AdRequest buildAdRequest() {
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        if (mTestMode) {
            adBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        return adBuilder.build();
    }

    private String getAdMobInterstitialUnitId() {
        return !mTestMode ? ADMOB_INTERSTITIAL_UNIT_ID : ADMOB_TEST_INTERSTITIAL_UNIT_ID;
    }

    private String getAdMobAppId() {
        return !mTestMode ? ADMOB_APP_ID : ADMOB_TEST_APP_ID;
    }

    /**
     * Only the banner is torn down; this does nothing when no banner view was found.
     */
    public void destroy() {
        if (mAdView != null) {
            mAdView.removeAllViews();
            mAdView.destroy();
        }
    }

}
