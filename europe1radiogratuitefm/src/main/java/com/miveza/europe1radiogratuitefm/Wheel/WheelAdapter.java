/*
 * Text data source for a wheel: item count, string per index, maximum length.
 */
package com.miveza.europe1radiogratuitefm.Wheel;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
