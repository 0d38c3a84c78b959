/*
 * Manages the user's favorite stations and a "count" value in the default SharedPreferences
 * through one shared instance. Favorites are kept as a single Gson JSON array under "favorite".
 * addFavorite and removeFavorite each load the list with getFavorites, change it, and write it all
 * back with saveFavorites, so the stored JSON is the only shared state. isFavorite checks
 * membership against a freshly parsed list each time.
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

public class MyPreference {

    private static final String FAVORITES = "favorite";
    private int count = 0;
    private static MyPreference instance = null;


    /**
     * Defaults to 1 when "count" is unset, while AdPreference.Getcount reads the same key with a
     * default of 0.
     */
    public int getCount() {
        return mPreferences.getInt("count", 1);
    }


    public void setCount(int n) {

        editor = mPreferences.edit();

        editor.putInt("count", n);

        editor.commit();
    }

    private SharedPreferences.Editor editor;

    private SharedPreferences mPreferences;

    private Context context;

    private MyPreference(Context context) {
        if (context != null) {

            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;

        }
    }

    public static MyPreference getInstance(Context context) {
        if (instance == null) {
            instance = new MyPreference(context);
        } else if (instance.context == null) {
            instance = new MyPreference(context);
        }
        return instance;
    }

    public void saveFavorites(Context context, List<Model_Stations> favorites) {

        Gson gson = new Gson();
        Log.d("LOGG", "SAVED REmoved");

        String jsonFavorites = gson.toJson(favorites);

        editor = mPreferences.edit();

        editor.putString(FAVORITES, jsonFavorites);

        editor.commit();

    }

    /**
     * Adds the station without checking whether it is already present, so adding it twice stores
     * it twice. A null list, meaning nothing was saved yet, starts a new one.
     */
    public void addFavorite(Context context, Model_Stations station) {

        List<Model_Stations> favorites = getFavorites(context);

        if (favorites == null)

            favorites = new ArrayList<Model_Stations>();

        favorites.add(station);

        saveFavorites(context, favorites);

    }

    /**
     * Uses the context stored at construction rather than a parameter. Matching depends on
     * Model_Stations.equals, because each stored station is a new object parsed from JSON.
     */
    public boolean isFavorite(Model_Stations station) {

        boolean fav;

        ArrayList<Model_Stations> favorites = getFavorites(context);

        if (favorites == null) {

            fav = false;
        } else {

            if (favorites.contains(station)) {

                fav = true;
            } else
                fav = false;
        }

        return fav;
    }


    /**
     * ArrayList.remove(Object) drops only the first matching entry. If no list was ever saved,
     * nothing is written.
     */
    public void removeFavorite(Context context, Model_Stations station) {

        ArrayList<Model_Stations> favorites = getFavorites(context);

        if (favorites != null) {

            favorites.remove(station);
            Log.d("favorite lis", favorites.toString());
            saveFavorites(context, favorites);

        }

    }

    /**
     * Returns null when the key is absent; otherwise it returns a new mutable ArrayList copied
     * from the parsed array.
     */
    public ArrayList<Model_Stations> getFavorites(Context context) {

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
