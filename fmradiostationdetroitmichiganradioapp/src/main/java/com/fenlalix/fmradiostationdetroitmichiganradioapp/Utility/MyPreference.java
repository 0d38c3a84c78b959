/*
 * Keeps the user's favorite stations as a Gson JSON array under "favorite" in the default
 * SharedPreferences, plus an int "count". addFavorite and removeFavorite each read the whole list
 * through getFavorites, change it, and write it back with saveFavorites, so every change rewrites
 * the full array. A single instance is shared through getInstance, and the first call must pass a
 * non-null context because all methods go through mPreferences.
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

public class MyPreference {
    private static final String FAVORITES = "favorite";
    private Context context;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor editor;
    private int count = 0;


    /**
     * Returns 1 until setCount stores a value; AdPreference.Getcount reads the same key with
     * default 0.
     */
    public int getCount() {
        return mPreferences.getInt("count", 1);
    }

    public void setCount(int count) {

        this.editor = mPreferences.edit();
        this.editor.putInt("count", count);
        this.editor.commit();
    }



    private static MyPreference instance = null;

    private MyPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }


    // Recreates the instance if it is missing or has no context
    public static MyPreference getInstance(Context context) {
        if (instance == null || instance.context == null) {
            instance = new MyPreference(context);
        }
        return instance;
    }


    // These methods are used for maintaining favorites.
    public void saveFavorites(Context context, List<Model_Stations> favorites) {
        Gson gson = new Gson();

        Log.d("LOGG", "SAVED REmoved");
        String jsonFavorites = gson.toJson(favorites);

        // Overwrites the stored array in full; the context argument is unused.
        editor = mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);

        editor.commit();
    }

    public void addFavorite(Context context, Model_Stations model) {
        List<Model_Stations> favorites = getFavorites(context);
        // getFavorites returns null before the first save, so the first add starts a fresh list.
        // No duplicate check is made, so adding the same station twice stores it twice.
        if (favorites == null)
            favorites = new ArrayList<Model_Stations>();
        favorites.add(model);
        saveFavorites(context, favorites);
    }


    public boolean isFavorite(Model_Stations model) {
        // Uses the cached context field rather than a parameter. Matching relies on
        // Model_Stations.equals, and the answer is false when no list was ever saved.
        ArrayList<Model_Stations> favorites = getFavorites(context);
        boolean fav = false;
        if (favorites != null) {
            if (favorites.contains(model)) {
                fav = true;
            } else {
                fav = false;
            }
        }

        return fav;
    }


    public void removeFavorite(Context context, Model_Stations model) {
        ArrayList<Model_Stations> favorites = getFavorites(context);
        if (favorites != null) {
            // Removes only the first equal entry, and nothing is written when no list was ever
            // saved.
            favorites.remove(model);
            Log.d("favorite lis", favorites.toString());
            saveFavorites(context, favorites);
        }
    }

    public ArrayList<Model_Stations> getFavorites(Context context) {
        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites,
                    Model_Stations[].class);

            // Copy out of the fixed-size Arrays.asList view so that add and remove work on the
            // returned list.
            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Model_Stations>(favorites);
        }
        return (ArrayList<Model_Stations>) favorites;
    }


}
