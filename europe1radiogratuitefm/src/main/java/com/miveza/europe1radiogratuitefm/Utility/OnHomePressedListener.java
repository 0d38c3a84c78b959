/*
 * Callbacks for a short press and a long press of Home.
 */
package com.miveza.europe1radiogratuitefm.Utility;

public interface OnHomePressedListener {
    void onHomePressed();
    void onHomeLongPressed();
}
