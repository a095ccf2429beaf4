/*
 * Nine anchor positions in a three-by-three grid, declared row by row from top-left to
 * bottom-right.
 */
package com.telbevia.game.deadlyracing.util;

public enum DeadlyracingLayoutPosition {

    LEFT_TOP,
    CENTER_TOP,
    RIGHT_TOP,

    LEFT_MIDDLE,
    CENTER_MIDDLE,
    RIGHT_MIDDLE,
    
    LEFT_BOTTOM,
    CENTER_BOTTOM,
    RIGHT_BOTTOM
}
