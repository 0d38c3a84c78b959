/*
 * Keeps small sleep-timer and ad values in the app's default SharedPreferences through one shared
 * instance. Each setter commits synchronously, and each getter returns 0 for a key that was never
 * written.
 */
package com.miveza.radioactivesverigesradio.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdPreference {

    private static AdPreference instance = null;

    private SharedPreferences mPreferences;


    private SharedPreferences.Editor editor;

    Context context;

    private AdPreference(Context context) {
        if (context != null) {

            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;


        }
    }

    /**
     * Returns the first instance and ignores later contexts, unless that instance was built with a
     * null context; then mPreferences stays null until a call with a non-null context replaces it.
     */
    public static AdPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AdPreference(context);
        } else if (instance.context == null) {
            instance = new AdPreference(context);
        }
        return instance;
    }



    /**
     * Clears every key in the default preferences file, including the favorites and "count" values
     * that MyPreference and ListPreference store there.
     */
    public void ClearPref() {
        editor = mPreferences.edit();

        editor.clear();

        editor.commit();
    }

    public void save_time(int time) {
        editor = mPreferences.edit();

        editor.putInt("time", time);

        editor.commit();
    }

    public int get_saved_time() {
        return mPreferences.getInt("time", 0);

    }

    public void save_prev_time(long prev) {

        editor = mPreferences.edit();

        editor.putLong("prev", prev);

        editor.commit();
    }

    public long get_prev_time() {

        return mPreferences.getLong("prev", 0);

    }

    /**
     * Reads the "count" key that MyPreference.setCount writes; this getter defaults to 0 where
     * MyPreference.getCount defaults to 1.
     */
    public int Getcount() {

        return mPreferences.getInt("count", 0);

    }

}
