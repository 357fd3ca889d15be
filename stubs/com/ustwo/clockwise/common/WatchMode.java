/*
 * Stand-in for the clockwise watch-face library, which no registry serves: the watch's display mode.
 */
package com.ustwo.clockwise.common;

public enum WatchMode {
    INTERACTIVE,
    AMBIENT,
    LOW_BIT,
}
