/*
 * Wraps the app's default SharedPreferences as a lazily built singleton holding an int "time", a
 * long "prev" and a read-only "count". Each save writes one key and commits at once, and each read
 * returns 0 for a key never stored.
 */
package com.fenlalix.fmradiostationdetroitmichiganradioapp.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdPreference {

    Context context;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor editor;

    private static AdPreference instance = null;

    /**
     * A null context leaves mPreferences null, so every getter and saver then fails; getInstance
     * rebuilds on its next call because context is still null.
     */
    private AdPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }


    // Recreates the instance if it is missing or has no context
    public static AdPreference getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new AdPreference(context);
        }
        return instance;
    }


    /**
     * Clears the whole default store, so the favorites, the saved list and "count" kept by the
     * other preference helpers are erased too.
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
     * Reads the key that MyPreference.setCount writes, but defaults to 0 where
     * MyPreference.getCount defaults to 1.
     */
    public int Getcount() {

        return mPreferences.getInt("count", 0);
    }


}
