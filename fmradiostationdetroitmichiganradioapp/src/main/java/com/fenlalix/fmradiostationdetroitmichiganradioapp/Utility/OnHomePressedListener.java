/*
 * Callback for short and long presses of the home key.
 */
package com.fenlalix.fmradiostationdetroitmichiganradioapp.Utility;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
