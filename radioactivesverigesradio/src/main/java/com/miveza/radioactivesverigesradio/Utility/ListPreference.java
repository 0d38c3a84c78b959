/*
 * Stores a list of Model_Stations as one Gson JSON string under the key "mylist" in the default
 * SharedPreferences. SaveList overwrites the whole stored list, and getList parses it back into a
 * new mutable ArrayList. It follows the same single-instance pattern as the other preference
 * wrappers.
 */
package com.miveza.radioactivesverigesradio.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.miveza.radioactivesverigesradio.Model.Model_Stations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPreference {

    private static final String FAVORITES = "mylist";

    private static ListPreference instance = null;


    private SharedPreferences.Editor editor;

    private SharedPreferences mPreferences;

    private Context context;

    private ListPreference(Context context) {
        if (context != null) {

            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;

        }
    }

    /**
     * Keeps the first instance unless it was built with a null context, so later context arguments
     * are otherwise ignored.
     */
    public static ListPreference getInstance(Context context) {
        if (instance == null) {
            instance = new ListPreference(context);
        } else if (instance.context == null) {
            instance = new ListPreference(context);
        }
        return instance;
    }

    /**
     * The context parameter is not used; mPreferences from construction is written. commit blocks
     * until the value is saved.
     */
    public void SaveList(Context context, List<Model_Stations> favorites) {

        Gson gson = new Gson();
        Log.d("LOGG", "SAVED REmoved");


        String jsonFavorites = gson.toJson(favorites);

        editor = mPreferences.edit();

        editor.putString(FAVORITES, jsonFavorites);

        editor.commit();

    }

    /**
     * Returns null when nothing was ever saved, so callers must check. Arrays.asList gives a
     * fixed-size list, so it is copied into an ArrayList that callers may add to or remove from;
     * this also makes the cast on return valid.
     */
    public ArrayList<Model_Stations> getList(Context context) {

        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites, Model_Stations[].class);

            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Model_Stations>(favorites);
        }

        return (ArrayList<Model_Stations>) favorites;
    }
}
