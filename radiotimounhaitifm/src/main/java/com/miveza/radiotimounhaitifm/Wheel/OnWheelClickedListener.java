/*
 * Callback reporting which item index of a wheel was clicked.
 */
package com.miveza.radiotimounhaitifm.Wheel;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);

}
