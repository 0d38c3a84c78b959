package com.miveza.radiofranceclassique.Utility;

/**
 * Listener for home button presses.
 */

public  interface OnHomePressedListener {

        /**
         * Called when the home button is pressed briefly.
         */
        public void onHomePressed();
        /**
         * Called on a long press of the home button.
         */
        public void onHomeLongPressed();
    }
