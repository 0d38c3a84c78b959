/*
 * Shows the now-playing screen for a radio stream and lets the user play, pause, step through a
 * station list, mark a favourite, share the current song and open a sleep timer. Most state is
 * kept in static fields of Constant, such as the playing flag, list position, streaming and image
 * URLs, and station, artist and album names. This activity reads and writes those fields and
 * starts RadiophonyService or Notification_Service after most changes. On newer Android versions,
 * a metadata reader on the stream delivers titles that are split into artist and track, shown on
 * screen, and sent to a track-info web API to fetch album art. A local broadcast from the sleep
 * timer can finish the task and end the process.
 */
package com.miveza.radioactiveskane.Activities;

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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.miveza.radioactiveskane.Constants.Constant;
import com.miveza.radioactiveskane.Model.Model_Stations;
import com.miveza.radioactiveskane.R;
import com.miveza.radioactiveskane.Services.Notification_Service;
import com.miveza.radioactiveskane.Services.RadiophonyService;
import com.miveza.radioactiveskane.Utility.Blur;
import com.miveza.radioactiveskane.Utility.ListPreference;
import com.miveza.radioactiveskane.Utility.MyPreference;
import com.miveza.radioactiveskane.Utility.SleepCounter;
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
    Toolbar toolbar;
    ImageView iv_station, iv_background, iv_playpause, iv_forward, iv_backward, iv_fav, iv_alarm;
    TextView tv_station_name, tv_artist, tv_album;
    /**
     * Station list chosen by GetStationList and indexed with Constant.CURRENT_POSITION, so that
     * shared position must be in range for whichever list was loaded.
     */
    List<Model_Stations> list_stations;
    /**
     * Station that RadiophonyService reported at the last SetMusicData call; AlbumArtParsing only
     * swaps images while it is non-null.
     */
    Model_Stations station;
    PlayPause reciever_playpause;
    /**
     * SDK level read once when the activity object is created; SetMetaData compares it against
     * KITKAT.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    SleeperTimeBroadcast mSTimeBroadcast;
    /**
     * Action string that PlayPause is registered for in RegisterReciever; any broadcast carrying
     * it toggles playback through HandlePlayPause.
     */
    public static String RECIEVER_NOTI_PLAYPAUSE = "hello1";
    /**
     * Action for the local broadcast that SleeperTimeBroadcast handles; the receiver is only
     * registered in onResume when the stored count is 1.
     */
    public static String MESSAGE_TIMER = "player";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The destroy flag is set before Notification_Service is started, so the service sees the
        // new value if it reads it.
        Constant.is_destroy = true;
        startService(new Intent(this, Notification_Service.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player);
        // init must run first because every later step uses the views it looks up, and
        // GetStationList must come before SetMusicData, which indexes list_stations.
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
        // Each receiver is removed from the place it was registered: reciever_playpause from the
        // activity context in onCreate, mSTimeBroadcast from the local broadcast manager in
        // onResume.
        unregisterReceiver(reciever_playpause);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops the receiver from any earlier resume before a fresh one is made, so at most one
        // SleeperTimeBroadcast is registered at a time.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        mSTimeBroadcast = new SleeperTimeBroadcast();
        Constant.HOME_PRESSED = false;
        // Unless the stored count is exactly 1, the new receiver is left unregistered and timer
        // messages are ignored until a later resume.
        if (MyPreference.getInstance(this).getCount() == 1) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast, new IntentFilter(MESSAGE_TIMER));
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
        // Clears the shared destroy flag that onBackPressed and onDestroy set, since this screen
        // is live again.
        Constant.is_destroy = false;


    }

    public void SetToolBar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar arrow goes through onBackPressed, so it also sets the destroy flag and
        // starts Notification_Service, just like the hardware back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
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
        // The "from" extra must be present. "play" loads the full list, restores the last station,
        // artist and album names from Constant and sets Constant.STOP; "fav" loads saved
        // favourites; any other value loads the full list.
        String from = getIntent().getStringExtra("from");
        if (from.equalsIgnoreCase("play")) {
            list_stations = ListPreference.getInstance(this).getList(this);
            tv_artist.setText(Constant.ARTIST_NAME);
            tv_album.setText(Constant.ALBUM_NAME);
            tv_station_name.setText(Constant.RADIO_STATION_NAME);
            Constant.STOP = true;
            Log.d("hello", "null");

        } else if (from.equalsIgnoreCase("fav"))
            list_stations = MyPreference.getInstance(this).getFavorites(this);
        else
            list_stations = ListPreference.getInstance(this).getList(this);


    }


    public void SetMusicData() {
        // Only the service's current station decides whether anything is drawn; with no playing
        // station, the labels keep whatever GetStationList set.
        station = RadiophonyService.getInstance().getPlayingRadioStation();


        if (station != null) {
            // Both branches draw the same image, blurred background, favourite star and metadata;
            // the paused branch also shows the play icon and tells the service to pause.
            if (Constant.IS_PLAYING) {
                iv_playpause.setImageResource(R.drawable.pause_btn);

                Picasso.with(this).load(Constant.IMAGE_URL).into(iv_station);
                Picasso.with(this).load(Constant.IMAGE_URL).transform(new Blur(this, 25)).into(iv_background);

                // Favourite state is checked against the list entry at the shared position, not
                // against the station returned by the service.
                if (MyPreference.getInstance(this).isFavorite(list_stations.get(Constant.CURRENT_POSITION))) {
                    iv_fav.setImageResource(R.drawable.star_fill);
                } else {
                    iv_fav.setImageResource(R.drawable.star);
                }

                SetMetaData(Constant.STREAMING_URL);

            } else {
                iv_playpause.setImageResource(R.drawable.play_btn);
                RadiophonyService.getInstance().pause();
                Picasso.with(this).load(Constant.IMAGE_URL).into(iv_station);
                Picasso.with(this).load(Constant.IMAGE_URL).transform(new Blur(this, 25)).into(iv_background);

                if (MyPreference.getInstance(this).isFavorite(list_stations.get(Constant.CURRENT_POSITION))) {
                    iv_fav.setImageResource(R.drawable.star_fill);
                } else {
                    iv_fav.setImageResource(R.drawable.star);
                }
                SetMetaData(Constant.STREAMING_URL);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sharemenu, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Returns false so the click is not marked as consumed by this listener.
                if (menuItem.getItemId() == R.id.action_share)
                    Share();
                return false;
            }
        });
        return true;
    }

    public void Share() {
        String station_name = tv_station_name.getText().toString();
        String song_title = tv_artist.getText().toString() + " - " + tv_album.getText().toString();
        String link = "https://play.google.com/store/apps/details?id=com.miveza.radioactiveskane";
        String body1 = " I am Listening to " + song_title + " on " + station_name;
        String body2 = ".You too can listen by using this app: " + link;

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, body1 + body2);

        startActivity(Intent.createChooser(share, "Share via"));
    }

    public void RegisterReciever() {
        reciever_playpause = new PlayPause();
        // Registered on the activity context rather than through LocalBroadcastManager, so
        // broadcasts sent with this action from outside the local manager reach it.
        registerReceiver(reciever_playpause, new IntentFilter(RECIEVER_NOTI_PLAYPAUSE));
    }

    public class PlayPause extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("----playpause Event-----");
            System.out.println("----playpause value-----" + Constant.IS_PLAYING);
            HandlePlayPause();
        }

    }


    /**
     * Above KITKAT, this starts reading stream metadata for the given URL; at or below it, the
     * method only shows the station name at the shared position and blanks artist and album.
     */
    public void SetMetaData(String url) {


        if (currentapiVersion > Build.VERSION_CODES.KITKAT) {

            Uri uri = Uri.parse(url);
            // Header callbacks are ignored; only stream titles update the screen.
            OnNewMetadataListener l = new OnNewMetadataListener() {
                @Override
                public void onNewHeaders(String stringUri, List<String> name, List<String> desc, List<String> genre, List<String> bitrate, List<String> website) {
                }

                @Override
                public void onNewStreamTitle(String streamUri, String streamTitle) {

                    Log.d("title2",streamTitle);
                    // strip embedded links and "StreamUrl=" tags from the stream title
                    if (streamTitle.contains("http")) {
                        streamTitle=streamTitle.replaceAll("https?://\\S+\\s?", "");
                        Log.d("title",streamTitle);
                        if (streamTitle.contains("StreamUrl=")){
                            streamTitle=streamTitle.replace("StreamUrl=","");
                            Log.d("title1",streamTitle);
                        }
                    } else if (streamTitle.contains("StreamUrl=")) {
                        streamTitle=streamTitle.replace("StreamUrl=","");
                    }


                        // IS_PLAYING is read when each title arrives, not when the listener is set
                        // up, so titles that arrive while paused leave the labels untouched.
                        if (Constant.IS_PLAYING) {
                            tv_station_name.setText(Constant.RADIO_STATION_NAME);
                            startService(new Intent(PlayerActivity.this, Notification_Service.class));

                            if (streamTitle.contains("-")) {
                                // Splits at the first dash only: "Artist - Song - Live" gives
                                // artist "Artist " and album " Song - Live". The spaces stay in
                                // the labels and in Constant; AlbumArtParsing trims its own
                                // copies.
                                String artist_name = streamTitle.substring(0, streamTitle.indexOf('-'));
                                String album_name = streamTitle.substring(streamTitle.indexOf('-') + 1, streamTitle.length());

                                Constant.ARTIST_NAME = artist_name;
                                Constant.ALBUM_NAME = album_name;

                                tv_artist.setText(artist_name);
                                tv_album.setText(album_name);

                                try {
                                    AlbumArtParsing(artist_name, album_name);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A title with no dash blanks both labels but leaves
                                // Constant.ARTIST_NAME and ALBUM_NAME at their earlier values.
                                tv_artist.setText("");
                                tv_album.setText("");

                            }
                        }


                }
            };
            // Uses the AudiostreamMetadataManager singleton; each call sets the URI, listener and
            // user agent again before starting it.
            AudiostreamMetadataManager.getInstance().setUri(uri).setOnNewMetadataListener(l).setUserAgent(UserAgent.WINDOWS_MEDIA_PLAYER).start();

        } else {
            tv_station_name.setText(list_stations.get(Constant.CURRENT_POSITION).getStation_name());
            tv_artist.setText("");
            tv_album.setText("");

        }


    }


    /**
     * Trims both names, URL-encodes them as UTF-8, builds a track.getinfo query against
     * Constant.LAST_FM_URL and posts it asynchronously; the results arrive in the handler
     * callbacks after this method returns.
     */
    private void AlbumArtParsing(String artistName, String albumName) throws UnsupportedEncodingException {
        artistName = artistName.trim();
        albumName = albumName.trim();

        // Encoding turns spaces into plus signs, so "Daft Punk" becomes "Daft+Punk".
        String artist_name = URLEncoder.encode(artistName, "UTF-8");
        String album_name = URLEncoder.encode(albumName, "UTF-8");
        String apiUrl = Constant.LAST_FM_URL + "?method=track.getinfo&api_key=" + Constant.LAST_FM_KEY + "&artist=" + artist_name + "&track=" + album_name + "&format=json";
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(apiUrl, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                System.out.println("----response album art 111----" + responseString);

                try {


                    JSONObject response = new JSONObject(responseString);
                    String track = response.getString("track");

                    JSONObject trackObj = new JSONObject(track);


                    // Checks the raw track text for "album" before reading that field; a track
                    // without it skips the image update entirely.
                    if (track.contains("album")) {
                        String album = trackObj.getString("album");
                        JSONObject albumObj = new JSONObject(album);

                        JSONArray images = albumObj.getJSONArray("image");
                        // Takes the third entry of the image array; an array with fewer entries
                        // throws JSONException and falls through to the catch block.
                        JSONObject image = images.getJSONObject(2);
                        String image_url = image.getString("#text");

                        if (station != null) {
                            // An empty URL or a null station leaves both the current images and
                            // Constant.IMAGE_URL unchanged.
                            if (!image_url.isEmpty()) {

                                Constant.IMAGE_URL = image_url;
                                Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).into(iv_station);
                                Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).transform(new Blur(PlayerActivity.this, 25)).into(iv_background);
                                Constant.IMAGE_URL = image_url;
                                startService(new Intent(PlayerActivity.this, Notification_Service.class));
                            }
                        }
                        System.out.println("----response album art----" + image_url);

                    }


                } catch (JSONException e) {
                    // Any JSON error, such as a missing track, album, image or #text, redraws the
                    // current Constant.IMAGE_URL and starts Notification_Service instead.
                    Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).into(iv_station);
                    Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).transform(new Blur(PlayerActivity.this, 25)).into(iv_background);
                    startService(new Intent(PlayerActivity.this, Notification_Service.class));
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each control view shares this single handler; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.iv_alarm:
                SetAlarm();
                break;
            case R.id.iv_backward:
                SetPrevious();
                break;

            case R.id.iv_fav:
                AddFavourite();
                break;

            case R.id.iv_forward:
                SetNext();
                break;

            case R.id.iv_playupause:
                HandlePlayPause();
                break;
        }


    }

    public void LoadAd() {
        // The ad SDK is initialized before the banner request is built and loaded.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    public void HandlePlayPause() {
        // Toggles on the shared flag. Pausing calls the service's pause; playing starts
        // RadiophonyService, restarts metadata for Constant.STREAMING_URL and then sets the flag.
        // Both paths start Notification_Service last, after the flag holds its new value.
        if (Constant.IS_PLAYING) {

            RadiophonyService.getInstance().pause();
            iv_playpause.setImageResource(R.drawable.play_btn);
            Constant.IS_PLAYING = false;
            startService(new Intent(PlayerActivity.this, Notification_Service.class));
        } else {
            startService(new Intent(PlayerActivity.this, RadiophonyService.class));
            iv_playpause.setImageResource(R.drawable.pause_btn);
            SetMetaData(Constant.STREAMING_URL);
            Constant.IS_PLAYING = true;
            startService(new Intent(PlayerActivity.this, Notification_Service.class));

        }
    }

    public void SetAlarm() {
        Intent i = new Intent(PlayerActivity.this, SleeperActivity.class);
        startActivity(i);
    }

    public void SetNext() {
        int current_position = Constant.CURRENT_POSITION;
        current_position = current_position + 1;

        // Wraps past the end: with 5 stations at position 4, the next value is 5, which is at
        // least 5, so it becomes 0.
        if (current_position >= list_stations.size()) {
            current_position = 0;
            Constant.CURRENT_POSITION = current_position;
        }


        Constant.STREAMING_URL = list_stations.get(current_position).getStreaming_url();

        // Streams ending in .m3u8 hide the artist and album labels; other streams show them again.
        if(list_stations.get(current_position).getStreaming_url().endsWith(".m3u8")){
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        }else{
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }



        // Starts the service and then hands it the chosen station. The shared position, image URL
        // and name are updated after that but before SetMusicData, which reads them.
        startService(new Intent(PlayerActivity.this, RadiophonyService.class));
        RadiophonyService.initialize(this, list_stations.get(current_position), 1);
        Constant.CURRENT_POSITION = current_position;
        Constant.RADIO_STATION_NAME = "";

        Constant.IMAGE_URL = list_stations.get(current_position).getImage_url();
        Constant.RADIO_STATION_NAME = list_stations.get(current_position).station_name;

        tv_station_name.setText(Constant.RADIO_STATION_NAME);
        SetMusicData();
        startService(new Intent(PlayerActivity.this, Notification_Service.class));
    }


    public void SetPrevious() {
        int current_position = Constant.CURRENT_POSITION;
        current_position = current_position - 1;

        // Wraps before the start: from position 0, the value -1 becomes the last index, size - 1,
        // so the list must not be empty.
        if (current_position < 0) {
            current_position = list_stations.size() - 1;

            Constant.CURRENT_POSITION = current_position;

        }

        Constant.STREAMING_URL = list_stations.get(current_position).getStreaming_url();
        if(list_stations.get(current_position).getStreaming_url().endsWith(".m3u8")){
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        }else{
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }
        startService(new Intent(PlayerActivity.this, RadiophonyService.class));
        RadiophonyService.initialize(this, list_stations.get(current_position), 1);
        Constant.CURRENT_POSITION = current_position;
        Constant.IMAGE_URL = list_stations.get(current_position).getImage_url();
        Constant.RADIO_STATION_NAME = "";
        Constant.RADIO_STATION_NAME = list_stations.get(current_position).station_name;
        tv_station_name.setText(Constant.RADIO_STATION_NAME);
        SetMusicData();
        startService(new Intent(PlayerActivity.this, Notification_Service.class));


    }

    public void AddFavourite() {
        // Builds a station from the shared name, image and streaming URL instead of using the list
        // entry. MyPreference.isFavorite decides whether it matches a saved favourite, and the
        // star icon and stored favourites are flipped to the opposite state.
        Model_Stations station = new Model_Stations();
        station.station_name = Constant.RADIO_STATION_NAME;
        station.image_url = Constant.IMAGE_URL;
        station.streaming_url = Constant.STREAMING_URL;

        if (MyPreference.getInstance(this).isFavorite(station)) {
            iv_fav.setImageResource(R.drawable.star);
            MyPreference.getInstance(this).removeFavorite(PlayerActivity.this, station);
        } else {
            iv_fav.setImageResource(R.drawable.star_fill);
            MyPreference.getInstance(this).addFavorite(PlayerActivity.this, station);
        }
    }

    private class SleeperTimeBroadcast extends BroadcastReceiver {
        public SleeperTimeBroadcast() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every timer message reaches here. Only when SleepCounter reports the timer finished
            // does it clear the notification, finish each activity in the task and end the
            // process; otherwise it just logs.
            if (SleepCounter.timer_finished) {
                clearNotification();
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            } else {
                Log.d("finish!", "finish!");
            }
        }
    }

    public void clearNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification with this id is removed; any other notification the app has posted
        // stays.
        notificationManager.cancel(2);
    }


}
