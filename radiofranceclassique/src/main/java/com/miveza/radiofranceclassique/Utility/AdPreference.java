/*
 * Stores ad timing values (int "time", long "prev") in the app's default SharedPreferences through
 * one shared instance. getInstance must be given a non-null Context before any getter or setter
 * runs, and each save commits synchronously.
 */
package com.miveza.radiofranceclassique.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Singleton to provide a shared preference.
 */


public class AdPreference {

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor editor;
    Context context;

    private static AdPreference instance = null;


    private AdPreference(Context context) {
        if (context != null) {
            this.mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    /**
     * A null context leaves mPreferences and context unset, so the next call builds a fresh
     * instance. Once an instance is built, later contexts are ignored.
     */
    public static AdPreference getInstance(Context context) {

        if (instance == null || instance.context == null) {
            instance = new AdPreference(context);
        }
        return instance;
    }
    /**
     * All these classes use the app's default preferences file, so this also erases the stored
     * station lists and "count".
     */
    public void ClearPref() {
        editor = mPreferences.edit();
        editor.clear();
        editor.commit();
    }
    public     void save_time(int time){
        editor=  mPreferences.edit();
        editor.putInt("time",time);
        editor.commit();
    }
    public int get_saved_time(){
        return  mPreferences.getInt("time",0);
    }

    public void save_prev_time(long prev){
        editor=  mPreferences.edit();
        editor.putLong("prev",prev);
        editor.commit();
    }
    public long get_prev_time(){
        return mPreferences.getLong("prev",0);
    }
public int Getcount()
{
    return mPreferences.getInt("count",0);
}

}
