/*
 * Stand-in for Google Play services (not here): the result of a failed connection to them.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
