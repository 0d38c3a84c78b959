/*
 * Callbacks for a short and a long press of the Home key.
 */
package com.miveza.radiotimounhaitifm.Utility;

public interface OnHomePressedListener {
	public void onHomePressed();

	public void onHomeLongPressed();
}
