/*
 * Stand-in for the clockwise watch-face library, which no registry serves: the screen's shape.
 */
package com.ustwo.clockwise.common;

public enum WatchShape {
    CIRCLE,
    SQUARE,
}
