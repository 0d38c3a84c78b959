package com.fenlalix.fmradiostationdetroitmichiganradioapp.Wheel;

/**
 * Text-based source of wheel items.
 */
public interface WheelAdapter {

    /**
     * Gets count of items
     *
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by its index
     *
     * @param index the item index
     * @return the wheel item text
     */
    public String getItem(int index);

    /**
     * Gets maximum item length.
     *
     * @return the maximum item length
     */
    public int getMaximumLength();
}
