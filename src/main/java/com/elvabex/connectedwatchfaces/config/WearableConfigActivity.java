/*
 * Runs the watch-side theme settings screen. It reads the stored theme, builds the Data Layer
 * helper and inflates the config view, which reports back through onViewReady and
 * onConfigCompleted. A choice is committed to the default shared preferences and sent as a DataMap
 * on the wearable config path. Changes that something else writes to the same preferences are fed
 * back into the view through a preference listener.
 */
package com.elvabex.connectedwatchfaces.config;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.elvabex.common.AppConstants;
import com.elvabex.connectedwatchfaces.R;
import com.elvabex.connectedwatchfaces.common.util.SharedPreferencesUtil;
import com.ustwo.clockwise.common.WearableAPIHelper;

public class WearableConfigActivity extends Activity implements WearableConfigListener {

    private static final String TAG = WearableConfigActivity.class.getSimpleName();

    private WearableAPIHelper mWearableAPIHelper;
    /**
     * Last known theme index, read at creation and refreshed when the preferences change from
     * elsewhere.
     */
    private int mColorIndex;
    private FaceConfigView mConfigView;
    private boolean mIsUpdatingComponentsFromConfigChange;
    /**
     * True only while saveConfig writes, so the listener can tell the activity's own write from an
     * outside one.
     */
    private boolean mIsLocalChange;
    private final SharedPreferences.OnSharedPreferenceChangeListener mOnSharedPreferenceChangeListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            Log.d(TAG, "Changed: isLocal=" + mIsLocalChange);
            if (!mIsLocalChange) {
                mIsUpdatingComponentsFromConfigChange = true;
                // Defaults to 0, the first theme, when no value is stored.
                mColorIndex = sharedPreferences.getInt(AppConstants.DATA_KEY_CONFIG_PREFS, 0);
                // Re-checks the matching button so the view shows the new theme.
                mConfigView.setData(mColorIndex);
                mIsUpdatingComponentsFromConfigChange = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "CREATE");

        mColorIndex = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                .getInt(AppConstants.DATA_KEY_CONFIG_PREFS, 0);
        initialiseWearableAPI();
        // The view checks mColorIndex as it inflates and saves it through the helper, so both
        // must be ready first.
        setContentView(R.layout.face_config);
        // Registered after the view is in place, since the listener writes into mConfigView.
        registerSharedPreferencesChangeListener();
    }

    private void registerSharedPreferencesChangeListener() {
        PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                .registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
    }

    private void unregisterSharedPreferencesChangeListener() {
        PreferenceManager.getDefaultSharedPreferences(getBaseContext())
                .unregisterOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterSharedPreferencesChangeListener();
        super.onDestroy();
    }

    @Override
    public void onConfigCompleted(final int value) {
        Log.d(TAG, "onConfigCompleted: " + value);
        saveConfig(value);
    }

    private void saveConfig(final int value) {
        Log.d(TAG, "saveConfig: " + value);
        mIsLocalChange = true;
        // The listener is detached and the flag raised while the write runs, so this activity's
        // own commit is not taken for an outside change.
        unregisterSharedPreferencesChangeListener();

        // Save to local shared prefs
        SharedPreferences wearablePrefs =
                PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor wearablePrefsEditor = wearablePrefs.edit();
        SharedPreferencesUtil.putObject(wearablePrefsEditor, AppConstants.DATA_KEY_CONFIG_PREFS, value);

        wearablePrefsEditor.commit();

        // Transmit changes
        DataMap config = new DataMap();
        config.putInt(AppConstants.DATA_KEY_CONFIG_PREFS, value);
        // The timestamp makes each sent DataMap differ, so the Data Layer reports a change even
        // when the same theme is chosen twice.
        config.putLong(AppConstants.DATA_KEY_CONFIG_TIMESTAMP, System.currentTimeMillis());

        // Sent on the wearable path, not the companion path that CompanionConfigListenerService
        // watches; no result callback is passed.
        mWearableAPIHelper.putDataMap(
                AppConstants.DATA_PATH_CONFIG_UPDATE_WEARABLE,
                config,
                null);

        mIsLocalChange = false;
        // Reattached once the local write and the send are done.
        registerSharedPreferencesChangeListener();
    }

    @Override
    public void onViewReady(FaceConfigView faceConfigView) {
        mConfigView = faceConfigView;
        // Shows the theme read in onCreate; the view calls this once it has inflated.
        mConfigView.setData(mColorIndex);
        Log.d(TAG, "view ready");
    }

    private void initialiseWearableAPI() {
        // The helper is used only to send data; connection events are not acted on.
        mWearableAPIHelper = new WearableAPIHelper(
                this,
                new WearableAPIHelper.WearableAPIHelperListener() {
                    @Override
                    public void onWearableAPIConnected(GoogleApiClient apiClient) {
                        // Not required here
                    }

                    @Override
                    public void onWearableAPIConnectionSuspended(int cause) {
                        // Not required here
                    }

                    @Override
                    public void onWearableAPIConnectionFailed(ConnectionResult connectionResult) {
                        // Not required here
                    }
                });
    }
}
