/*
 * Persists a list of Model_Stations under "mylist" in the default SharedPreferences by turning it
 * into a JSON array with Gson, and reads it back the same way. SaveList overwrites the whole
 * stored list on each call, and getList rebuilds it. Both need an instance obtained from
 * getInstance with a non-null Context, and neither uses its Context argument.
 */
package com.miveza.radiofranceclassique.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.miveza.radiofranceclassique.Model.Model_Stations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton to provide a shared preference.
 */


public class ListPreference {

    private SharedPreferences mPreferences;
    private Context context;
    private static final String FAVORITES = "mylist";
    private static ListPreference instance = null;
    private SharedPreferences.Editor editor;

    private ListPreference(Context context) {
        if (context != null) {
            this.mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    public static ListPreference getInstance(Context context) {

        // Rebuilds when the previous instance was made with a null context, which left it without
        // preferences.
        if (instance == null || instance.context == null) {
            instance = new ListPreference(context);
        }
        return instance;
    }

    public void SaveList(Context context, List<Model_Stations> favorites) {
        Gson gson = new Gson();
        Log.d("LOGG","SAVED REmoved");
        String jsonFavorites = gson.toJson(favorites);
        editor=mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();
    }

    public ArrayList<Model_Stations> getList(Context context) {
        String jsonFavorites;
        List<Model_Stations> favorites = null;
        // Returns null, not an empty list, when nothing was ever saved.
        if (mPreferences.contains(FAVORITES)) {

            jsonFavorites = mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites,
                    Model_Stations[].class);

            // Arrays.asList is fixed-size, so it is copied into an ArrayList the caller can
            // change. For example, a stored array of two stations yields a new two-element
            // ArrayList of fresh objects.
            List<Model_Stations> favoriteList = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Model_Stations>(favoriteList);
        }
        return (ArrayList<Model_Stations>) favorites;
    }
}
