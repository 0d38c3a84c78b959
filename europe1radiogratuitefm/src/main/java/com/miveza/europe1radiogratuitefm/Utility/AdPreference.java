/*
 * Keeps ad timing values in the app's default shared preferences through one lazily created
 * instance. Each save commits synchronously.
 */
package com.miveza.europe1radiogratuitefm.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdPreference {

    Context context;
    private static AdPreference instance = null;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor editor;


    private AdPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    /**
     * Builds a new instance when none exists or when the cached one got a null context, so a later
     * call with a real context recovers. Otherwise the argument is ignored.
     */
    public static AdPreference getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new AdPreference(context);
        }
        return instance;
    }

    /**
     * Clears every key in the default preferences file, including the lists and count written by
     * ListPreference and MyPreference, which use the same file.
     */
    public void ClearPref(){
        editor=mPreferences.edit();
        editor.clear();
        editor.commit();
    }
    public void save_time(int time) {
        editor = mPreferences.edit();
        editor.putInt("time", time);
        editor.commit();
    }

    /**
     * Returns 0 when no time was ever saved.
     */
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

    public int Getcount() {
        return mPreferences.getInt("count", 0);
    }

}
