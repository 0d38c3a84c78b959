/*
 * Drives the now-playing screen for a radio stream: it shows the current station, toggles
 * playback, steps through a station list and marks favourites. Playback state lives in static
 * fields of Constant (IS_PLAYING, CURRENT_POSITION, STREAMING_URL, IMAGE_URL and the name fields),
 * shared with RadiophonyService and Notification_Service; the latter is restarted after most
 * changes so the notification follows the screen. onCreate must load the station list before
 * SetMusicData, which indexes it by CURRENT_POSITION. Stream titles arrive through
 * AudiostreamMetadataManager and are split into artist and track. That pair drives an HTTP lookup
 * whose JSON reply supplies cover art loaded with Picasso. Two receivers let a notification toggle
 * playback and let a finished sleep timer end the process.
 */
package com.miveza.europe1radiogratuitefm.Activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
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
import com.miveza.europe1radiogratuitefm.Constants.Constant;
import com.miveza.europe1radiogratuitefm.Model.Model_Stations;
import com.miveza.europe1radiogratuitefm.R;
import com.miveza.europe1radiogratuitefm.Services.Notification_Service;
import com.miveza.europe1radiogratuitefm.Services.RadiophonyService;
import com.miveza.europe1radiogratuitefm.Utility.Blur;
import com.miveza.europe1radiogratuitefm.Utility.ListPreference;
import com.miveza.europe1radiogratuitefm.Utility.MyPreference;
import com.miveza.europe1radiogratuitefm.Utility.SleepCounter;
import com.squareup.picasso.Picasso;
import com.vodyasov.amr.AudiostreamMetadataManager;
import com.vodyasov.amr.OnNewMetadataListener;
import com.vodyasov.amr.UserAgent;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for all five player buttons, so onClick dispatches on the view
 * id.
 */
public class PlayerActivity extends AppCompatActivity implements View.OnClickListener
{
    Toolbar toolbar;

    ImageView iv_station;
    ImageView iv_background;
    ImageView iv_playpause;
    ImageView iv_forward;
    ImageView iv_backward;
    ImageView iv_fav;
    ImageView iv_alarm;

