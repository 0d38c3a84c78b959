/*
 * Callbacks fired when a wheel starts scrolling and when it stops.
 */
package com.miveza.radiotimounhaitifm.Wheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);

}
