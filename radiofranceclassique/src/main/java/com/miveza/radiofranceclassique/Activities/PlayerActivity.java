/*
 * Shows the station that RadiophonyService holds as playing, with its artwork (sharp and blurred),
 * the artist and track taken from the stream, and buttons for play/pause, previous/next, favorite,
 * sleep timer and share. State is shared with the services through static Constant fields
 * (IS_PLAYING, CURRENT_POSITION, STREAMING_URL, IMAGE_URL and the names). Those fields are written
 * here and then Notification_Service is started again so the notification catches up. Stream
 * titles from AudiostreamMetadataManager are split into artist and track, and each split triggers
 * an HTTP lookup whose album image can replace the artwork. onCreate must fill list_stations
 * before SetMusicData, because SetMusicData indexes it with CURRENT_POSITION.
 */
package com.miveza.radiofranceclassique.Activities;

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
import com.miveza.radiofranceclassique.Constants.Constant;
import com.miveza.radiofranceclassique.Model.Model_Stations;
import com.miveza.radiofranceclassique.R;
import com.miveza.radiofranceclassique.Services.Notification_Service;
import com.miveza.radiofranceclassique.Services.RadiophonyService;
import com.miveza.radiofranceclassique.Utility.Blur;
import com.miveza.radiofranceclassique.Utility.ListPreference;
import com.miveza.radiofranceclassique.Utility.MyPreference;
import com.miveza.radiofranceclassique.Utility.SleepCounter;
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

public class PlayerActivity extends AppCompatActivity  implements View.OnClickListener{

    Toolbar toolbar;

    ImageView iv_station, iv_background, iv_playpause, iv_forward, iv_backward, iv_fav,iv_alarm;

    TextView tv_station_name,tv_artist,tv_album;

    List<Model_Stations> list_stations;

    /**
     * Registered with the context in RegisterReciever and unregistered in onDestroy, so it lives
     * exactly as long as this activity.
     */
    PlayPause reciever_playpause;

    /**
     * Read once when the activity is built; SetMetaData compares it with KITKAT to choose between
     * live stream titles and the plain station name.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Set by SetMusicData from the service; AlbumArtParsing swaps artwork only while it is
     * non-null.
     */
    Model_Stations station;

    /**
     * Action that the PlayPause receiver listens for; a matching context broadcast toggles
     * playback exactly as the button does.
     */
    public static String RECIEVER_NOTI_PLAYPAUSE = "hello1";

    /**
     * Local broadcast action handled by SleeperTimeBroadcast.
     */
    public static String MESSAGE_TIMER = "player";

    /**
     * Replaced with a fresh instance on every onResume and unregistered in onDestroy.
     */
    SleeperTimeBroadcast mSTimeBroadcast ;


