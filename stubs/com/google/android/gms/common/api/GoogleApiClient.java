/*
 * Stand-in for Google Play services (not here): a client connected to them.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
