package com.miveza.radioactivesverigesradio.Utility;

/**
 * Callback for presses of the device home button.
 */
public interface OnHomePressedListener {

    //Handles the home button pressed event
    void onHomePressed();

    //Handles the home button long pressed event
    void onHomeLongPressed();

}
