/*
 * Drives one MediaPlayer held in static state: initialize records the station and, for type 1,
 * play releases any earlier player and prepares a new one asynchronously, starting it once ready.
 * The prepared flag guards resume and pause, because MediaPlayer start, pause and isPlaying calls
 * are not valid before preparation completes. A service start only resumes a prepared, paused
 * stream; it never begins a new one.
 */
package com.miveza.radiotimounhaitifm.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.miveza.radiotimounhaitifm.Model.Model_Stations;

import java.io.IOException;

/**
 * Plays the current station's stream. The player and the station are kept for the whole process,
 * so the screens can pause and ask for the station before the service has started.
 */
public class RadiophonyService extends Service {

    private static RadiophonyService instance;
    private static MediaPlayer mediaPlayer;
    private static boolean prepared;
    private static Model_Stations playingStation;

    /**
     * Returns the running service once onCreate has run; before that it returns an object made
     * here, whose pause and getPlayingRadioStation still work because they only use the static
     * fields.
     */
    public static RadiophonyService getInstance() {
        if (instance == null) {
            instance = new RadiophonyService();
        }
        return instance;
    }

    /**
     * Makes station the playing one; type 1 starts its stream at once.
     */
    public static void initialize(Context context, Model_Stations station, int type) {
        playingStation = station;
        if (type == 1) {
            play(station.getStreaming_url());
        }
    }

    private static void play(String url) {
        if (mediaPlayer != null) {
            // Releasing first keeps one stream at a time and frees the old native player.
            mediaPlayer.release();
        }
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once and playback begins in onPrepared; an IOException from
            // setDataSource is only logged, leaving prepared false so pause and resume do nothing.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.d("RadiophonyService", "cannot play " + url, e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * A start resumes the current station.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        return START_NOT_STICKY;
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public Model_Stations getPlayingRadioStation() {
        return playingStation;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
