/*
 * Callback for a wheel whose value moved from oldValue to newValue.
 */
package com.miveza.radiotimounhaitifm.Wheel;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

}
