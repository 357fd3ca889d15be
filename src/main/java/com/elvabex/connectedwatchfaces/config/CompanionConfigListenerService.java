/*
 * Receives Data Layer changes on the watch and, for items on the companion config path, copies the
 * theme value into the default shared preferences, where the config activity's preference listener
 * picks it up.
 */
package com.elvabex.connectedwatchfaces.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.WearableListenerService;
import com.elvabex.common.AppConstants;
import com.elvabex.connectedwatchfaces.common.util.SharedPreferencesUtil;

import java.util.List;

public class CompanionConfigListenerService extends WearableListenerService {

    private static final String TAG = CompanionConfigListenerService.class.getSimpleName();

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // Freezes the events into a list so they stay usable after the buffer is released.
        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);

        String path = AppConstants.DATA_PATH_CONFIG_UPDATE_COMPANION;

        // Apply config updates sent from the companion app
        for (DataEvent event : events) {
            // Skips items without a URI and items on other paths; when several matching events
            // arrive, each is written in turn and the last one wins.
            if (event.getDataItem() != null && event.getDataItem().getUri() != null &&
                    path.equals(event.getDataItem().getUri().getPath())) {

                DataMapItem item = DataMapItem.fromDataItem(event.getDataItem());
                DataMap config = item.getDataMap();

                updateSharedPreferences(config);
            }
        }

    }

    private void updateSharedPreferences(DataMap config) {
        SharedPreferences wearablePrefs =
                PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor wearablePrefsEditor = wearablePrefs.edit();
        SharedPreferencesUtil.putObject(wearablePrefsEditor, AppConstants.DATA_KEY_CONFIG_PREFS,
                config.getInt(AppConstants.DATA_KEY_CONFIG_PREFS));

        // commit writes synchronously, so the value is stored before onDataChanged returns.
        wearablePrefsEditor.commit();
    }
}
