package com.miveza.radioactiveskane.Wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based data source for a wheel. Implementations should reuse convertView when it is not
 * null, to avoid inflating a new view for every item. getEmptyItem supplies placeholder views.
 * Registered observers must be notified when the data changes so that the wheel redraws.
 */
public interface WheelViewAdapter {

        /**
         * Gets items count
         * @return the count of wheel items
         */
        public int getItemsCount();

        /**
         * Gets a wheel item view
         * @param index the item index
         * @param convertView the old view to reuse if possible
         * @param parent the parent that this view will eventually be attached to
         * @return the wheel item view
         */
        public View getItem(int index, View convertView, ViewGroup parent);

        /**
         * Gets a view that will be used as an empty item.
         * @param convertView the old view to reuse if possible
         * @param parent the parent that this view will eventually be attached to
         * @return the empty item view
         */
        public View getEmptyItem(View convertView, ViewGroup parent);

        /**
         * Register an observer that is called when changes happen to the data used by this adapter.
         * @param observer the object that gets notified when the data set changes.
         */
        public void registerDataSetObserver(DataSetObserver observer);

        /**
         * Unregister an observer that has previously been registered with this adapter.
         * @param observer the object to unregister.
         */
        public void unregisterDataSetObserver(DataSetObserver observer);
    }
