/*
 * Keeps one list of stations as a JSON string under its own key in the default shared preferences,
 * written and read with Gson through a shared, lazily created instance. SaveList replaces the
 * whole stored list, and getList rebuilds it from that string.
 */
package com.miveza.radiotimounhaitifm.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.miveza.radiotimounhaitifm.Model.Model_Stations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPreference {

    private static final String FAVORITES = "mylist";
    private static ListPreference instance = null;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor editor;
    private Context context;

    private ListPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    /**
     * Replaces the held instance only when none exists or when it was built with a null context.
     */
    public static ListPreference getInstance(Context context) {
        if (instance == null || instance.context == null){
            instance = new ListPreference(context);
        }
        return instance;
    }

    /**
     * Serializes the whole list and overwrites the previous value; commit writes synchronously
     * before returning.
     */
    public void SaveList(Context context, List<Model_Stations> list) {
        Gson gson = new Gson();
        Log.d("LOGG","SAVED REmoved");

        String jsonFavorites = gson.toJson(list);

        editor = mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();
    }

    /**
     * Returns null when nothing has been saved yet. Otherwise it returns a new mutable ArrayList
     * copied from the parsed array, so callers may add or remove items.
     */
    public ArrayList<Model_Stations> getList(Context context) {
        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences
                    .getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites,
                    Model_Stations[].class);

            List<Model_Stations> favoriteList = Arrays.asList(favoriteItems);
            favorites = new ArrayList<>(favoriteList);
        }
        return (ArrayList<Model_Stations>) favorites;
    }



}
