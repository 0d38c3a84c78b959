/*
 * Callback pair for a home key being pressed briefly or held.
 */
package com.miveza.radioactiveskane.Utility;

public interface OnHomePressedListener {
    void onHomePressed();
    void onHomeLongPressed();
}
