/*
 * Manages favorite stations and a count in the default shared preferences through a shared, lazily
 * created instance. Favorites are stored as one Gson JSON array under their own key. Every add,
 * remove or membership check reads the full list with getFavorites, works on that copy, and writes
 * the whole list back with saveFavorites.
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

public class MyPreference {

    private int count = 0;

    /**
     * Returns 1 when the count was never set; AdPreference.Getcount reads the same key but
     * defaults to 0.
     */
    public int getCount() {
        return  mPreferences.getInt("count", 1);
    }

    public void setCount(int i) {
        editor = mPreferences.edit();
        editor.putInt("count", i);
        editor.commit();
    }

    private static final String FAVORITES = "favorite";
    private static MyPreference instance = null;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor editor;
    private Context context;

    private MyPreference(Context context) {
        if (context != null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        }
    }

    /**
     * Recreated when missing or when it was built with a null context.
     */
    public static MyPreference getInstance(Context context) {
        if (instance == null || instance.context == null){
            instance = new MyPreference(context);
        }
        return instance;
    }

    public void saveFavorites(Context context, List<Model_Stations> favorites) {
        Gson gson = new Gson();
        Log.d("LOGG","SAVED REmoved");

        String jsonFavorites = gson.toJson(favorites);

        editor = mPreferences.edit();
        editor.putString(FAVORITES, jsonFavorites);
        editor.commit();
    }

    /**
     * Appends without checking membership, so adding a station twice stores it twice. It starts a
     * new list when none is saved.
     */
    public void addFavorite(Context context, Model_Stations model) {
        List<Model_Stations> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<Model_Stations>();
        favorites.add(model);
        saveFavorites(context, favorites);
    }

    /**
     * Reads through the context held by the instance and matches with Model_Stations.equals. It
     * also returns false when no list is saved.
     */
    public boolean  isFavorite(Model_Stations model_stations){

        ArrayList<Model_Stations> favorites = getFavorites(context);
        boolean fav = false;
        if (favorites!=null){
            if (favorites.contains(model_stations)) {
                fav =  true;
            } else {
                fav =  false;
            }
        }
        return fav;
    }


    /**
     * Removes only the first equal entry, and does nothing when no list is saved.
     */
    public void removeFavorite(Context context, Model_Stations model) {
        ArrayList<Model_Stations> favorites = getFavorites(context);
        if (favorites != null) {
            favorites.remove(model);
            Log.d("favorite lis",favorites.toString());
            saveFavorites(context, favorites);
        }
    }

    /**
     * Returns null until something is saved; otherwise it returns a fresh mutable copy, which
     * addFavorite and removeFavorite edit before saving.
     */
    public ArrayList<Model_Stations> getFavorites(Context context) {
        List<Model_Stations> favorites = null;
        if (mPreferences.contains(FAVORITES)) {
            String jsonFavorites = mPreferences
                    .getString(FAVORITES, null);
            Gson gson = new Gson();
            Model_Stations[] favoriteItems = gson.fromJson(jsonFavorites,
                    Model_Stations[].class);

            List<Model_Stations> favoriteList = Arrays.asList(favoriteItems);
            favorites = new ArrayList<Model_Stations>(favoriteList);
        }
        return (ArrayList<Model_Stations>) favorites;
    }


}
