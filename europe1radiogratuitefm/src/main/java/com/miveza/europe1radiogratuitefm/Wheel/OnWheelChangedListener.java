/*
 * Callback when a wheel's value changes, with old and new values.
 */
package com.miveza.europe1radiogratuitefm.Wheel;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
