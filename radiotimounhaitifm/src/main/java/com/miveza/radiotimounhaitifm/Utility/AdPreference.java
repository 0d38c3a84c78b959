/*
 * Saves ad timing values (an int time and a long previous time) in the app's default shared
 * preferences through one shared, lazily created instance. It also reads the count key and can
 * wipe the whole preference file.
 */
package com.miveza.radiotimounhaitifm.Utility;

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
     * Builds a new instance when none exists or when the held one was made with a null context, so
     * a later call with a real context replaces it.
     */
    public static AdPreference getInstance(Context context) {
        if (instance == null || instance.context == null){
            instance = new AdPreference(context);
        }
        return instance;
    }


    /**
     * Clears every key in the default preferences, not just these, so the favorites, the station
     * list and the count saved by the other classes go too.
     */
    public void ClearPref() {
        editor = mPreferences.edit();
        editor.clear();
        editor.commit();


    }

    public void save_time(int i) {
        editor = mPreferences.edit();
        editor.putInt("time", i);
        editor.commit();
    }

    public int get_saved_time() {
        return mPreferences.getInt("time", 0);
    }

    public void save_prev_time(long i) {
        editor = mPreferences.edit();
        editor.putLong("prev", i);
        editor.commit();
    }

    public long get_prev_time() {
        return mPreferences.getLong("prev", 0);
    }

    public int Getcount() {
        return mPreferences.getInt("count", 0);
    }


}
