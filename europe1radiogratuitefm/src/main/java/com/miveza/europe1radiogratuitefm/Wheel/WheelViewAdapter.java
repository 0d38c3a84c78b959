/*
 * View-based data source for a wheel: a view per index given a convertView, an empty item view, an
 * item count, and registration of DataSetObserver instances.
 */
package com.miveza.europe1radiogratuitefm.Wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    int getItemsCount();
}
