/*
 * Stores a list of stations as one JSON string under a single key in the default shared
 * preferences. Gson does the writing and reading, and one cached instance holds the preferences
 * handle.
 */
package com.miveza.europe1radiogratuitefm.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.miveza.europe1radiogratuitefm.Model.Model_Stations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPreference {

    // Shared preferences key of the stored station list
    private static final String FAVORITES = "mylist";
    private SharedPreferences mPreferences;
    private static ListPreference instance = null;
    private SharedPreferences.Editor editor;

    private Context context;

    private ListPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }
    public static ListPreference getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new ListPreference(context);
        }
        return instance;
    }

    /**
     * Serializes the whole list and overwrites the previous value with a synchronous commit, so
     * there is no partial update.
     */
    public void SaveList(Context context, List<Model_Stations> favorites) {
        Gson gson = new Gson();
        Log.d("LOGG", "SAVED REmoved");
        String jsonFavorites = gson.toJson(favorites);

        editor =  mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();

    }


    /**
     * Returns null when nothing was ever saved. Otherwise Gson's array is copied into a new
     * ArrayList, because Arrays.asList alone is fixed-size and add or remove would throw. Example:
     * a stored "[]" yields an empty list that can be changed.
     */
    public ArrayList<Model_Stations> getList(Context context){
        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)){
            String jsonFavorites =  mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites,
                    Model_Stations[].class);

            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Model_Stations>(favorites);

        }

        return (ArrayList<Model_Stations>) favorites;

    }
}
