/*
 * Persists small timing values in the app's default shared preferences through a lazily created
 * singleton. Each save commits synchronously, and each getter returns 0 when its key was never
 * written.
 */
package com.miveza.radioactiveskane.Utility;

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

    public static AdPreference getInstance(Context context) {
        // A new instance replaces the cached one when that one was built from a null context and
        // so never got a preferences object.
        if (instance == null || instance.context == null) {
            instance = new AdPreference(context);
        }
        return instance;
    }

    /**
     * Clears every key in the default preferences file, including the lists and count that
     * ListPreference and MyPreference store in the same file.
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
     * Reads the "count" key that MyPreference.setCount writes; an absent key gives 0 here but 1
     * from MyPreference.getCount.
     */
    public int Getcount() {
        return mPreferences.getInt("count", 0);
    }


}
