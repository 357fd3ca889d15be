/*
 * Stand-in for the Play services data layer (not here): a service that hears of data item changes.
 * Every instance is live from onCreate to onDestroy, and each changed item reaches all live ones.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class WearableListenerService extends Service {

    private static final List<WearableListenerService> sLiveServices =
            new CopyOnWriteArrayList<WearableListenerService>();

    /** The data layer's side: hands one changed item to every live service. */
    public static void dispatchDataChanged(DataItem dataItem) {
        for (WearableListenerService service : sLiveServices) {
            service.onDataChanged(new DataEventBuffer(
                    Collections.singletonList(new DataEvent(dataItem))));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sLiveServices.add(this);
    }

    @Override
    public void onDestroy() {
        sLiveServices.remove(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
