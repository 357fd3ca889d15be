package com.elvabex.connectedwatchfaces.common;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ustwo.clockwise.wearable.WatchFace;

/**
 * Watch face that follows the theme settings: every change of the default SharedPreferences,
 * from the watch's config activity or the companion listener service, reaches
 * onWatchFaceConfigChanged while the face runs.
 */
public abstract class ConfigurableConnectedWatchFace extends WatchFace {

    /**
     * Held as a field because SharedPreferences keeps its listeners only weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mConfigListener
            = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            onWatchFaceConfigChanged(sharedPreferences, key);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(mConfigListener);
    }

    @Override
    public void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(mConfigListener);
        super.onDestroy();
    }

    protected abstract void onWatchFaceConfigChanged(SharedPreferences sharedPreferences, String key);
}
