/*
 * Shows the now-playing screen for a radio stream and drives playback through RadiophonyService,
 * starting Notification_Service again after most state changes. onCreate binds the views, loads a
 * banner ad, registers a play/pause receiver, picks a station list from the launching intent's
 * "from" extra, and then fills the screen from the service's playing station. State is shared
 * through static fields in Constant: the list position, streaming and image URLs, station, artist
 * and album names, and the IS_PLAYING flag, which the buttons and the play/pause receiver toggle.
 * Stream titles from the metadata manager are split into artist and track, which feed a track-info
 * web query whose album image replaces the artwork. Forward and back wrap around the list, and a
 * local timer broadcast ends the whole process once the sleep counter reports it has finished.
 */
package com.fenlalix.fmradiostationdetroitmichiganradioapp.Activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlalix.fmradiostationdetroitmichiganradioapp.Constants.Constant;
import com.fenlalix.fmradiostationdetroitmichiganradioapp.Model.Model_Stations;
import com.fenlalix.fmradiostationdetroitmichiganradioapp.R;
import com.fenlalix.fmradiostationdetroitmichiganradioapp.Services.Notification_Service;
import com.fenlalix.fmradiostationdetroitmichiganradioapp.Services.RadiophonyService;
import com.fenlalix.fmradiostationdetroitmichiganradioapp.Utility.Blur;
import com.fenlalix.fmradiostationdetroitmichiganradioapp.Utility.ListPreference;
import com.fenlalix.fmradiostationdetroitmichiganradioapp.Utility.MyPreference;
import com.fenlalix.fmradiostationdetroitmichiganradioapp.Utility.SleepCounter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.vodyasov.amr.AudiostreamMetadataManager;
import com.vodyasov.amr.OnNewMetadataListener;
import com.vodyasov.amr.UserAgent;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_station, iv_background;
    TextView tv_station_name, tv_artist;
    ImageView iv_playpause, iv_forward, iv_backward, iv_fav, iv_alarm;
    TextView tv_album;
    Model_Stations station;
    List<Model_Stations> list_stations;
    /**
     * Read once when the activity object is built; SetMetaData compares it with KitKat to choose
     * between live stream titles and a static station name.
     */
    int currentapiVersion = Build.VERSION.SDK_INT;
    Toolbar toolbar;
    PlayPause reciever_playpause;
    /**
     * Action name for the local broadcast that SleeperTimeBroadcast listens to; onResume registers
     * for it only when the preference count is 1.
     */
    public static String MESSAGE_TIMER = "player";
    /**
     * Action name of the system-wide broadcast that PlayPause receives; each such broadcast
     * toggles playback through HandlePlayPause.
     */
    public static String RECIEVER_NOTI_PLAYPAUSE = "hello1";
    SleeperTimeBroadcast mSTimeBroadcast;

    @Override
    public void onBackPressed() {
        // Sets the shared is_destroy flag before starting Notification_Service, so the flag is
        // already true when the service is started. The toolbar's back arrow also routes here, so
        // both exits take this path.
        super.onBackPressed();
        Constant.is_destroy = true;
        Intent service = new Intent(this, Notification_Service.class);
        startService(service);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player);
        // init must run first because every later step reads views found here. GetStationList must
        // come before SetMusicData, which indexes list_stations at CURRENT_POSITION.
        init();
        LoadAd();
        SetToolBar();

        RegisterReciever();
        GetStationList();
        SetListeners();
        SetMusicData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.is_destroy = true;
        // Pairs with the registerReceiver call in RegisterReciever, made once in onCreate.
        unregisterReceiver(reciever_playpause);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver is made on each resume, replacing the last one. It is registered with the
        // local broadcast manager only when the preference count is 1, for the timer's end message.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        mSTimeBroadcast = new SleeperTimeBroadcast();
        // Clears the shared home-pressed flag each time the screen comes back to the front.
        Constant.HOME_PRESSED = false;
        if (MyPreference.getInstance(this).getCount() == 1) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .registerReceiver(mSTimeBroadcast, new IntentFilter(MESSAGE_TIMER));
        }

    }

    public void init() {
        toolbar = findViewById(R.id.toolbar);
        iv_station = findViewById(R.id.iv_station);
        iv_background = findViewById(R.id.iv_background);
        tv_station_name = findViewById(R.id.tv_station_name);
        tv_artist = findViewById(R.id.tv_artist);
        iv_playpause = findViewById(R.id.iv_playupause);
        iv_forward = findViewById(R.id.iv_forward);
        iv_backward = findViewById(R.id.iv_backward);
        iv_fav = findViewById(R.id.iv_fav);
        iv_alarm = findViewById(R.id.iv_alarm);
        tv_album = findViewById(R.id.tv_album);
        // Marks the player as alive again in the shared flag that onBackPressed and onDestroy set
        // to true.
        Constant.is_destroy = false;

    }


    public void SetToolBar() {

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayerActivity.this.onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Music Player");
    }

    public void SetListeners() {
        iv_playpause.setOnClickListener(this);
        iv_alarm.setOnClickListener(this);
        iv_backward.setOnClickListener(this);
        iv_forward.setOnClickListener(this);
        iv_fav.setOnClickListener(this);
        Constant.is_destroy = false;

    }

    public void GetStationList() {

        String from = getIntent().getStringExtra("from");
        // The launching intent must carry a "from" extra; a missing extra leaves from null, and
        // equalsIgnoreCase then throws. "play" reopens the current session, "fav" uses the stored
        // favorites, and any other value uses the full stored list.
        if (from.equalsIgnoreCase("play")) {

            list_stations = ListPreference.getInstance(this).getList(this);
            // Restores the labels from the values last saved in Constant, so a reopened player
            // shows the current song before any new stream title arrives.
            tv_artist.setText(Constant.ARTIST_NAME);
            tv_album.setText(Constant.ALBUM_NAME);
            tv_station_name.setText(Constant.RADIO_STATION_NAME);
            Constant.STOP = true;
            Log.d("hello", "null");
        } else if (from.equalsIgnoreCase("fav")) {
            list_stations = MyPreference.getInstance(this).getFavorites(this);
        } else {
            list_stations = ListPreference.getInstance(this).getList(this);
        }
    }

    public void SetMusicData() {
        // Nothing on screen changes when the service has no playing station. Otherwise both
        // branches load the same artwork, favorite star and metadata; they differ only in the
        // button icon and in the paused branch also pausing the service.
        station = RadiophonyService.getInstance().getPlayingRadioStation();
        if (station != null) {
            if (Constant.IS_PLAYING) {
                iv_playpause.setImageResource(R.drawable.pause_btn);
                // Loads the same image twice: plain into the station view and blurred at radius 25
                // into the background.
                Picasso.with(this).load(Constant.IMAGE_URL).into(iv_station);
                Picasso.with(this).load(Constant.IMAGE_URL).transform(new Blur(this, 25)).into(iv_background);
                // Assumes CURRENT_POSITION is a valid index into whichever list GetStationList
                // chose.
                if (MyPreference.getInstance(this).isFavorite(list_stations.get(Constant.CURRENT_POSITION)))
                    iv_fav.setImageResource(R.drawable.star_fill);
                else
                    iv_fav.setImageResource(R.drawable.star);
                SetMetaData(Constant.STREAMING_URL);
            } else {
                iv_playpause.setImageResource(R.drawable.play_btn);
                RadiophonyService.getInstance().pause();
                Picasso.with(this).load(Constant.IMAGE_URL).into(iv_station);
                Picasso.with(this).load(Constant.IMAGE_URL).transform(new Blur(this, 25)).into(iv_background);
                if (MyPreference.getInstance(this).isFavorite(list_stations.get(Constant.CURRENT_POSITION)))
                    iv_fav.setImageResource(R.drawable.star_fill);
                else
                    iv_fav.setImageResource(R.drawable.star);
                SetMetaData(Constant.STREAMING_URL);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.sharemenu, menu);
        MenuItem item = menu.findItem(R.id.action_share);

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_share) {
                    Share();
                }
                // Returning false leaves the click unconsumed, so the activity's normal menu
                // handling still receives it after Share runs.
                return false;
            }
        });
        return true;
    }

    public void Share() {

        String station_name = tv_station_name.getText().toString();
        String song_title = tv_artist.getText().toString() + " - " + tv_album.getText().toString();
        String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String shareText = " I am Listening to " + song_title + " on " + station_name;
        shareText = shareText + ".You too can listen by using this app: " + link;
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    public void RegisterReciever() {
        reciever_playpause = new PlayPause();
        // Registered with the context, not the local broadcast manager, so a broadcast from
        // outside this activity, such as one sent from a notification, can reach it.
        registerReceiver(reciever_playpause, new IntentFilter(
                PlayerActivity.RECIEVER_NOTI_PLAYPAUSE));
    }


    public void SetMetaData(String URL) {
        // Only above KitKat (API 19) is the stream's metadata read; on older versions the station
        // name comes from the list and the artist and album labels are cleared.
        if (currentapiVersion > Build.VERSION_CODES.KITKAT) {
            Uri uri = Uri.parse(URL);
            OnNewMetadataListener listener = new OnNewMetadataListener() {


                @Override
                public void onNewHeaders(String stringUri, List<String> name, List<String> desc, List<String> genre, List<String> bitrate, List<String> website) {

                }

                @Override
                public void onNewStreamTitle(String stringUri, String streamTitle) {
                    Log.d("title2", streamTitle);
                    String title;

                    if (streamTitle.contains("http")) {
                        // Drops every http or https token and one following whitespace character,
                        // then any "StreamUrl=" marker left behind, so only the readable title
                        // stays.
                        title = streamTitle.replaceAll("https?://\\S+\\s?", "");
                        Log.d("title", title);
                        if (title.contains("StreamUrl=")) {
                            title = title.replace("StreamUrl=", "");
                            Log.d("title1", title);
                        }
                    } else {
                        if (streamTitle.contains("StreamUrl=")) {
                            title = streamTitle.replace("StreamUrl=", "");
                        } else {
                            title = streamTitle;
                        }
                    }
                    // IS_PLAYING is read when each title arrives, not when the listener is set, so
                    // titles that arrive while paused leave the screen untouched.
                    if (Constant.IS_PLAYING) {
                        tv_station_name.setText(Constant.RADIO_STATION_NAME);
                        Intent service = new Intent(PlayerActivity.this, Notification_Service.class);
                        PlayerActivity.this.startService(service);

                        // Stream titles come as "artist - track"
                        if (title.contains("-")) {
                            // Splits at the first hyphen only. "Foo - Bar" gives artist "Foo " and
                            // album " Bar", and "A-B-C" gives "A" and "B-C"; the spaces stay in
                            // the labels and in Constant and are trimmed only in AlbumArtParsing.
                            String artist_name = title.substring(0, title.indexOf('-'));
                            String album_name = title.substring(title.indexOf('-') + 1, title.length());
                            Constant.ARTIST_NAME = artist_name;
                            Constant.ALBUM_NAME = album_name;
                            tv_artist.setText(artist_name);
                            tv_album.setText(album_name);
                            try {
                                // URLEncoder.encode with "UTF-8" does not throw in practice,
                                // because every Java platform must support UTF-8.
                                AlbumArtParsing(artist_name, album_name);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            tv_artist.setText("");
                            tv_album.setText("");
                        }


                    }

                }
            };

            // Starts reading metadata from the current stream URL; each new title comes back
            // through onNewStreamTitle above.
            AudiostreamMetadataManager.getInstance()
                    .setUri(uri)
                    .setOnNewMetadataListener(listener)
                    .setUserAgent(UserAgent.WINDOWS_MEDIA_PLAYER)
                    .start();
        } else {
            tv_station_name.setText(list_stations.get(Constant.CURRENT_POSITION).getStation_name());
            tv_artist.setText("");
            tv_album.setText("");
        }
    }

    private void AlbumArtParsing(String artistName, String TrackName) throws UnsupportedEncodingException {
        // Trims and URL-encodes both names so that spaces and symbols are safe in the query
        // string, for example "Foo " becomes "Foo" and "Bar Baz" becomes "Bar+Baz".
        artistName = artistName.trim();
        TrackName = TrackName.trim();
        String query_artists = URLEncoder.encode(artistName, "UTF-8");
        String query_track = URLEncoder.encode(TrackName, "UTF-8");
        String apiUrl = Constant.LAST_FM_URL + "?method=track.getinfo&api_key=" + Constant.LAST_FM_KEY + "&artist=" + query_artists + "&track=" + query_track + "&format=json";

        AsyncHttpClient client = new AsyncHttpClient();
        // Asynchronous; a failed request changes nothing and keeps the current artwork.
        client.post(apiUrl, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                System.out.println("----response album art 111----" + responseString);
                try {
                    JSONObject jobject = new JSONObject(responseString);
                    String track = jobject.getString("track");

                    JSONObject jsontrack = new JSONObject(track);
                    // Tests the raw track JSON text for the word "album", so the check passes if
                    // that word appears anywhere inside the track object, not only as a key.
                    if (track.contains("album")) {

                        String album = jsontrack.getString("album");
                        JSONObject json = new JSONObject(album);
                        JSONArray jsonArray = json.getJSONArray("image");
                        // Takes the third entry (index 2) of the album's image array. A missing
                        // key, or an array with fewer than three entries, throws JSONException and
                        // falls through to the catch below.
                        String image_url = jsonArray.getJSONObject(2).getString("#text");
                        // An empty image URL is ignored, so the station artwork stays and
                        // Constant.IMAGE_URL keeps its old value.
                        if (station != null && !image_url.isEmpty()) {
                            Constant.IMAGE_URL = image_url;
                            Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).into(iv_station);
                            Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).transform(new Blur(PlayerActivity.this, 25)).into(iv_background);

                            Constant.IMAGE_URL = image_url;
                            Intent service = new Intent(PlayerActivity.this, Notification_Service.class);
                            PlayerActivity.this.startService(service);
                        }
                        System.out.println("----response album art----" + image_url);
                    }
                } catch (JSONException e) {
                    // On any parse error, reloads the current Constant.IMAGE_URL into both views
                    // and still starts the notification service.
                    Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).into(iv_station);
                    Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).transform(new Blur(PlayerActivity.this, 25)).into(iv_background);

                    Intent service = new Intent(PlayerActivity.this, Notification_Service.class);
                    PlayerActivity.this.startService(service);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_playupause:
                HandlePlayPause();
                break;
            case R.id.iv_fav:
                AddFavourite();
                break;
            case R.id.iv_backward:
                SetPrevious();
                break;
            case R.id.iv_forward:
                SetNext();
                break;
            case R.id.iv_alarm:
                SetAlarm();
                break;
        }
    }


    public void LoadAd() {
        // The banner ad unit id string resource is passed to MobileAds.initialize, and one banner
        // request is then loaded into the adView.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void HandlePlayPause() {
        if (Constant.IS_PLAYING) {
            // Pausing: stops the service's playback, shows the play icon and clears the shared
            // flag before starting the notification service.
            RadiophonyService.getInstance().pause();
            iv_playpause.setImageResource(R.drawable.play_btn);
            Constant.IS_PLAYING = false;
            Intent service = new Intent(this, Notification_Service.class);
            startService(service);
        } else {
            // Resuming: starts the radio service and metadata reading, and sets IS_PLAYING only
            // afterwards. Titles checked later by the metadata listener therefore see true.
            Intent radio = new Intent(this, RadiophonyService.class);
            startService(radio);

            iv_playpause.setImageResource(R.drawable.pause_btn);
            SetMetaData(Constant.STREAMING_URL);
            Constant.IS_PLAYING = true;
            Intent service = new Intent(this, Notification_Service.class);
            startService(service);
        }
    }

    public void SetAlarm() {
        Intent sleeper = new Intent(this, SleeperActivity.class);
        startActivity(sleeper);
    }

    public void SetNext() {
        int position = Constant.CURRENT_POSITION;
        position++;
        // Wraps past the end to the first station: with 5 stations and position 4, the next
        // position is 5, which becomes 0. The list must not be empty, because get(0) on an empty
        // list throws.
        if (position >= list_stations.size()) {
            position = 0;
            Constant.CURRENT_POSITION = position;
        }

        Constant.STREAMING_URL = list_stations.get(position).getStreaming_url();
        // HLS playlist URLs (.m3u8) hide the artist and album labels; all other URLs show them.
        if (list_stations.get(position).getStreaming_url().endsWith(".m3u8")) {
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        } else {
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }
        Intent radio = new Intent(this, RadiophonyService.class);
        startService(radio);
        // The service is started first and then handed the new station; the meaning of the third
        // argument, 1, is not shown here.
        RadiophonyService.initialize(this, list_stations.get(position), 1);
        // CURRENT_POSITION and IMAGE_URL must be updated before SetMusicData, which reads both for
        // the favorite star and the artwork.
        Constant.CURRENT_POSITION = position;
        Constant.RADIO_STATION_NAME = "";
        Constant.IMAGE_URL = list_stations.get(position).getImage_url();
        Constant.RADIO_STATION_NAME = list_stations.get(position).station_name;
        tv_station_name.setText(Constant.RADIO_STATION_NAME);

        SetMusicData();
        Intent service = new Intent(this, Notification_Service.class);
        startService(service);
    }

    public void SetPrevious() {

        int position = Constant.CURRENT_POSITION;
        position--;
        // Wraps before the start to the last station: with 5 stations and position 0, the previous
        // position is -1, which becomes 4.
        if (position < 0) {
            position = list_stations.size() - 1;
            Constant.CURRENT_POSITION = position;
        }


        Constant.STREAMING_URL = list_stations.get(position).getStreaming_url();
        if (list_stations.get(position).getStreaming_url().endsWith(".m3u8")) {
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        } else {
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }
        Intent radio = new Intent(this, RadiophonyService.class);
        startService(radio);
        RadiophonyService.initialize(this, list_stations.get(position), 1);
        Constant.CURRENT_POSITION = position;
        // The same update as in SetNext, made before SetMusicData for the same reason.
        Constant.IMAGE_URL = list_stations.get(position).getImage_url();
        Constant.RADIO_STATION_NAME = "";
        Constant.RADIO_STATION_NAME = list_stations.get(position).station_name;
        tv_station_name.setText(Constant.RADIO_STATION_NAME);

        SetMusicData();
        Intent service = new Intent(this, Notification_Service.class);
        startService(service);

    }


    public void AddFavourite() {
        // Builds a station from the shared Constant values rather than from list_stations, so the
        // favorite matches what is playing now. The star icon changes before the stored favorites
        // are changed.
        Model_Stations fav_station = new Model_Stations();
        fav_station.station_name = Constant.RADIO_STATION_NAME;
        fav_station.image_url = Constant.IMAGE_URL;
        fav_station.streaming_url = Constant.STREAMING_URL;
        if (MyPreference.getInstance(this).isFavorite(fav_station)) {
            iv_fav.setImageResource(R.drawable.star);
            MyPreference.getInstance(this).removeFavorite(this, fav_station);
        } else {
            iv_fav.setImageResource(R.drawable.star_fill);
            MyPreference.getInstance(this).addFavorite(this, fav_station);
        }
    }

    /**
     * Every broadcast toggles playback, so two broadcasts in a row pause and then resume.
     */
    public class PlayPause extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("----playpause Event-----");
            System.out.println("----playpause value-----" + Constant.IS_PLAYING);
            HandlePlayPause();

        }
    }

    /**
     * Cancels the notification with id 2 through the system notification manager.
     */
    public void clearNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(2);
    }

    /**
     * Receives the local timer message only while onResume has it registered.
     */
    private class SleeperTimeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the sleep counter reports it has finished, the notification is cleared, every
            // activity in the task is finished and the process is killed. Otherwise it only logs.
            if (SleepCounter.timer_finished) {
                /*
                 * Calling System.exit() with a 0 argument terminates the JVM
                 * gracefully.
                 */
                clearNotification();
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                Log.d("finish!", "finish!");
            }

        }

    }


}
