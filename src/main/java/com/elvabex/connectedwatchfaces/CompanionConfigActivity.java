/*
 * Companion-side settings screen for picking one of sixteen watch face themes, with a banner ad.
 * The chosen index lives in the wearable config preferences. Each user pick is written there,
 * every wearable entry is then copied into the companion config preferences, and the index is sent
 * over the Wearable data layer with a timestamp. A listener on the companion preferences picks up
 * writes not made by this screen and moves the radio selection to match. Two flags stop loops: one
 * mutes the preference listener while this screen writes, the other keeps programmatic radio
 * checks from saving again.
 */
package com.elvabex.connectedwatchfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.elvabex.common.AppConstants;
import com.elvabex.connectedwatchfaces.common.util.SharedPreferencesUtil;
import com.ustwo.clockwise.common.WearableAPIHelper;

import java.util.Map;

public class CompanionConfigActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {

    private static final String TAG = CompanionConfigActivity.class.getSimpleName();

    /**
     * True only while savePrefs runs, so preference callbacks fired by its own writes are ignored.
     */
    private boolean mIsLocalChange;

    private WearableAPIHelper mWearableAPIHelper;

    /**
     * Theme index 0 to 15, read from the wearable prefs and mapped to radio button ids by
     * getButton.
     */
    private int mSelectedColorIndex;

    private RadioGroup mThemeRadioGroup;

    /**
     * True while onSharedPreferenceChanged checks a radio button, so the checked-change listener
     * does not call savePrefs and echo the update back.
     */
    private boolean mIsUpdatingComponentsFromConfigChange;

    private AdManager mAdManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copies the wearable prefs into the companion prefs before anything reads them, so both
        // start out matching.
        synchronizeWearablePreferences();

        // Read the currently saved config settings
        loadPrefs();

        // Inflate UI
        setContentView(R.layout.configurable_watchface_theme_preference_layout);

