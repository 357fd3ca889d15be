/*
 * Stand-in for the clockwise watch-face library, which no registry serves: its helper around the
 * Play services data layer. Here the data layer is this process: a data map put on a path reaches
 * every live WearableListenerService as one changed data item.
 */
package com.ustwo.clockwise.common;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.WearableListenerService;

public class WearableAPIHelper {

    public interface WearableAPIHelperListener {
        void onWearableAPIConnected(GoogleApiClient apiClient);

        void onWearableAPIConnectionSuspended(int cause);

        void onWearableAPIConnectionFailed(ConnectionResult result);
    }

    public WearableAPIHelper(Context context, WearableAPIHelperListener listener) {
    }

    /**
     * The result callback is not called back here; the app passes null.
     */
    public void putDataMap(String path, DataMap dataMap, Object resultCallback) {
        Uri uri = new Uri.Builder().scheme("wear").authority("local").path(path).build();
        WearableListenerService.dispatchDataChanged(new DataItem(uri, dataMap));
    }
}
