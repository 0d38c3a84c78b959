package com.miveza.radiofranceclassique.Wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
  */
public interface WheelViewAdapter {
    /**
     * Gets count of items of wheel
     */
    int getItemsCount();

    /**
     * Gets view of wheel item
  */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets view for 0-item of wheel. Will be used for wrapped mode
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer that is not needed any more
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