    /**
     * init runs first because every later step uses the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.music_player);

        init();

        LoadAd();

        SetToolBar();

        RegisterReciever();

        GetStationList();

        SetListeners();

        SetMusicData();

    }

    /**
     * Handles the MESSAGE_TIMER local broadcast: once SleepCounter.timer_finished is set, it ends
     * the whole app; before that it only logs.
     */
    private class SleeperTimeBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(SleepCounter.timer_finished){
                // The notification is cancelled before the process is killed, because nothing in
                // this process runs after killProcess.
                clearNotification();
                finishAffinity(); // Close all activies
                android.os.Process.killProcess(android.os.Process.myPid());  // Kill application
                System.exit(0);
            }else{
                Log.d("finish!","finish!");
            }

        }

    }

    /**
     * Cancels only the notification with id 2.
     */
    public  void clearNotification(){

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        notificationManager.cancel(2);


    }

    /**
     * is_destroy tells the services that the player screen is gone. Unregistering
     * reciever_playpause is valid because onCreate always registers it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.is_destroy = true;

        unregisterReceiver(reciever_playpause);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);


    }

    /**
     * The back arrow in the toolbar also goes through here. After the screen is marked destroyed,
     * Notification_Service is started so the notification reflects playback without the player on
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Constant.is_destroy = true;

        startService(new Intent(this,Notification_Service.class));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The old receiver is dropped before a new one is made, so repeated resumes never leave
        // more than one registered.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        mSTimeBroadcast = new SleeperTimeBroadcast();
        Constant.HOME_PRESSED = false;

        // The timer receiver is registered only when the count stored in MyPreference is exactly
        // 1; with any other count the timer broadcast reaches no receiver here.
        if(MyPreference.getInstance(this).getCount()==1) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast, new IntentFilter(MESSAGE_TIMER));
        }


    }

    /**
     * Besides looking up views, this marks the player as alive again by clearing is_destroy.
     */
    public void init(){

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

        Constant.is_destroy = false;

    }

    /**
     * The navigation arrow calls onBackPressed so that it takes the same path as the system back
     * key, including the notification restart.
     */
    public void SetToolBar(){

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

    /**
     * All five buttons share onClick, which dispatches on the view id.
     */
    public void SetListeners(){

        iv_playpause.setOnClickListener(this);
        iv_alarm.setOnClickListener(this);
        iv_backward.setOnClickListener(this);
        iv_forward.setOnClickListener(this);
        iv_fav.setOnClickListener(this);

        Constant.is_destroy = false;

    }


    /**
     * The caller must put a "from" extra on the intent: "play" reuses the full list and restores
     * the texts saved in Constant, "fav" uses the favorites, and any other value the full list.
     * With "fav", CURRENT_POSITION and previous/next move within the favorites only.
     */
    public void GetStationList(){

        String from = getIntent().getStringExtra("from");

        if(from.equalsIgnoreCase("play"))
        {

            list_stations = ListPreference.getInstance(this).getList(this);

            tv_artist.setText(Constant.ARTIST_NAME);
            tv_album.setText(Constant.ALBUM_NAME);
            tv_station_name.setText(Constant.RADIO_STATION_NAME);
            Constant.STOP = true;

            Log.d("hello", "null");


        }
        else if(from.equalsIgnoreCase("fav"))
            list_stations = MyPreference.getInstance(this).getFavorites(this);
        else
            list_stations = ListPreference.getInstance(this).getList(this);

    }

    /**
     * Does nothing while the service has no playing station. Both branches load the same artwork,
     * star state and metadata; they differ only in the button icon and in the paused branch
     * calling pause on the service. CURRENT_POSITION must lie inside list_stations for the
     * favorite check.
     */
    public void SetMusicData(){

        station = RadiophonyService.getInstance().getPlayingRadioStation();

        if(station!=null) {

            if(Constant.IS_PLAYING) {

                iv_playpause.setImageResource(R.drawable.pause_btn);
                Picasso.with(this).load(Constant.IMAGE_URL).into(iv_station);
                Picasso.with(this).load(Constant.IMAGE_URL).transform(new Blur(this, 25)).into(iv_background);

                if(MyPreference.getInstance(this).isFavorite(list_stations.get(Constant.CURRENT_POSITION)))
                    iv_fav.setImageResource(R.drawable.star_fill);
                else
                    iv_fav.setImageResource(R.drawable.star);

                SetMetaData(Constant.STREAMING_URL);


            }
            else{

                iv_playpause.setImageResource(R.drawable.play_btn);
                RadiophonyService.getInstance().pause();

                Picasso.with(this).load(Constant.IMAGE_URL).into(iv_station);
                Picasso.with(this).load(Constant.IMAGE_URL).transform(new Blur(this, 25)).into(iv_background);

                if(MyPreference.getInstance(this).isFavorite(list_stations.get(Constant.CURRENT_POSITION)))
                    iv_fav.setImageResource(R.drawable.star_fill);
                else
                    iv_fav.setImageResource(R.drawable.star);

                SetMetaData(Constant.STREAMING_URL);

            }

        }

    }


    /**
     * The click listener returns false, so the normal menu dispatch still runs after Share.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.sharemenu,menu);
        final MenuItem item = menu.findItem(R.id.action_share);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if(menuItem.getItemId()==R.id.action_share) {
                    Share();
                }
                return false;
            }
        });

        return true;
    }

    public void Share(){
        String station_name=tv_station_name.getText().toString();
        String song_title=tv_artist.getText().toString()+" - "+tv_album.getText().toString();

        String storeUrl="https://play.google.com/store/apps/details?id=com.miveza.radiofranceclassique";

        String sub1=" I am Listening to "+song_title+" on "+station_name;
        String sub2=".You too can listen by using this app: "+storeUrl;


        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, sub1+sub2);

        startActivity(Intent.createChooser(share, "Share via"));

    }


    /**
     * Registered on the context, not through LocalBroadcastManager, so it gets broadcasts sent
     * with sendBroadcast for this action.
     */
    public void RegisterReciever(){

        reciever_playpause = new PlayPause();

        registerReceiver(reciever_playpause, new IntentFilter(RECIEVER_NOTI_PLAYPAUSE));

    }

    /**
     * Above KITKAT, this points the shared metadata manager at the stream and replaces its
     * listener, so only the latest stream reports titles. On KITKAT and below, it shows the list
     * entry's name and clears artist and track.
     */
    public void SetMetaData(String theStreamingUrl)
    {
        if (currentapiVersion > Build.VERSION_CODES.KITKAT) {
            final Uri streamUri = Uri.parse(theStreamingUrl);
            OnNewMetadataListener onNewMetadataListener = new OnNewMetadataListener() {
                @Override
                public void onNewStreamTitle(String stringUri, String streamTitle) {

                    String songTitleFromStream = "";
                    Log.d("title2",streamTitle);
                    // Every http or https token, up to the next whitespace, is removed together
                    // with one following whitespace character. The literal "StreamUrl=" is then
                    // dropped, so "StreamUrl=Bach - Air" becomes "Bach - Air".
                    if(streamTitle.contains("http"))
                    {
                        songTitleFromStream = streamTitle.replaceAll("https?://\\S+\\s?", "");
                        Log.d("title",songTitleFromStream);

                        if(songTitleFromStream.contains("StreamUrl="))
                        {
                            songTitleFromStream = songTitleFromStream.replace("StreamUrl=", "");
                            Log.d("title1",songTitleFromStream);
                        }

                    }
                    else
                    {
                        if(streamTitle.contains("StreamUrl="))
                        {
                            songTitleFromStream = streamTitle.replace("StreamUrl=", "");
                        }
                        else
                        {
                            songTitleFromStream = streamTitle;
                        }
                    }

                    // Titles that arrive while paused change nothing on screen.
                    if (Constant.IS_PLAYING) {

                        tv_station_name.setText(Constant.RADIO_STATION_NAME);
                        startService(new Intent(PlayerActivity.this, Notification_Service.class));


                        // Splits at the first hyphen: "Bach - Air" gives artist "Bach " and track
                        // " Air". The spaces are kept on screen and in Constant and trimmed only
                        // for the lookup. A title without a hyphen clears both lines and starts no
                        // lookup.
                        if (songTitleFromStream.contains("-")) {
                            String artist_name = songTitleFromStream.substring(0, songTitleFromStream.indexOf('-'));
                            String album_name = songTitleFromStream.substring(songTitleFromStream.indexOf('-') + 1, (songTitleFromStream.length()));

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

                // Header data from the stream is ignored.
                @Override
                public void onNewHeaders(String stringUri, List<String> name, List<String> description, List<String> genre,
                                         List<String> bitrate, List<String> website) {

                }
            };
            AudiostreamMetadataManager manager = AudiostreamMetadataManager.getInstance();
            manager.setUri(streamUri)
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
     * Trims both parts and URL-encodes them as UTF-8, so spaces become "+". It then posts a
     * track.getinfo query asking for JSON. A failed request leaves the artwork unchanged.
     */
    private void AlbumArtParsing(final String artist_name, final String album_name) throws UnsupportedEncodingException {

        String artist_name_new = artist_name.trim();
        String album_name_new = album_name.trim();

        String urlArtistName = URLEncoder.encode(artist_name_new, "UTF-8");
        String urlAlbumName = URLEncoder.encode(album_name_new, "UTF-8");

        String apiUrl = Constant.LAST_FM_URL + "?method=track.getinfo&api_key=" + Constant.LAST_FM_KEY + "&artist=" + urlArtistName + "&track=" + urlAlbumName + "&format=json";

        System.out.println("---apiUrl----" + apiUrl);
        Log.d("apiUrl",apiUrl);
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(apiUrl, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                System.out.println("----response album art 111----" + responseString);
                try {
                    String image_url="";
                    JSONObject response = new JSONObject(responseString);
                    String track = response.getString("track");
                    JSONObject trackObj = new JSONObject(track);

                    // The test searches the whole track text for "album". When that text has no
                    // "album" key, getString throws and the catch below runs.
                    if (track.contains("album")) {
                        String album = trackObj.getString("album");
                        JSONObject albumObj = new JSONObject(album);
                        JSONArray images = albumObj.getJSONArray("image");
                        // Takes the "#text" of the third image entry. A shorter array throws
                        // JSONException and ends in the catch.
                        image_url = images.getJSONObject(2).getString("#text");

                        // Constant.IMAGE_URL is updated so that the restarted Notification_Service
                        // can show the new art. An empty URL keeps the station artwork.
                        if(PlayerActivity.this.station != null && !image_url.isEmpty()) {

                            Constant.IMAGE_URL = image_url;

                            Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).into(iv_station);
                            Picasso.with(PlayerActivity.this).load(Constant.IMAGE_URL).transform(new Blur(PlayerActivity.this, 25)).into(iv_background);

                            Constant.IMAGE_URL = image_url;

                            startService(new Intent(PlayerActivity.this, Notification_Service.class));

                        }
                        System.out.println("----response album art----" + image_url);
                    }

                } catch (JSONException e) {
                    // On any parse error, the current IMAGE_URL is reloaded and the notification
                    // refreshed.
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


        switch (view.getId()){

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

        }

    }

    /**
     * Initializes MobileAds with the banner_ad_unit_id string before requesting the banner for
     * adView.
     */
    public void LoadAd(){

        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Toggles on IS_PLAYING. When resuming, the flag is set only after SetMetaData starts the
     * listener; the listener checks it when titles arrive. In both branches the flag changes
     * before Notification_Service starts, so the notification sees the new state.
     */
    public void HandlePlayPause(){

        if(Constant.IS_PLAYING) {

            RadiophonyService.getInstance().pause();
            iv_playpause.setImageResource(R.drawable.play_btn);
            Constant.IS_PLAYING = false;
            startService(new Intent(this, Notification_Service.class));

        }else {

            startService(new Intent(this, RadiophonyService.class));
            iv_playpause.setImageResource(R.drawable.pause_btn);
            SetMetaData(Constant.STREAMING_URL);
            Constant.IS_PLAYING = true;
            startService(new Intent(this, Notification_Service.class));

        }

    }

    /**
     * Opens SleeperActivity, where the sleep timer is set.
     */
    public void SetAlarm(){
        Intent intent=new Intent(this,SleeperActivity.class);
        startActivity(intent);
    }

    /**
     * Wraps past the end: with 5 stations and CURRENT_POSITION 4, newPos becomes 5, which is at
     * least 5, so it resets to 0. The list must not be empty. CURRENT_POSITION is updated before
     * SetMusicData, which uses it for the star.
     */
    public void SetNext() {

        int newPos;
        newPos=Constant.CURRENT_POSITION+1;
        if (newPos >= list_stations.size()){
            newPos=0;
            Constant.CURRENT_POSITION = newPos;
        }


        Constant.STREAMING_URL = list_stations.get(newPos).getStreaming_url();

        // Streams whose URL ends in .m3u8 hide the artist and track lines; other streams show
        // them.
        if(list_stations.get(newPos).getStreaming_url().endsWith(".m3u8"))
        {
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        }
        else
        {
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }


        this.startService(new Intent(this, RadiophonyService.class));
        // The service is given the chosen station with 1 before SetMusicData asks it for the
        // playing station.
        RadiophonyService.initialize(this, list_stations.get(newPos), 1);
        Constant.CURRENT_POSITION = newPos;
        Constant.RADIO_STATION_NAME = "";
        Constant.IMAGE_URL = list_stations.get(newPos).getImage_url();
        Constant.RADIO_STATION_NAME = list_stations.get(newPos).station_name;
        tv_station_name.setText(Constant.RADIO_STATION_NAME);


        SetMusicData();
        startService(new Intent(this, Notification_Service.class));

    }

    /**
     * Wraps below the start: with 5 stations and CURRENT_POSITION 0, pos becomes -1 and then 4.
     * Otherwise this follows the same steps as SetNext.
     */
    public void SetPrevious(){

        int pos;
        pos = Constant.CURRENT_POSITION;
        pos--;
        if (pos < 0) {
            pos = list_stations.size() - 1;
            Constant.CURRENT_POSITION = pos;
        }

        Constant.STREAMING_URL = list_stations.get(pos).getStreaming_url();

        if(list_stations.get(pos).getStreaming_url().endsWith(".m3u8"))
        {
            tv_artist.setVisibility(View.GONE);
            tv_album.setVisibility(View.GONE);
        }
        else
        {
            tv_artist.setVisibility(View.VISIBLE);
            tv_album.setVisibility(View.VISIBLE);
        }

        this.startService(new Intent(this, RadiophonyService.class));
        RadiophonyService.initialize(this, list_stations.get(pos), 1);
        Constant.CURRENT_POSITION = pos;
        Constant.IMAGE_URL = list_stations.get(pos).getImage_url();
        Constant.RADIO_STATION_NAME = "";
        Constant.RADIO_STATION_NAME = list_stations.get(pos).station_name;
        tv_station_name.setText(Constant.RADIO_STATION_NAME);

        SetMusicData();
        startService(new Intent(this, Notification_Service.class));

    }

    /**
     * The station is rebuilt from the Constant fields rather than taken from the list, so the
     * check and the change use the stream that is currently playing. The icon is set before the
     * preference is written.
     */
    public void AddFavourite(){

        Model_Stations station = new Model_Stations();
        station.station_name = Constant.RADIO_STATION_NAME;
        station.image_url = Constant.IMAGE_URL;
        station.streaming_url = Constant.STREAMING_URL;

        if (MyPreference.getInstance(this).isFavorite(station)) {

            iv_fav.setImageResource(R.drawable.star);

            MyPreference.getInstance(this).removeFavorite(this, station);

        } else {

            iv_fav.setImageResource(R.drawable.star_fill);

            MyPreference.getInstance(this).addFavorite(this, station);

        }

    }


    /**
     * Lets a broadcast toggle playback through the same HandlePlayPause as the on-screen button.
     */
    public class PlayPause extends  BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("----playpause Event-----");
            System.out.println("----playpause value-----"+ Constant.IS_PLAYING);

            HandlePlayPause();

        }
    }

}
