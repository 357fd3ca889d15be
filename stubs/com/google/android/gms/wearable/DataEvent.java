/*
 * Stand-in for the Play services data layer (not here): one changed data item.
 */
package com.google.android.gms.wearable;

public class DataEvent {

    private final DataItem mDataItem;

    public DataEvent(DataItem dataItem) {
        mDataItem = dataItem;
    }

    public DataItem getDataItem() {
        return mDataItem;
    }
}
