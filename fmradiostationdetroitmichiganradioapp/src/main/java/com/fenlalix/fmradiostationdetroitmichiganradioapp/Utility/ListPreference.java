/*
 * Persists one list of stations as a Gson JSON array under the key "mylist" in the default
 * SharedPreferences. SaveList replaces the whole stored list, and getList rebuilds it or returns
 * null if nothing was ever saved. One instance is shared through getInstance, and the first call
 * must pass a non-null context because every method goes through mPreferences.
 */
package com.fenlalix.fmradiostationdetroitmichiganradioapp.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenlalix.fmradiostationdetroitmichiganradioapp.Model.Model_Stations;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListPreference {

    private static final String FAVORITES = "mylist";
    private Context context;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor editor;

    private static ListPreference instance = null;

    private ListPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }


    // Recreates the instance if it is missing or has no context
    public static ListPreference getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new ListPreference(context);
        }
        return instance;
    }


    // Stores the station list as JSON
    public void SaveList(Context context, List<Model_Stations> favorites) {
        Gson gson = new Gson();

        Log.d("LOGG", "SAVED REmoved");
        String jsonFavorites = gson.toJson(favorites);

        // commit writes at once and replaces any earlier list; the context argument is not used.
        editor = mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);

        editor.commit();
    }

    public ArrayList<Model_Stations> getList(Context context) {
        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites,
                    Model_Stations[].class);

            // Arrays.asList gives a fixed-size view, so the copy into a new ArrayList lets callers
            // add or remove items. The cast on return holds because the value is either that
            // ArrayList or null.
            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Model_Stations>(favorites);
        }
        return (ArrayList<Model_Stations>) favorites;
    }


}
