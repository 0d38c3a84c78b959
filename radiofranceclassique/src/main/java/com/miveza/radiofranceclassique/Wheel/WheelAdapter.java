package com.miveza.radiofranceclassique.Wheel;

/**
 * Wheel adapter interface for text items
  */
public interface WheelAdapter {
	   /**
	    * Number of items the wheel can show.
	    */
	   int getItemsCount();
    String getItem(int index);
    /**
     * Longest item text, used to size the wheel.
     */
    int getMaximumLength();
}
