/*
 * Callbacks marking the start and the end of scrolling on a wheel.
 */
package com.miveza.europe1radiogratuitefm.Wheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
