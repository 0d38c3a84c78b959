/*
 * Manages a favourites list of stations and a stored count in the default shared preferences.
 * Favourites live as one JSON array. Each add or remove reads the whole list through getFavorites,
 * changes it in memory and writes it all back through saveFavorites. Membership depends on
 * Model_Stations equality as used by contains and remove.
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

public class MyPreference {

    // We've used the name "FAVORITES" to reference the list of Favorites shared preferences
    private static final String FAVORITES = "favorite";
    private SharedPreferences mPreferences;
    private static MyPreference instance = null;
    private Context context;
    private SharedPreferences.Editor editor;
    private int count = 0;

    /**
     * Defaults to 1 when unset. AdPreference.Getcount reads the same "count" key from the same
     * file but defaults to 0.
     */
    public int getCount() {
        return mPreferences.getInt("count", 1);
    }

    public void setCount(int count) {
        editor = mPreferences.edit();
        editor.putInt("count", count);
        editor.commit();
    }

    private MyPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    public static MyPreference getInstance(Context context) {
        if (instance == null || instance.context == null) {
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
     * Starts from an empty list when none is stored. Duplicates are not checked, so adding the
     * same station twice stores it twice.
     */
    public void addFavorite(Context context, Model_Stations model) {
        List<Model_Stations> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<Model_Stations>();
        favorites.add(model);
        saveFavorites(context, favorites);
    }


    /**
     * Uses the context captured at construction. It returns false both when no list is stored and
     * when the station is absent.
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
     * Does nothing when no list exists. List.remove(Object) drops only the first equal entry, so a
     * station added twice is still a favourite after one removal.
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
     * Decodes the same way as ListPreference.getList but under its own key. It returns null when
     * never saved, else a list that can be changed.
     */
    public ArrayList<Model_Stations> getFavorites(Context context) {
        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites,
                    Model_Stations[].class);

            favorites = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Model_Stations>(favorites);

        }

        return (ArrayList<Model_Stations>) favorites;

    }
}
