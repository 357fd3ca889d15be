/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.elvabex.connectedwatchfaces;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.elvabex.connectedwatchfaces.permission.C2D_MESSAGE";
    }
}