        mThemeRadioGroup = findViewById(R.id.themeRadioGroup);
        if (mThemeRadioGroup != null) {
            // The stored selection is checked before the listener is attached, so restoring it
            // does not trigger a save.
            mThemeRadioGroup.check(getButton(mSelectedColorIndex));

            mThemeRadioGroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                            if (!mIsUpdatingComponentsFromConfigChange) {
                                mSelectedColorIndex = getTheme(checkId);
                                savePrefs();
                            }
                        }
                    });
        }

        // Set up after setContentView because AdManager looks up the banner view in this layout.
        mAdManager = new AdManager(this);
        mAdManager.initializeAdMob(true, false);
        mAdManager.showBanner();

        ImageButton backButton = findViewById(R.id.backButton);
        if (backButton != null) {
            backButton.setClickable(true);
            backButton.setOnClickListener(this);
        }

        // The wearable helper is created before any user pick can reach savePrefs, which calls
        // putDataMap on it.
        initialiseWearableAPI();
        registerSharedPreferencesChangeListener();
    }

    private void registerSharedPreferencesChangeListener() {
        getSharedPreferences(AppConstants.PREFS_COMPANION_CONFIG, Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);
    }

    private void unregisterSharedPreferencesChangeListener() {
        getSharedPreferences(AppConstants.PREFS_COMPANION_CONFIG, Context.MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Reads from the wearable prefs, not the companion ones; a missing key gives theme 0.
     */
    private void loadPrefs() {
        SharedPreferences pref = getSharedPreferences(AppConstants.PREFS_WEARABLE_CONFIG, Context.MODE_PRIVATE);

        mSelectedColorIndex = pref.getInt(AppConstants.DATA_KEY_CONFIG_PREFS, 0);
    }

    /**
     * Order matters: the listener is unregistered and mIsLocalChange is set before writing, so
     * these commits do not trigger onSharedPreferenceChanged. Both are restored only after the
     * data map is sent.
     */
    private void savePrefs() {
        mIsLocalChange = true;

        unregisterSharedPreferencesChangeListener();

        // Sync to wearable prefs
        SharedPreferences pref = getSharedPreferences(AppConstants.PREFS_WEARABLE_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        SharedPreferencesUtil.putObject(editor, AppConstants.DATA_KEY_CONFIG_PREFS, mSelectedColorIndex);
        // commit writes synchronously, so the value is stored before
        // synchronizeWearablePreferences reads the wearable prefs back.
        editor.commit();

        // Sync all to companion prefs
        synchronizeWearablePreferences();

        // Send companion config data map
        DataMap companionConfig = new DataMap();
        companionConfig.putInt(AppConstants.DATA_KEY_CONFIG_PREFS, mSelectedColorIndex);
        // The timestamp makes each map differ, so picking the same index again still counts as a
        // change in the data layer.
        companionConfig.putLong(AppConstants.DATA_KEY_CONFIG_TIMESTAMP, System.currentTimeMillis());
        mWearableAPIHelper.putDataMap(AppConstants.DATA_PATH_CONFIG_UPDATE_COMPANION, companionConfig, null);

        mIsLocalChange = false;

        registerSharedPreferencesChangeListener();
    }

    @Override
    protected void onDestroy() {
        // Undone here so the preference store no longer calls back into a destroyed activity.
        unregisterSharedPreferencesChangeListener();

        if (mAdManager != null) {
            mAdManager.destroy();
        }

        super.onDestroy();
    }

    private void initialiseWearableAPI() {
        mWearableAPIHelper = new WearableAPIHelper(this, new WearableAPIHelper.WearableAPIHelperListener() {
            @Override
            public void onWearableAPIConnected(final GoogleApiClient connectedGoogleApiClient) {

            }

            @Override
            public void onWearableAPIConnectionSuspended(final int cause) {

            }

            @Override
            public void onWearableAPIConnectionFailed(final ConnectionResult result) {

            }
        });
    }

    /**
     * Copies every entry from the wearable prefs into the companion prefs, overwriting matching
     * keys; keys found only in the companion prefs stay.
     */
    private void synchronizeWearablePreferences() {
        SharedPreferences wearablePrefs = getSharedPreferences(AppConstants.PREFS_WEARABLE_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences companionPrefs = getSharedPreferences(AppConstants.PREFS_COMPANION_CONFIG, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = companionPrefs.edit();
        for (Map.Entry<String, ?> entry : wearablePrefs.getAll()
                .entrySet()) {
            SharedPreferencesUtil.putObject(editor, entry.getKey(), entry.getValue());
        }

        editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // The action bar's up button just closes the screen.
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change rereads the theme index from the companion prefs, defaulting to 0, unless
        // this screen made the write.
        if (!mIsLocalChange) {
            Log.d(TAG, "COMPANION onSharedPreferenceChanged: key='" + key + "'");

            // Set around the check so the radio listener treats it as programmatic and skips
            // savePrefs.
            mIsUpdatingComponentsFromConfigChange = true;

            mSelectedColorIndex = sharedPreferences.getInt(AppConstants.DATA_KEY_CONFIG_PREFS, 0);

            if (mThemeRadioGroup != null) {
                mThemeRadioGroup.check(getButton(mSelectedColorIndex));
            }

            mIsUpdatingComponentsFromConfigChange = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button behaves like the system back key.
            case R.id.backButton:
                Log.d(TAG, "ON CLICK");
                onBackPressed();
                break;
        }
    }

    /**
     * Maps a radio button id to its theme index; radioButton1 and any unknown id both give 0, and
     * radioButton5 gives 4.
     */
    private int getTheme(int button) {
        switch (button) {
            case R.id.radioButton2:
                return 1;
            case R.id.radioButton3:
                return 2;
            case R.id.radioButton4:
                return 3;
            case R.id.radioButton5:
                return 4;
            case R.id.radioButton6:
                return 5;
            case R.id.radioButton7:
                return 6;
            case R.id.radioButton8:
                return 7;
            case R.id.radioButton9:
                return 8;
            case R.id.radioButton10:
                return 9;
            case R.id.radioButton11:
                return 10;
            case R.id.radioButton12:
                return 11;
            case R.id.radioButton13:
                return 12;
            case R.id.radioButton14:
                return 13;
            case R.id.radioButton15:
                return 14;
            case R.id.radioButton16:
                return 15;
        }

        return 0;
    }

    /**
     * Inverse of getTheme for indices 0 to 15; any other index returns 0 rather than a button id.
     */
    private int getButton(int theme) {
        switch (theme) {
            case 0:
                return R.id.radioButton1;
            case 1:
                return R.id.radioButton2;
            case 2:
                return R.id.radioButton3;
            case 3:
                return R.id.radioButton4;
            case 4:
                return R.id.radioButton5;
            case 5:
                return R.id.radioButton6;
            case 6:
                return R.id.radioButton7;
            case 7:
                return R.id.radioButton8;
            case 8:
                return R.id.radioButton9;
            case 9:
                return R.id.radioButton10;
            case 10:
                return R.id.radioButton11;
            case 11:
                return R.id.radioButton12;
            case 12:
                return R.id.radioButton13;
            case 13:
                return R.id.radioButton14;
            case 14:
                return R.id.radioButton15;
            case 15:
                return R.id.radioButton16;
        }

        return 0;
    }
}
