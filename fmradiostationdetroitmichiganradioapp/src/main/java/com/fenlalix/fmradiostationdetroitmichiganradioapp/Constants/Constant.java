package com.fenlalix.fmradiostationdetroitmichiganradioapp.Constants;

/**
 * Shared playback state and settings, read and written by the screens, the services and the
 * notification. The addresses are settings: runs point them at another server.
 */
public class Constant {

    public static String API_URL = "http://app-maker.example/fmradiostationdetroitmichiganradioapp/stations.xml";
    public static String LAST_FM_URL = "http://ws.audioscrobbler.com/2.0/";
    public static String LAST_FM_KEY = "";

    public static boolean IS_PLAYING = false;
    public static boolean STOP = false;
    public static boolean HOME_PRESSED = false;
    public static boolean is_destroy = false;

    public static int CURRENT_POSITION = 0;
    public static String STREAMING_URL = "";
    public static String IMAGE_URL = "";
    public static String RADIO_STATION_NAME = "";
    public static String ARTIST_NAME = "";
    public static String ALBUM_NAME = "";
}
