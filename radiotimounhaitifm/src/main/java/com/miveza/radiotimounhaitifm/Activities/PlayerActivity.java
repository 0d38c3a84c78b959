/*
 * Runs the now-playing screen for a streaming radio station: play and pause, next and previous
 * station, a favorite toggle, sharing, and a link to the sleep timer. Most playback state lives in
 * static fields of Constant (position, stream and image URLs, names, IS_PLAYING), which
 * RadiophonyService and Notification_Service read too, so after each change the activity starts
 * Notification_Service again to refresh the notification. Stream titles come from
 * AudiostreamMetadataManager and are split at the first hyphen into artist and title. Those two
 * parts are then sent to a track-info web API to fetch cover art. A global broadcast from the
 * notification toggles playback, and a local broadcast ends the process once the sleep timer has
 * finished.
 */
package com.miveza.radiotimounhaitifm.Activities;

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
import com.miveza.radiotimounhaitifm.Constants.Constant;
import com.miveza.radiotimounhaitifm.Model.Model_Stations;
import com.miveza.radiotimounhaitifm.R;
import com.miveza.radiotimounhaitifm.Services.Notification_Service;
import com.miveza.radiotimounhaitifm.Services.RadiophonyService;
import com.miveza.radiotimounhaitifm.Utility.Blur;
import com.miveza.radiotimounhaitifm.Utility.ListPreference;
import com.miveza.radiotimounhaitifm.Utility.MyPreference;
import com.miveza.radiotimounhaitifm.Utility.SleepCounter;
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
    Model_Stations station;
    ImageView iv_station;
    ImageView iv_background;
    TextView tv_station_name;
    TextView tv_artist;
    ImageView iv_playpause;
    ImageView iv_forward;
    ImageView iv_backward;
    ImageView iv_fav;
    ImageView iv_alarm;
    TextView tv_album;
    /**
     * The SDK level is read once when the activity is built; SetMetaData compares it with KitKat
     * to decide whether stream metadata is fetched at all.
     */
    int currentapiVersion = Build.VERSION.SDK_INT;
    /**
     * Registered in RegisterReciever during onCreate and unregistered in onDestroy, so each
     * activity instance holds exactly one registration.
     */
    PlayPause reciever_playpause;
    /**
     * A sender must broadcast with exactly this action for PlayPause to fire.
     */
    public static String RECIEVER_NOTI_PLAYPAUSE = "hello1";

    /**
     * The list that next, previous and the favorite star index into with
     * Constant.CURRENT_POSITION; which list it is depends on the "from" extra read in
     * GetStationList.
     */
    List<Model_Stations> list_stations;

    /**
     * Action of the local broadcast that SleeperTimeBroadcast listens for.
     */
    public static String MESSAGE_TIMER = "player";

    /**
     * A new instance is created on every onResume, replacing the one from the previous resume.
     */
    SleeperTimeBroadcast mSTimeBroadcast;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the shared destroy flag before Notification_Service starts, so the service runs
        // with the flag already true once the screen is gone.
        Constant.is_destroy = true;
        startService(new Intent(PlayerActivity.this, Notification_Service.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player);
        // init must run first, because every later step uses the views it looks up.
        init();
        LoadAd();
        SetToolBar();
        RegisterReciever();
        // The station list must be loaded before SetMusicData, which indexes list_stations with
        // Constant.CURRENT_POSITION.
        GetStationList();
        SetListeners();
        SetMusicData();
    }


    // destroy reciever on destroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are removed here: the global one registered in RegisterReciever and the
        // local one registered in onResume.
        Constant.is_destroy = true;
        unregisterReceiver(reciever_playpause);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver from the previous resume is dropped before a new one is made, so repeated
        // resumes do not stack registrations on the local broadcast manager.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        mSTimeBroadcast = new SleeperTimeBroadcast();
        Constant.HOME_PRESSED = false;
        // The timer receiver is only registered when the stored count equals 1; otherwise the new
        // instance is created but never listens.
        if(MyPreference.getInstance(this).getCount()==1){
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast, new IntentFilter(MESSAGE_TIMER));
        }
    }

    public void init() {
        toolbar     = findViewById(R.id.toolbar);
        iv_station  = findViewById(R.id.iv_station);
        iv_background = findViewById(R.id.iv_background);
        tv_station_name = findViewById(R.id.tv_station_name);
        tv_artist = findViewById(R.id.tv_artist);
        iv_playpause = findViewById(R.id.iv_playupause);
        iv_forward = findViewById(R.id.iv_forward);
        iv_backward = findViewById(R.id.iv_backward);
        iv_fav = findViewById(R.id.iv_fav);
        iv_alarm = findViewById(R.id.iv_alarm);
        tv_album = findViewById(R.id.tv_album);
        // Resets the shared destroy flag, since onBackPressed and onDestroy set it to true.
        Constant.is_destroy = false;
    }

    // setup toolbar
    public void SetToolBar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // This works only because setSupportActionBar ran above; before that, getSupportActionBar
        // has no bar to return.
        getSupportActionBar().setTitle("Music Player");
    }

    // attach listeners to views
    public void SetListeners() {
        iv_playpause.setOnClickListener(this);
        iv_alarm.setOnClickListener(this);
        iv_backward.setOnClickListener(this);
        iv_forward.setOnClickListener(this);
        iv_fav.setOnClickListener(this);
        Constant.is_destroy = false;
    }

    // get station list
    public void GetStationList() {
        // Every caller must supply the "from" extra, because getStringExtra returns null when it
        // is absent and equalsIgnoreCase would then throw.
        String action = getIntent().getStringExtra("from");
        // "play" means the station is already playing, so the text views are restored from the
        // names kept in Constant instead of waiting for new metadata.
        if (action.equalsIgnoreCase("play")) {
            list_stations = ListPreference.getInstance(this).getList(this);
            tv_artist.setText(Constant.ARTIST_NAME);
            tv_album.setText(Constant.ALBUM_NAME);
            tv_station_name.setText(Constant.RADIO_STATION_NAME);
            Constant.STOP = true;
            Log.d("hello", "null");
        } else if (action.equalsIgnoreCase("fav")) {
            // With "fav", CURRENT_POSITION is taken as an index into the favorites list rather
            // than the full station list.
            list_stations = MyPreference.getInstance(this).getFavorites(this);
        } else {
            list_stations = ListPreference.getInstance(this).getList(this);
        }
    }

    //  Set the metadata according to current playing station
    public void SetMusicData() {
        // Null means the service has no station loaded, and then the views keep their layout
        // defaults.
        station = RadiophonyService.getInstance().getPlayingRadioStation();

        if (station != null) {
            if (Constant.IS_PLAYING) {
                // Radio is playing
                iv_playpause.setImageResource(R.drawable.pause_btn);
                Picasso.with(this).load(Constant.IMAGE_URL).into(iv_station);
                Picasso.with(this).load(Constant.IMAGE_URL)
                        .transform(new Blur(this, 25)).into(iv_background);
                // The star state comes from the list entry at CURRENT_POSITION, so that position
                // must lie within list_stations.
                if (MyPreference.getInstance(this).isFavorite(list_stations.get(Constant.CURRENT_POSITION))) {
                    iv_fav.setImageResource(R.drawable.star_fill);
                } else {
                    iv_fav.setImageResource(R.drawable.star);
                }
                SetMetaData(Constant.STREAMING_URL);
            } else {

                // The not-playing branch shows the play icon and calls pause on the service; after
                // that it loads the same images, star and metadata as the playing branch.
                iv_playpause.setImageResource(R.drawable.play_btn);
                RadiophonyService.getInstance().pause();
                Picasso.with(this).load(Constant.IMAGE_URL).into(iv_station);
                Picasso.with(this).load(Constant.IMAGE_URL)
                        .transform(new Blur(this, 25)).into(iv_background);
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sharemenu, menu);
        // OnItemClickListener Added for Share Function
        MenuItem item = menu.findItem(R.id.action_share);
        // The listener returns false after calling Share for the share item.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_share:
                        Share();
                        break;
                }
                return false;
            }
        });
        return true;
    }


    // Share song , artist name and station name
    public void Share() {
        String Station_name = tv_station_name.getText().toString();
        // Built from whatever the two text views show now. For the stream title "Artist - Song",
        // the views hold "Artist " and " Song", so the result is "Artist  -  Song" with doubled
        // spaces.
        String SongTitle = tv_artist.getText().toString() + " - " + tv_album.getText().toString();
        String AppAdress = "https://play.google.com/store/apps/details?id=com.miveza.radiotimounhaitifm";
        String listeningTo = " I am Listening to ";
        String AndListenBy = ".You too can listen by using this app: ";
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, listeningTo + SongTitle + " on " + Station_name + AndListenBy + AppAdress);
        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    //  register reciever for notification
    public void RegisterReciever() {
        reciever_playpause = new PlayPause();
        // Registered on the activity context as a global receiver, which is why onDestroy must
        // unregister it.
        registerReceiver(reciever_playpause, new IntentFilter(RECIEVER_NOTI_PLAYPAUSE));
    }

    // fetch stream metadata for api above kitkat
    public void SetMetaData(String streming_url) {
        // Above KitKat, titles come from the stream itself. On KitKat and below, the else branch
        // shows the list's station name and blanks artist and album.
        if (currentapiVersion > android.os.Build.VERSION_CODES.KITKAT) {
            Uri uri = Uri.parse(streming_url);
            OnNewMetadataListener onNewMetadataListener = new OnNewMetadataListener() {
                @Override
                public void onNewHeaders(String uri, List<String> name, List<String> desc, List<String> genre, List<String> bitrate, List<String> website) {

                }

                @Override
                public void onNewStreamTitle(String uri, String streamtitle) {
                    String song_title;
                    Log.d("title2", streamtitle);

                    // Each http or https token, together with one whitespace character after it,
                    // is removed first, and then any literal "StreamUrl=" is deleted. A title
                    // containing neither is used unchanged.
                    if (streamtitle.contains("http")) {
                        song_title = streamtitle.replaceAll("https?://\\S+\\s?", "");
                        Log.d("title", song_title);
                        if (song_title.contains("StreamUrl=")) {
                            song_title = song_title.replace("StreamUrl=", "");
                            Log.d("title1", song_title);
                        }
                    } else if (streamtitle.contains("StreamUrl=")) {
                        song_title = streamtitle.replace("StreamUrl=", "");
                    } else {
                        song_title = streamtitle;
                    }

                    // Titles that arrive while IS_PLAYING is false are dropped, so the screen is
                    // not updated while paused.
                    if (Constant.IS_PLAYING) {

                        tv_station_name.setText(Constant.RADIO_STATION_NAME);
                        startService(new Intent(PlayerActivity.this, Notification_Service.class));

                        // The split is at the first hyphen, and the spaces are kept: "A - B - C"
                        // gives artist "A " and album " B - C". A title without a hyphen blanks
                        // both fields, and no art is requested.
                        if (song_title.contains("-")) {

                            String artist_name = song_title.substring(0, song_title.indexOf('-'));
                            String album_name = song_title.substring(song_title.indexOf('-') + 1, song_title.length());

                            // Stored in Constant so a later "play" launch and the notification
                            // service can show the same names.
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
                            tv_artist.setText("");
                            tv_album.setText("");
                        }
                    }
                }
            };
            // The manager singleton is given the parsed URI, the listener and a user agent, then
            // started.
            AudiostreamMetadataManager.getInstance()
                    .setUri(uri)
                    .setOnNewMetadataListener(onNewMetadataListener)
                    .setUserAgent(UserAgent.WINDOWS_MEDIA_PLAYER)
                    .start();
        } else {
            // Uses the list entry at CURRENT_POSITION, so here too the position must be a valid
            // index.
            tv_station_name.setText(list_stations.get(Constant.CURRENT_POSITION).getStation_name());
            tv_artist.setText("");
            tv_album.setText("");
        }
    }

    // fetch album art using audioscrobbler api
    private void AlbumArtParsing(final String artistName, final String albumName) throws UnsupportedEncodingException {

        // Trimming removes the spaces the hyphen split leaves behind. URL encoding then makes the
        // names safe as query values; spaces, for example, become '+'.
        String s_artist_name = artistName.trim();
        String s_abulm_name = albumName.trim();

        String enc_artist = URLEncoder.encode(s_artist_name, "UTF-8");
        String enc_album = URLEncoder.encode(s_abulm_name, "UTF-8");

        // The artist goes in the artist parameter and the part after the hyphen goes in the track
        // parameter, with a JSON response requested; the base URL and key come from Constant.
        String apiUrl = Constant.LAST_FM_URL + "?method=track.getinfo" +
                "&api_key=" + Constant.LAST_FM_KEY +
                "&artist=" + enc_artist +
                "&track=" + enc_album +
                "&format=json";
        System.out.println("---apiUrl----" + apiUrl);

        Log.d("apiUrl", apiUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        // Sent as an asynchronous POST, and the body arrives as text in onSuccess.
        client.post(apiUrl, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                System.out.println("----response album art 111----" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "track" is read as a string and parsed again. If the key is missing,
                    // JSONException jumps to the catch block, which reloads the current image.
                    String rev_track_data = jsonObject.getString("track");
                    JSONObject jres_track_data = new JSONObject(rev_track_data);

                    String image_url = "";

                    // This checks for the substring "album" anywhere in the track JSON, not for
                    // the key itself. If the text appears without an album key, getString throws
                    // and the catch fallback runs.
                    if (rev_track_data.contains("album")) {
                        String rev_album = jres_track_data.getString("album");
                        JSONObject jres_album_data = new JSONObject(rev_album);
                        JSONArray jarray_images = jres_album_data.getJSONArray("image");
                        // Takes the third entry of the image array. An array with fewer than three
                        // entries throws JSONException and falls back to the existing image.
                        JSONObject jobj_image = jarray_images.getJSONObject(2);
                        image_url = jobj_image.getString("#text");

                        // The images change only while a station is loaded and the returned URL is
                        // non-empty. Writing Constant.IMAGE_URL lets the notification service pick
                        // up the same art.
                        if (station != null) {
                            if (!image_url.isEmpty()) {
                                Constant.IMAGE_URL = image_url;
                                Picasso.with(PlayerActivity.this)
                                        .load(Constant.IMAGE_URL)
                                        .into(iv_station);
                                Picasso.with(PlayerActivity.this)
                                        .load(Constant.IMAGE_URL)
                                        .transform(new Blur(PlayerActivity.this, 25))
                                        .into(iv_background);
                                Constant.IMAGE_URL = image_url;
                                startService(new Intent(PlayerActivity.this, Notification_Service.class));
                            }
                        }
                        System.out.println("----response album art----" + image_url);
                    }
                } catch (JSONException e) {
                    // On any parse failure, the image already in Constant.IMAGE_URL is loaded
                    // again and the notification is refreshed.
                    Picasso.with(PlayerActivity.this)
                            .load(Constant.IMAGE_URL)
                            .into(iv_station);

                    Picasso.with(PlayerActivity.this)
                            .load(Constant.IMAGE_URL)
                            .transform(new Blur(PlayerActivity.this, 25))
                            .into(iv_background);
                    startService(new Intent(PlayerActivity.this, Notification_Service.class));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    // listener implementaion
    @Override
    public void onClick(View view) {
        // Dispatches by view id. Each of the five clickable views was given this listener in
        // SetListeners.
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

    // set google admob banner ad
    public void LoadAd() {

        // Initializes the ads library with an id string from resources, then requests a banner
        // into the layout's ad view.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    // pause and play radio streaming
    public void HandlePlayPause() {
        // Toggles on the shared flag. Pausing stops the service player and clears the flag;
        // playing starts RadiophonyService, starts metadata fetching and sets the flag. Both paths
        // then refresh the notification.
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

    // navigator to Sleeper
    public void SetAlarm() {
        Intent intent = new Intent(this, SleeperActivity.class);
        startActivity(intent);
    }

    // switch to next radio station
    public void SetNext() {
        // Wraps past the end: with 5 stations and position 4, next becomes 5, which is not less
        // than 5, so it resets to 0.
        int next_station = 0;
        next_station = Constant.CURRENT_POSITION + 1;

        if (next_station >= list_stations.size()) {
            next_station = 0;
            Constant.CURRENT_POSITION = next_station;
        }
        Constant.STREAMING_URL = list_stations.get(next_station).getStreaming_url();

        // For .m3u8 streams the artist and album views are hidden; any other stream shows them
        // again.
        if (list_stations.get(next_station).getStreaming_url().endsWith(".m3u8")) {
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        } else {
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }

        // The service is started before initialize is handed the new station.
        startService(new Intent(this, RadiophonyService.class));
        RadiophonyService.initialize(this, list_stations.get(next_station), 1);

        // The position is set only after initialize, and before SetMusicData reads it for the
        // favorite star.
        Constant.CURRENT_POSITION = next_station;
        Constant.RADIO_STATION_NAME = "";


        // IMAGE_URL and the station name are set before SetMusicData so that it loads the new
        // station's image rather than the old one.
        Constant.IMAGE_URL = list_stations.get(next_station).getImage_url();
        Constant.RADIO_STATION_NAME = list_stations.get(next_station).station_name;
        tv_station_name.setText(Constant.RADIO_STATION_NAME);
        SetMusicData();

        startService(new Intent(PlayerActivity.this, Notification_Service.class));
    }

    // switch to previous radio station
    public void SetPrevious() {
        // Wraps before the start: with 5 stations and position 0, prev becomes -1, which is below
        // 0, so it becomes 4.
        int prev_station = 0;
        prev_station = Constant.CURRENT_POSITION - 1;

        if (prev_station < 0) {
            prev_station = list_stations.size() - 1;
            Constant.CURRENT_POSITION = prev_station;
        }
        Constant.STREAMING_URL = list_stations.get(prev_station).getStreaming_url();

        if (list_stations.get(prev_station).getStreaming_url().endsWith(".m3u8")) {
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        } else {
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }

        startService(new Intent(PlayerActivity.this, RadiophonyService.class));
        RadiophonyService.initialize(PlayerActivity.this, list_stations.get(prev_station), 1);

        Constant.CURRENT_POSITION = prev_station;
        // IMAGE_URL is set before SetMusicData below so that it loads the new station's image.
        Constant.IMAGE_URL = list_stations.get(prev_station).getImage_url();

        Constant.RADIO_STATION_NAME = "";
        Constant.RADIO_STATION_NAME = list_stations.get(prev_station).station_name;
        tv_station_name.setText(Constant.RADIO_STATION_NAME);
        SetMusicData();

        startService(new Intent(PlayerActivity.this, Notification_Service.class));
    }

    // add station to favorites
    public void AddFavourite() {
        // The station is built from the values in Constant rather than taken from list_stations,
        // so the favorite is matched against whatever is currently playing.
        Model_Stations station = new Model_Stations();
        station.station_name = Constant.RADIO_STATION_NAME;
        station.image_url = Constant.IMAGE_URL;
        station.streaming_url = Constant.STREAMING_URL;

        // Toggles the favorite: an existing one is removed and shows the empty star; otherwise it
        // is added and shows the filled star.
        if (MyPreference.getInstance(this).isFavorite(station)) {
            iv_fav.setImageResource(R.drawable.star);
            MyPreference.getInstance(this).removeFavorite(this, station);
        } else {
            iv_fav.setImageResource(R.drawable.star_fill);
            MyPreference.getInstance(this).addFavorite(this, station);
        }
    }

    //  class for reciever to receive notification broadcast
    public class PlayPause extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("----playpause Event-----");
            System.out.println("----playpause value-----" + Constant.IS_PLAYING);
            HandlePlayPause();
        }
    }

    public void clearNotification() {
        // Cancels the notification posted under id 2.
        NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nMgr.cancel(2);
    }

    // closes the app once the sleep timer has finished
    private class SleeperTimeBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(SleepCounter.timer_finished) {
                // The notification is cleared first because the steps after it end the process.
                // finishAffinity closes this task's activities, and then the process is killed and
                // the VM exits.
                clearNotification();
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
            else {
                // still ticking
                Log.d("finish!", "finish!");
            }
        }
    }
}
