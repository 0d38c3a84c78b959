/*
 * Stores a list of Model_Stations as one Gson JSON string under the "mylist" key of the default
 * shared preferences and reads it back. A singleton holds the preferences object; SaveList
 * overwrites the whole string each time, and getList parses it into a fresh ArrayList.
 */
package com.miveza.radioactiveskane.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.miveza.radioactiveskane.Model.Model_Stations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPreference {
    private SharedPreferences mPreferences;
    private Context context;
    private static ListPreference instance = null;
    private static final String FAVORITES = "mylist";
    private SharedPreferences.Editor editor;

    private ListPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    public static ListPreference getInstance(Context context) {
        // Rebuilds when the cached instance came from a null context and has no preferences.
        if (instance == null || instance.context == null) {
            instance = new ListPreference(context);
        }
        return instance;
    }

    /**
     * Writes through the preferences bound when the instance was created, not through the context
     * passed here; commit returns after the write is stored.
     */
    public void SaveList(Context context, List<Model_Stations> list) {
        // stores the list as a JSON array
        Gson gson = new Gson();
        Log.d("LOGG", "SAVED REmoved");
        String jsonFavorites = gson.toJson(list);
        editor = mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();
    }

    /**
     * Returns null when the key was never saved. Otherwise each call builds a new mutable
     * ArrayList, so changes to it persist only once it is passed to SaveList.
     */
    public ArrayList<Model_Stations> getList(Context context) {
        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites, Model_Stations[].class);
            List<Model_Stations> favoriteList = Arrays.asList(favoriteItems);
            favorites = new ArrayList<>(favoriteList);
        }

        return (ArrayList<Model_Stations>) favorites;
    }



}