    TextView tv_station_name, tv_album;
    TextView tv_artist;
    /**
     * Globally registered in RegisterReciever and unregistered in onDestroy; the two calls must
     * stay paired.
     */
    PlayPause reciever_playpause ;
    /**
     * Broadcast action that PlayPause listens for; whatever sends it toggles playback exactly like
     * the on-screen button.
     */
    public static String RECIEVER_NOTI_PLAYPAUSE = "hello1";
    /**
     * Local broadcast action for the sleep timer, handled by SleeperTimeBroadcast.
     */
    public static String MESSAGE_TIMER  = "player";
    List<Model_Stations> list_stations;
    /**
     * Station the service reports as playing, set in SetMusicData; AlbumArtParsing skips applying
     * new art while it is null.
     */
    Model_Stations station;
    /**
     * Captured once per instance and compared with KITKAT, so stream metadata is only read on API
     * levels above 19.
     */
    int currentapiVersion = Build.VERSION.SDK_INT;
    SleeperTimeBroadcast mSTimeBroadcast;


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The flag is raised before the service starts, so Notification_Service runs with
        // is_destroy already true.
        Constant.is_destroy = true;
        startService(new Intent(this, Notification_Service.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_player);

        // init must run first because every later step touches the views it looks up.
        init();
        LoadAd();
        SetToolBar();
        RegisterReciever();
        // The list has to exist before SetMusicData, which reads
        // list_stations.get(Constant.CURRENT_POSITION).
        GetStationList();
        SetListeners();
        SetMusicData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.is_destroy = true;
        unregisterReceiver(reciever_playpause);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Drops any receiver left from an earlier resume before a fresh instance is made, so at
        // most one is registered.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        mSTimeBroadcast = new SleeperTimeBroadcast();
        Constant.HOME_PRESSED = false;
        // The timer receiver is only registered when the stored count is exactly 1; otherwise
        // timer broadcasts are ignored on this screen.
        if (MyPreference.getInstance(this).getCount() == 1) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast,new IntentFilter(MESSAGE_TIMER));
        }
    }

    public void init()
    {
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

        // Cleared here and again in SetListeners, undoing the true value set by onBackPressed or
        // onDestroy of an earlier instance.
        Constant.is_destroy = false;

    }

    public void SetToolBar()
    {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Music Player");

    }

    public void SetListeners()
    {
        iv_playpause.setOnClickListener(this);
        iv_alarm.setOnClickListener(this);
        iv_backward.setOnClickListener(this);
        iv_forward.setOnClickListener(this);
        iv_fav.setOnClickListener(this);

        Constant.is_destroy = false;
    }

    public void GetStationList()
    {
        // The caller must supply a "from" extra; it selects which stored list the next and
        // previous buttons walk through.
        String from = getIntent().getStringExtra("from");
        if(from.equalsIgnoreCase("play"))
        {
            // Coming back to a station already playing, the labels are restored from the values
            // Constant kept rather than waiting for new metadata.
            list_stations = ListPreference.getInstance(this).getList(this);
            tv_artist.setText(Constant.ARTIST_NAME);
            tv_album.setText(Constant.ALBUM_NAME);
            tv_station_name.setText(Constant.RADIO_STATION_NAME);
            Constant.STOP = true;
            Log.d("hello", "null");
        }
        else if(from.equalsIgnoreCase("fav"))
        {
            // Favourites mode walks only the saved favourites, so CURRENT_POSITION then indexes
            // this shorter list.
            list_stations = MyPreference.getInstance(this).getFavorites(this);
        }
        else
        {
            list_stations = ListPreference.getInstance(this).getList(this);
        }

    }

    public void SetMusicData()
    {
        // Nothing is drawn when the service reports no station, leaving the layout's defaults in
        // place.
        station = RadiophonyService.getInstance().getPlayingRadioStation();
        if(station != null)
        {
            if(Constant.IS_PLAYING)
            {

                iv_playpause.setImageResource(R.drawable.pause_btn);
                Picasso.with(this).load(Constant.IMAGE_URL).into(iv_station);
                Picasso.with(this).load(Constant.IMAGE_URL).transform(new Blur(this, 25)).into(iv_background);

                // The favourite star reflects the list entry at CURRENT_POSITION, not the station
                // object the service returned.
                if(MyPreference.getInstance(this).isFavorite(list_stations.get(Constant.CURRENT_POSITION)))
                {
                    iv_fav.setImageResource(R.drawable.star_fill);
                }
                else
                {
                    iv_fav.setImageResource(R.drawable.star);
                }
                SetMetaData(Constant.STREAMING_URL);
            }
            else
            {
                iv_playpause.setImageResource(R.drawable.play_btn);
                // When not playing, opening the screen also issues pause to the service so the
                // view and playback agree.
                RadiophonyService.getInstance().pause();
                Picasso.with(this).load(Constant.IMAGE_URL).into(iv_station);
                Picasso.with(this).load(Constant.IMAGE_URL).transform(new Blur(this, 25)).into(iv_background);
                if(MyPreference.getInstance(this).isFavorite(list_stations.get(Constant.CURRENT_POSITION)))
                {
                    iv_fav.setImageResource(R.drawable.star_fill);
                }
                else
                {
                    iv_fav.setImageResource(R.drawable.star);
                }
                // Metadata reading starts in both branches; titles are only applied while
                // IS_PLAYING is true, checked inside the listener.
                SetMetaData(Constant.STREAMING_URL);
            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.sharemenu, menu);

        MenuItem item = menu.findItem(R.id.action_share);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                // Returning false lets the framework continue its normal handling of the item
                // after the share sheet is opened.
                if (menuItem.getItemId() == R.id.action_share)
                {
                    Share();
                }
                return false;
            }
        });

        return true;
    }
    public void Share() {
        String station_name = tv_station_name.getText().toString();
        // Builds "artist - album" from the labels as shown, so an empty title gives just " - ".
        String song_title = tv_artist.getText().toString() + " - " + tv_album.getText().toString();
        String link = "https://play.google.com/store/apps/details?id=com.miveza.europe1radiogratuitefm";
        String stationText = " I am Listening to " + song_title + " on " + station_name;
        String linkText = ".You too can listen by using this app: " + link;
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The message joins station text and a store link into one plain-text extra shown in the
        // system chooser.
        shareIntent.putExtra(Intent.EXTRA_TEXT, stationText + linkText);

        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
    public void RegisterReciever()
    {

        reciever_playpause = new PlayPause();
        registerReceiver(reciever_playpause, new IntentFilter(RECIEVER_NOTI_PLAYPAUSE));
    }


    public void SetMetaData(String url)
    {
        // On API 19 and lower no metadata is read; the labels show only the station name from the
        // current list entry.
        if(currentapiVersion > Build.VERSION_CODES.KITKAT)
        {
            Uri uri = Uri.parse(url);
            OnNewMetadataListener onNewMetadataListener = new OnNewMetadataListener() {
                @Override public void onNewHeaders(String uri,
                                                   List<String> name,
                                                   List<String> desc,
                                                   List<String> genre,
                                                   List<String> bitrate,
                                                   List<String> website) {

                }
                // Called on a background thread by the metadata library for each new stream title;
                // the text is cleaned, then split on its first dash.
                @Override public void onNewStreamTitle(String uri, String streamTitle) {

                    String title = streamTitle;
                    Log.d("title2",title);
                    if (streamTitle.contains("http"))
                    {
                        // strip embedded URLs from the stream title
                        streamTitle = streamTitle.replaceAll("https?://\\S+\\s?", "");
                        Log.d("title",streamTitle);
                        if(streamTitle.contains("StreamUrl="))
                        {
                            streamTitle =streamTitle.replace("StreamUrl=","");
                            Log.d("title1",streamTitle );
                        }
                        title = streamTitle;

                    }
                    else if(streamTitle.contains("StreamUrl="))
                    {
                        streamTitle =streamTitle.replace("StreamUrl=","");
                        title = streamTitle;
                    }


                    // Titles that arrive while paused change nothing, so labels and art keep the
                    // last played values.
                    if(Constant.IS_PLAYING) {
                        tv_station_name.setText(Constant.RADIO_STATION_NAME);
                        startService(new Intent(PlayerActivity.this, Notification_Service.class));
                        // Splits at the first dash: "Artist - Song" gives artist "Artist " and
                        // album " Song", both trimmed later for the lookup; further dashes stay in
                        // the album part.
                        if(title.contains("-"))
                        {
                            String artist_name = title.substring(0,title.indexOf('-'));
                            String album_name =  title.substring(title.indexOf('-')+1,title.length());

                            // Stored in Constant so a later "play" launch can restore the labels
                            // without fresh metadata.
                            Constant.ARTIST_NAME = artist_name;
                            Constant.ALBUM_NAME = album_name;

                            tv_artist.setText(artist_name);
                            tv_album.setText(album_name);
                            try
                            {
                                AlbumArtParsing(artist_name,album_name);
                            } catch (UnsupportedEncodingException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // A title without a dash is treated as having no artist or album, so
                            // both labels are cleared.
                            tv_artist.setText("");
                            tv_album.setText("");
                        }
                    }
                }


            };
            // The builder sets the stream, listener and user agent before start; the listener only
            // fires after start.
            AudiostreamMetadataManager.getInstance()
                    .setUri(uri)
                    .setOnNewMetadataListener(onNewMetadataListener)
                    .setUserAgent(UserAgent.WINDOWS_MEDIA_PLAYER)
                    .start();
        }
        else
        {
            tv_station_name.setText(list_stations.get(Constant.CURRENT_POSITION).getStation_name());
            tv_artist.setText("");
            tv_album.setText("");
        }
    }
    /**
     * Looks up cover art for the parsed pair; the encode calls throw UnsupportedEncodingException,
     * which the caller catches and logs.
     */
    private void AlbumArtParsing(String artistName, String albumName) throws UnsupportedEncodingException
    {

        String artist = artistName.trim();
        String album = albumName.trim();

        // URL-encoding keeps spaces and symbols from breaking the query; "AC/DC" becomes
        // "AC%2FDC".
        String encode_artist = URLEncoder.encode(artist,"UTF-8");
        String encode_album = URLEncoder.encode(album,"UTF-8");
        // The request names the track.getinfo method, the key from Constant and JSON output; album
        // is sent as the track parameter.
        String apiUrl = Constant.LAST_FM_URL + "?method=track.getinfo&api_key="+ Constant.LAST_FM_KEY+"&artist="+ encode_artist+"&track="+ encode_album+"&format=json";
        System.out.println("---apiUrl----"+apiUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("apiUrl",apiUrl);
        client.post(apiUrl, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                System.out.println("----response album art 111----" + responseString);
                String track = null;
                try {
                    // The track object is read as text and reparsed, so the "album" test below
                    // checks that text for the substring, not for a key.
                    track = new JSONObject(responseString).getString("track");
                    JSONObject trackObject = new JSONObject(track);
                    if (track.contains("album")) {
                        String albumJson = trackObject.getString("album");
                        // Takes the third image entry's "#text"; a reply with fewer than three
                        // images throws JSONException and falls back below.
                        String image_url = new JSONObject(albumJson).getJSONArray("image").getJSONObject(2).getString("#text");

                        if (station == null) {

                        } else if (!image_url.isEmpty()) {
                            // Kept in Constant so Notification_Service, started right after, and
                            // later screens use the same cover.
                            Constant.IMAGE_URL = image_url;
                            Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).into(iv_station);
                            Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).transform(new Blur(PlayerActivity.this, 25)).into(iv_background);
                            Constant.IMAGE_URL = image_url;
                            startService(new Intent(PlayerActivity.this, Notification_Service.class));
                        }
                        System.out.println("----response album art----" + image_url);

                    }
                } catch (JSONException e) {
                    // On any parse failure the art falls back to whatever IMAGE_URL already holds,
                    // usually the station logo.
                    Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).into(iv_station);
                    Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).transform(new Blur(PlayerActivity.this, 25)).into(iv_background);
                    startService(new Intent(PlayerActivity.this, Notification_Service.class));
                    e.printStackTrace();
                }

            }




        });


    }
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.iv_playupause:
                HandlePlayPause();
                break;
            case R.id.iv_alarm:
                SetAlarm();
                break;
            case R.id.iv_backward:
                SetPrevious();
                break;
            case R.id.iv_forward:
                SetNext();
                break;
            case R.id.iv_fav:
                AddFavourite();
                break;
            default:
                break;
        }
    }


    public void LoadAd()
    {
        // Initialises the ads library with an id read from resources, then requests a banner for
        // the layout's adView.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void HandlePlayPause()
    {
        // IS_PLAYING is the only source of truth for the toggle; the button image and notification
        // are updated to match it.
        if(Constant.IS_PLAYING)
        {
            RadiophonyService.getInstance().pause();
            iv_playpause.setImageResource(R.drawable.play_btn);
            Constant.IS_PLAYING = false;
            startService(new Intent(PlayerActivity.this, Notification_Service.class));
        }
        else
        {
            // Starting RadiophonyService resumes the stream; metadata reading restarts before
            // IS_PLAYING flips, so early titles are only applied once the flag is true.
            startService(new Intent(PlayerActivity.this, RadiophonyService.class));
            iv_playpause.setImageResource(R.drawable.pause_btn);

            SetMetaData(Constant.STREAMING_URL);
            Constant.IS_PLAYING = true;
            startService(new Intent(PlayerActivity.this, Notification_Service.class));
        }
    }

    public void SetAlarm()
    {
        Intent intent = new Intent(PlayerActivity.this, SleeperActivity.class);
        startActivity(intent);
    }

    public void SetNext()
    {
        // Steps forward with wrap-around: with five stations, position 4 becomes 5, which is not
        // below the size, so it resets to 0.
        int position = Constant.CURRENT_POSITION;
        position++;
        if(position >= list_stations.size())
        {
            position = 0;
            Constant.CURRENT_POSITION = position;
        }
        // STREAMING_URL must be set before the service starts so it and the metadata reader both
        // see the new stream.
        Constant.STREAMING_URL = list_stations.get(position).getStreaming_url();
        // HLS playlists (.m3u8) hide the artist and album labels for that station.
        if(list_stations.get(position).getStreaming_url().endsWith(".m3u8"))
        {
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        }
        else
        {
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }

        startService(new Intent(PlayerActivity.this, RadiophonyService.class));
        // Hands the chosen station to the service; the final argument is passed as given.
        RadiophonyService.initialize(PlayerActivity.this, list_stations.get(position),1);

        // CURRENT_POSITION is only committed here, after the service has the new station.
        Constant.CURRENT_POSITION = position;
        Constant.RADIO_STATION_NAME ="";
        Constant.IMAGE_URL = list_stations.get(position).getImage_url();
        Constant.RADIO_STATION_NAME = list_stations.get(position).station_name;
        tv_station_name.setText(Constant.RADIO_STATION_NAME);
        // Redraws art, star and metadata for the new position, since SetMusicData reads the
        // updated Constant values.
        SetMusicData();
        startService(new Intent(PlayerActivity.this, Notification_Service.class));

    }

    public void SetPrevious()
    {
        // Steps back with wrap-around: with five stations, position 0 becomes -1 and is moved to
        // 4, the last index.
        int position = Constant.CURRENT_POSITION;
        position--;

        if(position < 0)
        {
            position = list_stations.size()-1;
            Constant.CURRENT_POSITION = position;
        }
        Constant.STREAMING_URL = list_stations.get(position).getStreaming_url();
        if(list_stations.get(position).getStreaming_url().endsWith(".m3u8"))
        {
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        }
        else
        {
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }


        startService(new Intent(PlayerActivity.this, RadiophonyService.class));
        RadiophonyService.initialize(PlayerActivity.this, list_stations.get(position),1);


        Constant.CURRENT_POSITION = position;
        Constant.IMAGE_URL = list_stations.get(position).getImage_url();
        Constant.RADIO_STATION_NAME = "";
        Constant.RADIO_STATION_NAME = list_stations.get(position).station_name;
        tv_station_name.setText(Constant.RADIO_STATION_NAME);
        // Same refresh as SetNext, so the star and art follow the new position.
        SetMusicData();
        startService(new Intent(PlayerActivity.this, Notification_Service.class));

    }

    public void AddFavourite()
    {
        // The favourite is built from the Constant values, so it matches the stored list entries
        // only on name, image and stream fields as compared by MyPreference.
        Model_Stations item = new Model_Stations();
        item.station_name = Constant.RADIO_STATION_NAME;
        item.image_url = Constant.IMAGE_URL;
        item.streaming_url = Constant.STREAMING_URL;
        // Acts as a toggle: a stored favourite is removed and the star cleared, otherwise it is
        // added and the star filled.
        if(MyPreference.getInstance(this).isFavorite(item))
        {
            iv_fav.setImageResource(R.drawable.star);
            MyPreference.getInstance(this).removeFavorite(this, item);
        }
        else
        {
            iv_fav.setImageResource(R.drawable.star_fill);
            MyPreference.getInstance(this).addFavorite(this, item);
        }

    }

    /**
     * Receives the notification's play/pause action and reuses HandlePlayPause, keeping button and
     * notification toggles identical.
     */
    public class PlayPause extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            System.out.println("----playpause Event-----");
            System.out.println("----playpause value-----"+Constant.IS_PLAYING);

            HandlePlayPause();
        }
    }
    public void clearNotification()
    {
        NotificationManager notification = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under id 2, so the sleep timer shutdown leaves no stale
        // player notification behind.
        notification.cancel(2);
    }

    private class  SleeperTimeBroadcast extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only a finished timer ends the app; other broadcasts on this action are logged and
            // ignored.
            if (SleepCounter.timer_finished) {
                clearNotification();
                // Closes every activity of the task first, then kills the process so the stream
                // and services stop with it.
                finishAffinity();
                Process.killProcess(Process.myPid());
                System.exit(0);
            } else {
                Log.d("finish!", "finish!");
            }
        }
    }

}
