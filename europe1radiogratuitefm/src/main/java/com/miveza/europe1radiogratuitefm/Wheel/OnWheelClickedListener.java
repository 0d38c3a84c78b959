/*
 * Callback when a wheel item is clicked, with its index.
 */
package com.miveza.europe1radiogratuitefm.Wheel;

public interface OnWheelClickedListener {

    void onItemClicked(WheelView wheel, int itemIndex);

}
