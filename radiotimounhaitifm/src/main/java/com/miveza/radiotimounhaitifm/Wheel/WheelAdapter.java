/*
 * Text source for a wheel: the item count, each item's string, and the maximum length.
 */
package com.miveza.radiotimounhaitifm.Wheel;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();

}
