/*
 * Runs the full-screen radio player. It picks a station list from the launching intent's "from"
 * extra, shows the station that RadiophonyService is playing, and handles play/pause, stepping
 * through the list, toggling a favorite, opening the sleep timer and sharing. State is shared
 * through static fields in Constant: IS_PLAYING, CURRENT_POSITION, STREAMING_URL, IMAGE_URL and
 * the name fields. After most changes Notification_Service is started again, so the notification
 * picks up the new values. Stream titles come from AudiostreamMetadataManager, are split into
 * artist and track at the first hyphen, and are looked up on a web API whose album image replaces
 * the artwork.
 */
package com.miveza.radioactivesverigesradio.Activities;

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
import com.miveza.radioactivesverigesradio.Constants.Constant;
import com.miveza.radioactivesverigesradio.Model.Model_Stations;
import com.miveza.radioactivesverigesradio.R;
import com.miveza.radioactivesverigesradio.Services.Notification_Service;
import com.miveza.radioactivesverigesradio.Services.RadiophonyService;
import com.miveza.radioactivesverigesradio.Utility.Blur;
import com.miveza.radioactivesverigesradio.Utility.ListPreference;
import com.miveza.radioactivesverigesradio.Utility.MyPreference;
import com.miveza.radioactivesverigesradio.Utility.SleepCounter;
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
    ImageView iv_station, iv_background, iv_playpause, iv_forward, iv_backward, iv_alarm, iv_fav;
    TextView tv_station_name, tv_artist, tv_album;
    Model_Stations station;
    List<Model_Stations> list_stations;
    PlayPause reciever_playpause;
    /**
     * Action string for the globally registered PlayPause receiver; a broadcast with this action
     * runs the same toggle as the on-screen button.
     */
    public static String RECIEVER_NOTI_PLAYPAUSE = "hello1";
    /**
     * Local-broadcast action the sleep timer sends; SleeperTimeBroadcast is registered for it in
     * onResume only when the MyPreference count is 1.
     */
    public static String MESSAGE_TIMER = "player";
    SleeperTimeBroadcast mSTimeBroadcast;
    /**
     * Captured once when the activity object is built; SetMetaData compares it against KitKat to
     * decide whether stream metadata is read at all.
     */
    int currentapiVersion;

    @Override
    public void onBackPressed() {
        // After the default back handling, the flag is set before Notification_Service is started,
        // so the service runs with is_destroy already true.
        super.onBackPressed();
        Constant.is_destroy = true;
        Intent i = new Intent(this, Notification_Service.class);
        startService(i);
    }

    public PlayerActivity() {
        this.currentapiVersion = Build.VERSION.SDK_INT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player);
        // Order matters: init binds the views that every later step touches, and GetStationList
        // fills list_stations before SetMusicData indexes into it.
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
        // Same instance that RegisterReciever registered with the activity context; the timer
        // receiver below was registered through LocalBroadcastManager, so it is removed there.
        unregisterReceiver(reciever_playpause);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume removes the previous timer receiver before creating a new one, so repeated
        // resume cycles never leave two instances registered.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        mSTimeBroadcast = new SleeperTimeBroadcast();
        Constant.HOME_PRESSED = false;
        // The new receiver is only registered when the count is exactly 1; otherwise this screen
        // ignores timer broadcasts until a later resume.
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
        // Clears the flag that onBackPressed and onDestroy set, so a re-created player starts out
        // as not destroyed.
        Constant.is_destroy = false;
    }

    public void SetToolBar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar arrow goes through onBackPressed, so it also sets is_destroy and restarts
        // the notification service.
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
        // The extra is dereferenced directly, so every launching intent must supply it. "play"
        // reuses the saved list and restores the texts from Constant, "fav" uses the favorites,
        // and any other value uses the saved list.
        String from = getIntent().getStringExtra("from");

        if (from.equalsIgnoreCase("play")) {

            list_stations = ListPreference.getInstance(this).getList(this);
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
        // With no station in the service nothing below runs, and the views keep whatever
        // GetStationList or the layout put there.
        station = RadiophonyService.getInstance().getPlayingRadioStation();
        if (station != null) {

            // Both branches load the same artwork, favorite star and metadata; they differ only in
            // the button icon and in that the not-playing branch also calls pause on the service.
            if (Constant.IS_PLAYING) {

                iv_playpause.setImageResource(R.drawable.pause_btn);
                Picasso.with(this).load(Constant.IMAGE_URL).into(iv_station);
                Picasso.with(this).load(Constant.IMAGE_URL).transform(new Blur(this, 25)).into(iv_background);

                // CURRENT_POSITION must be a valid index into whichever list GetStationList chose;
                // for example, position 4 against a two-item favorites list throws.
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
        MenuItem menuItem = menu.findItem(R.id.action_share);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_share) {
                    Share();
                }
                // Returning false leaves the item unconsumed after Share has already started the
                // chooser.
                return false;
            }
        });
        return true;
    }

    public void Share() {

        String stationname = tv_station_name.getText().toString();
        String artist = tv_artist.getText().toString() + " - " + tv_album.getText().toString();
        String link = "https://play.google.com/store/apps/details?id=com.miveza.radioactivesverigesradio";
        String share_first = " I am Listening to " + artist + " on " + stationname +".";
        String share_last = "You too can listen by using this app: " + link;

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, share_first + share_last);
        startActivity(Intent.createChooser(i, "Share via"));
    }

    public void RegisterReciever() {
        reciever_playpause = new PlayPause();
        // Registered globally rather than through LocalBroadcastManager, so broadcasts sent with
        // sendBroadcast from outside this activity reach it.
        registerReceiver(reciever_playpause, new IntentFilter(RECIEVER_NOTI_PLAYPAUSE));
    }

    public void SetMetaData(String url) {

        // Only above KitKat are ICY stream titles read; on KitKat and below the screen shows just
        // the station name from the list and blank artist and album.
        if (currentapiVersion > Build.VERSION_CODES.KITKAT) {

            Uri uri = Uri.parse(url);
            OnNewMetadataListener listener = new OnNewMetadataListener() {
                @Override
                public void onNewHeaders(String stringUri, List<String> name, List<String> desc, List<String> genre, List<String> bitrate, List<String> website) {

                }

                @Override
                public void onNewStreamTitle(String s, String streamTitle) {
                    String title;
                    Log.d("title2", streamTitle);
                    if (streamTitle.contains("http")) {

                        // strip any URL embedded in the stream title
                        title = streamTitle.replaceAll("https?://\\S+\\s?", "");
                        Log.d("title", title);
                        if (title.contains("StreamUrl=")) {
                            title = title.replace("StreamUrl=", "");
                            Log.d("title1", title);
                        }
                    } else if (streamTitle.contains("StreamUrl=")) {
                        title = streamTitle.replace("StreamUrl=", "");
                    } else {
                        title = streamTitle;
                    }

                    // Titles arriving while IS_PLAYING is false are dropped, so a paused player
                    // keeps the last artist and track it showed.
                    if (Constant.IS_PLAYING) {
                        tv_station_name.setText(Constant.RADIO_STATION_NAME);

                        startService(new Intent(PlayerActivity.this, Notification_Service.class));
                        // Splits at the first hyphen without trimming: "Artist - Song" gives
                        // "Artist " and " Song", and "A - B - C" gives "A " and " B - C".
                        // AlbumArtParsing trims both before the lookup.
                        if (title.contains("-")) {

                            String artist_name = title.substring(0, title.indexOf('-'));
                            String album_name = title.substring(title.indexOf('-') + 1, title.length());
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
                            // Only the views are cleared here; Constant.ARTIST_NAME and ALBUM_NAME
                            // keep their previous values, so a later "play" launch can show an
                            // older title.
                            tv_artist.setText("");
                            tv_album.setText("");
                        }
                    }

                }
            };

            // Starts reading metadata from the current stream URL with the listener above, sending
            // a Windows Media Player user agent.
            AudiostreamMetadataManager.getInstance()
                    .setUri(uri)
                    .setOnNewMetadataListener(listener)
                    .setUserAgent(UserAgent.WINDOWS_MEDIA_PLAYER)
                    .start();

        } else {

            // Same index rule as in SetMusicData: CURRENT_POSITION must lie inside list_stations.
            tv_station_name.setText(list_stations.get(Constant.CURRENT_POSITION).getStation_name());

            tv_artist.setText("");
            tv_album.setText("");
        }

    }

    /**
     * Trims both names, URL-encodes them as UTF-8 and POSTs a track-info request for JSON, with
     * the album text sent as the track parameter. UTF-8 support is required on every Java
     * platform, so the declared exception is not expected in practice.
     */
    private void AlbumArtParsing(String artistName, String albumName) throws UnsupportedEncodingException {

        artistName = artistName.trim();
        albumName = albumName.trim();

        String encoded_artist = URLEncoder.encode(artistName, "UTF-8");
        String encoded_album = URLEncoder.encode(albumName, "UTF-8");
        String apiURL = Constant.LAST_FM_URL + "?method=track.getinfo&api_key=" + Constant.LAST_FM_KEY + "&artist=" + encoded_artist + "&track=" + encoded_album + "&format=json";
        AsyncHttpClient client = new AsyncHttpClient();

        client.post(apiURL, new TextHttpResponseHandler() {
            // Network or HTTP failures are ignored, so the current artwork and notification stay
            // as they are.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                System.out.println("----response album art 111----" + responseString);

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String track = jsonObject.getString("track");
                    JSONObject trackObject = new JSONObject(track);
                    // The album is read only when the raw track text contains "album". Index 2
                    // takes the third image entry, so a missing key or fewer than three images
                    // throws JSONException, and the catch block reloads the existing IMAGE_URL.
                    if (track.contains("album")) {


                        String albumInfo = trackObject.getString("album");
                        JSONObject albumObject = new JSONObject(albumInfo);
                        JSONArray images = albumObject.getJSONArray("image");
                        JSONObject image = images.getJSONObject(2);
                        String image_url = image.getString("#text");
                        // Artwork is replaced only while the service had a station and the
                        // returned URL is non-empty; an empty "#text" keeps the previous image.
                        if (station != null) {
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
                    // On any parse error the screen and notification fall back to the IMAGE_URL
                    // already stored, such as the station's own image.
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
        // Dispatches on the view ids that SetListeners attached; clicks from any other view fall
        // through and do nothing.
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
        // Initialises Mobile Ads with the banner unit id from resources, then requests an ad for
        // the layout's AdView.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void HandlePlayPause() {

        // Constant.IS_PLAYING is the single source of truth for the toggle. Pausing clears it,
        // while playing starts RadiophonyService and restarts metadata before setting it. Both
        // branches then refresh the notification.
        if (Constant.IS_PLAYING) {
            RadiophonyService.getInstance().pause();
            iv_playpause.setImageResource(R.drawable.play_btn);
            Constant.IS_PLAYING = false;
            startService(new Intent(this, Notification_Service.class));

        } else {
            startService(new Intent(this, RadiophonyService.class));
            iv_playpause.setImageResource(R.drawable.pause_btn);
            SetMetaData(Constant.STREAMING_URL);
            Constant.IS_PLAYING = true;
            startService(new Intent(this, Notification_Service.class));
        }
    }

    public void SetAlarm() {

        Intent i = new Intent(PlayerActivity.this, SleeperActivity.class);


        startActivity(i);
    }

    public void SetNext() {
        // Wraps past the end: with three stations, position 2 moves to 3, which is reset to 0.
        int position = Constant.CURRENT_POSITION + 1;
        if (position >= list_stations.size()) {
            position = 0;
            Constant.CURRENT_POSITION = position;
        }

        Constant.STREAMING_URL = list_stations.get(position).getStreaming_url();
        // Artist and album views are hidden for .m3u8 playlist URLs and shown again for every
        // other stream.
        if (list_stations.get(position).getStreaming_url().endsWith(".m3u8")){
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        } else {
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }
        startService(new Intent(this, RadiophonyService.class));

        // The service is started and then given the new station before Constant is updated, so
        // later reads of CURRENT_POSITION, IMAGE_URL and the name see the new station.
        RadiophonyService.initialize(this, list_stations.get(position), 1);
        Constant.CURRENT_POSITION = position;
        Constant.RADIO_STATION_NAME = "";
        Constant.IMAGE_URL = list_stations.get(position).getImage_url();
        Constant.RADIO_STATION_NAME = list_stations.get(position).station_name;
        tv_station_name.setText(Constant.RADIO_STATION_NAME);


        // SetMusicData re-reads the station from the service and restarts metadata on the
        // STREAMING_URL set above.
        SetMusicData();

        Intent i = new Intent(this, Notification_Service.class);
        startService(i);
    }

    public void SetPrevious() {

        // Wraps before the start: from position 0 it moves to -1, which becomes size - 1, for
        // example 2 with three stations.
        int position = Constant.CURRENT_POSITION - 1;
        if (position < 0) {
            position = list_stations.size() - 1;
            Constant.CURRENT_POSITION = position;

        }

        Constant.STREAMING_URL = list_stations.get(position).getStreaming_url();
        if (list_stations.get(position).getStreaming_url().endsWith(".m3u8")){
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        } else {
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }
        // Same start, initialise, update-Constant, refresh sequence as SetNext, only with the
        // previous index.
        startService(new Intent(this, RadiophonyService.class));
        RadiophonyService.initialize(this, list_stations.get(position), 1);
        Constant.CURRENT_POSITION = position;
        Constant.IMAGE_URL = list_stations.get(position).getImage_url();
        Constant.RADIO_STATION_NAME = "";
        Constant.RADIO_STATION_NAME = list_stations.get(position).station_name;

        tv_station_name.setText(Constant.RADIO_STATION_NAME);
        SetMusicData();

        Intent i = new Intent(this, Notification_Service.class);

        startService(i);

    }

    public void AddFavourite() {

        // The favorite is built from the Constant fields describing what is playing, not from the
        // list entry, so the check and the stored record use those three values.
        Model_Stations model_stations = new Model_Stations();
        model_stations.station_name = Constant.RADIO_STATION_NAME;
        model_stations.image_url = Constant.IMAGE_URL;
        model_stations.streaming_url = Constant.STREAMING_URL;

        if (MyPreference.getInstance(this).isFavorite(model_stations)) {
            // The star icon is switched before the stored favorites change, so the icon shows the
            // new state.
            iv_fav.setImageResource(R.drawable.star);

            MyPreference.getInstance(this).removeFavorite(this, model_stations);
        } else {
            iv_fav.setImageResource(R.drawable.star_fill);

            MyPreference.getInstance(this).addFavorite(this, model_stations);
        }
    }

    public void clearNotification() {
        NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels only the notification posted under id 2.
        nMgr.cancel(2);
    }

    private class SleeperTimeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Only a finished SleepCounter ends the app. It clears the notification, finishes
            // every activity in the task and then kills the process; any other timer broadcast is
            // just logged.
            if (SleepCounter.timer_finished == true) {

                clearNotification();
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            } else {
                Log.d("finish!", "finish!");
            }
        }
    }

    public class PlayPause extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("----playpause Event-----");
            System.out.println("----playpause value-----" + Constant.IS_PLAYING);

            HandlePlayPause();

        }
    }

}
