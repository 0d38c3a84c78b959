/*
 * Keeps the user's favourite stations as a Gson JSON array under "favorite" in the default
 * SharedPreferences, plus an int "count". Every change is read-modify-write: addFavorite and
 * removeFavorite load the whole list with getFavorites and change that copy. saveFavorites then
 * overwrites the stored JSON and commits. Calls need an instance built by getInstance with a
 * non-null Context.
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


public class MyPreference {

    private SharedPreferences mPreferences;
    private Context context;
    private static final String FAVORITES = "favorite";
    private static MyPreference instance = null;
    private SharedPreferences.Editor editor;
    private int count=0;

    /**
     * Defaults to 1 when "count" was never set, while AdPreference.Getcount reads the same key
     * with a default of 0.
     */
    public int getCount() {
        return mPreferences.getInt("count",1);

    }
    public void setCount(int count) {
        editor=mPreferences.edit();
        editor.putInt("count",count);
        editor.commit();
    }

    private MyPreference(Context context) {
        if (context != null) {
            this.mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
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
        Log.d("LOGG","SAVED REmoved");
        String jsonFavorites = gson.toJson(favorites);
        editor=mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();
    }

    /**
     * There is no duplicate check, so adding a station already present stores it twice. A null
     * list from an empty store starts a new one.
     */
    public void addFavorite(Context context, Model_Stations model) {
        List<Model_Stations> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<Model_Stations>();

        favorites.add(model);
        saveFavorites(context, favorites);
    }
    /**
     * Uses the context kept at construction. contains matches through Model_Stations.equals,
     * because the loaded objects are new instances. Returns false when nothing is stored.
     */
    public   boolean isFavorite(Model_Stations model) {
        boolean fav=false;
        ArrayList<Model_Stations> favorites =  getFavorites(context);
        if (favorites!= null) {
            if (favorites.contains(model)) {
                fav=true;
            } else {
                fav=false;

            }
        }
        return  fav;
    }
    /**
     * ArrayList.remove(Object) drops only the first equal entry. If nothing is stored, nothing is
     * written.
     */
    public void removeFavorite(Context context, Model_Stations model) {
        ArrayList<Model_Stations> favorites = getFavorites(context);
        if (favorites != null)
        {
            favorites.remove(model);
            Log.d("favorite lis",favorites.toString());
            saveFavorites(context, favorites);

        }

    }

    /**
     * Decodes the same way as ListPreference.getList under a different key: null when the key is
     * absent, otherwise a mutable copy.
     */
    public ArrayList<Model_Stations> getFavorites(Context context) {
        String jsonFavorites;
        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {

            jsonFavorites = mPreferences.getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites,
                    Model_Stations[].class);

            List<Model_Stations> favoriteList = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Model_Stations>(favoriteList);
        }
        return (ArrayList<Model_Stations>) favorites;
    }
}
