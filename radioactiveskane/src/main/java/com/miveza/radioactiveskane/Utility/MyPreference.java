/*
 * Keeps the user's favorite stations and a counter in the default shared preferences through a
 * singleton. Favorites live as one Gson JSON array under the "favorite" key. addFavorite and
 * removeFavorite each read the whole list with getFavorites, change that copy and write it all
 * back with saveFavorites, while isFavorite only reads it. Every write uses commit, which returns
 * after the data is stored.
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

public class MyPreference {
    private SharedPreferences mPreferences;
    private static MyPreference instance = null;

    private static final String FAVORITES = "favorite";
    private SharedPreferences.Editor editor;


    /**
     * Returns 1 when "count" was never set; AdPreference.Getcount reads the same key with a
     * default of 0.
     */
    public int getCount() {
        return mPreferences.getInt("count", 1);
    }

    public void setCount(int cont) {
        editor = mPreferences.edit();
        editor.putInt("count", cont);
        editor.commit();
    }

    private int count = 0;
    private Context context;

    private MyPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    public static MyPreference getInstance(Context context) {
        // Replaces an instance built from a null context, which has no preferences object.
        if (instance == null || instance.context == null) {
            instance = new MyPreference(context);
        }
        return instance;
    }


    public void saveFavorites(Context context, List<Model_Stations> favorites) {
        // stores the favorites as a JSON array
        Gson gson = new Gson();
        Log.d("LOGG", "SAVED REmoved");
        String jsonFavorites = gson.toJson(favorites);
        editor = mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();
    }

    /**
     * Starts a new list when none is stored yet. Duplicates are not checked, so adding the same
     * station twice stores it twice.
     */
    public void addFavorite(Context context, Model_Stations model) {
        List<Model_Stations> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<Model_Stations>();
        favorites.add(model);
        saveFavorites(context, favorites);
    }

    /**
     * Uses the context kept at creation. Matching goes through List.contains, so it depends on how
     * Model_Stations defines equals; the result is false when nothing is stored.
     */
    public boolean isFavorite(Model_Stations model) {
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

    /**
     * Removes only the first element equal to model; nothing is written when no list is stored.
     */
    public void removeFavorite(Context context, Model_Stations model) {
        ArrayList<Model_Stations> favorites = getFavorites(context);
        if (favorites != null) {
            favorites.remove(model);
            Log.d("favorite lis", favorites.toString());
            saveFavorites(context, favorites);
        }
    }

    /**
     * Returns null when no favorites were ever saved; each call parses a new list.
     */
    public ArrayList<Model_Stations> getFavorites(Context context) {
        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites, Model_Stations[].class);
            List<Model_Stations> favoriteList = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Model_Stations>(favoriteList);
        }

        return (ArrayList<Model_Stations>) favorites;
    }


}
