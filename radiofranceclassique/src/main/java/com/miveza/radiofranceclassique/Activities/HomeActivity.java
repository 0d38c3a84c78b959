/*
 * Shows a two-column grid of radio stations loaded as XML from Constant.API_URL, with a search
 * filter, a side drawer, a now-playing bar and banner and interstitial ads. Parse fills
 * list_stations, which StationsListAdapter shares and filters in place against its own full copy.
 * Tapping a station copies its details into static Constant fields, starts the notification and
 * radio services and opens PlayerActivity. Playback state in Constant is shared with those
 * services and PlayerActivity. A PlayPause receiver toggles playback from broadcasts, and its
 * registration follows onResume, onPause and Home presses.
 */
package com.miveza.radiofranceclassique.Activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.miveza.radiofranceclassique.Constants.Constant;
import com.miveza.radiofranceclassique.Model.Model_Stations;
import com.miveza.radiofranceclassique.Notifications.RegistrationIntentService;
import com.miveza.radiofranceclassique.R;
import com.miveza.radiofranceclassique.Services.Notification_Service;
import com.miveza.radiofranceclassique.Services.RadiophonyService;
import com.miveza.radiofranceclassique.Utility.AdPreference;
import com.miveza.radiofranceclassique.Utility.HomeWatcher;
import com.miveza.radiofranceclassique.Utility.ListPreference;
import com.miveza.radiofranceclassique.Utility.MyPreference;
import com.miveza.radiofranceclassique.Utility.OnHomePressedListener;
import com.miveza.radiofranceclassique.Utility.SleepCounter;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The class holds almost no playback state of its own; it reads and writes the static fields of
 * Constant, which the services and PlayerActivity also use, so field order and values there matter
 * across screens.
 */
public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    Toolbar toolbar;
    RecyclerView recyclerView;
    List<Model_Stations> list_stations;
    private DrawerLayout drawerLayout;
    ListView lv_drawer;
    public ImageView iv_now_playing;
    FrameLayout frameLayout;
    public TextView tv_station_name;
    public TextView tv_artist_name;
    public static String POSITION="position";
    public static String IMAGE_URL="image_url";
    public static String STREAM_URL="stream_url";
    public static String RECIEVER_NOTI_PLAYPAUSE="hello";
    List<String> list_drawer;
    String[] list_drawer_array={"Favorites",
            "Rate App",
            "Privacy Policy",
            "Settings"};
    private static final String TAG = "MainActivity";
    /**
     * Action of the local broadcast that SleeperTimeBroadcast listens for once registered in
     * onResume.
     */
    public static String COPA_MESSAGE = "home";
    private long currentTime;
    private long lastTimeAdShown = System.currentTimeMillis();
    private long lastTimeAdFail = System.currentTimeMillis();
    /**
     * Starts true so the first station tap can show an interstitial if one has loaded; onAdClosed
     * sets it to false.
     */
    private boolean isAdShown = true;
    /**
     * Set when an interstitial opens and also persisted through AdPreference, which is what the
     * station click handler reads back.
     */
    private long prevTime = 0L;
    private boolean isLoaded = false;

    /**
     * Back does not close the screen directly; it always goes through the exit confirmation
     * dialog.
     */
    @Override
    public void onBackPressed() {
        Showdialoge();
    }

    /**
     * Builds a title-less confirmation dialog: "yes" cancels the playback notification and ends
     * the whole process, "no" only dismisses the dialog.
     */
    public void Showdialoge()
    {
        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With outside touches ignored, only the two buttons (or the system back key) can close
        // the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog);

        RelativeLayout layout=dialog.findViewById(R.id.relative);
        TextView tv_yes=dialog.findViewById(R.id.tv_yes);
        TextView tv_no=dialog.findViewById(R.id.tv_no);

        dialog.show();
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The notification is cancelled before the process is killed so it does not stay
                // in the shade after the app is gone.
                clearNotification();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only the notification posted with id 2 is removed; this id must match the one used when the
     * playback notification was posted.
     */
    public void clearNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(2);
    }


    /**
     * init must run first, since every later step uses the views it finds; the drawer toggle needs
     * the toolbar, and the interstitial must exist before any station tap can reach it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        init();
        SetupToolBar();
        SetupDrawer();
        LoadAd();
        Homewatcher();
        LoadInterstitial();
        SetService();
        SetupRecyclerView();
        CallApi();
        RegisterFCM();
    }

    /**
     * Syncing here, after the activity state is restored, makes the drawer icon match whether the
     * drawer is open or closed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * A Home press (short or long) sets Constant.HOME_PRESSED, which onPause reads to keep the
     * play/pause receiver alive in the background; onResume clears it.
     */
    public void Homewatcher()
    {
        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Constant.HOME_PRESSED=true;
            }
            @Override
            public void onHomeLongPressed() {
                Constant.HOME_PRESSED=true;
            }
        });
        mHomeWatcher.startWatch();
    }

    /**
     * Creates the interstitial and its listener, then starts the first load; later loads are
     * triggered only from onAdClosed.
     */
    public void LoadInterstitial()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstetial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // An interstitial is shown once per load, so a new one is requested as soon as the
                // current one closes, ready for the next tap.
                requestNewInterstitial();
                isAdShown = false;
            }

            @Override

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                isLoaded = false;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                prevTime = System.currentTimeMillis();
                // The open time is stored in AdPreference so it outlives this activity and can be
                // compared in the station click handler.
                AdPreference.getInstance(HomeActivity.this).save_prev_time(prevTime);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isLoaded =true;
            }
        });
        requestNewInterstitial();
    }

    AdRequest interstitialRequest;
    /**
     * Each call builds a fresh request and starts an asynchronous load; the result arrives in
     * onAdLoaded or onAdFailedToLoad.
     */
    public void requestNewInterstitial() {
        interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
    }

    InterstitialAd interstitialAd;
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constant.STOP=false;
        Constant.HOME_PRESSED = false;
        // A new play/pause receiver is registered on every resume, in place of the one kept
        // through a Home press; Constant.playPause publishes it so other components can reach it.
        unRegister();
        RegisterReciever();
        // The sleep-timer receiver is removed and replaced by a new instance on each resume, and
        // onDestroy unregisters it too.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        mSTimeBroadcast = new SleeperTimeBroadcast();

        // Constant.IS_PLAYING decides whether the now-playing bar shows; its image and texts come
        // from the Constant fields set when a station was tapped.
        if(Constant.IS_PLAYING)
        {
            frameLayout.setVisibility(View.VISIBLE);
            Picasso.with(this).load(Constant.IMAGE_URL).into(iv_now_playing);
            tv_station_name.setText(Constant.RADIO_STATION_NAME);
            tv_artist_name.setText(Constant.ARTIST_NAME+" - "+Constant.ALBUM_NAME);
            // Selecting the text view is what lets a marquee-ellipsized single line scroll.
            tv_artist_name.setSelected(true);
        }
        else
        {
            frameLayout.setVisibility(View.GONE);
        }
        // The receiver is registered only when MyPreference's count equals 1; with any other value
        // the sleep broadcast reaches nothing here.
        if (MyPreference.getInstance(this).getCount() == 1) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast, new IntentFilter(COPA_MESSAGE));
        }
    }
    StationsListAdapter adapter;
    /**
     * The search view is built in code with the action bar's themed context, and every keystroke
     * filters the station adapter in place.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mymenu,menu);
        MenuItem item = menu.findItem(R.id.action_search);

        SearchView sv=new SearchView(getSupportActionBar().getThemedContext());
        sv.setQueryHint("Search stations");

        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(item, sv);

        changeSearchViewTextColor(sv);
        // This hint replaces the one set above, colouring the string resource white through an
        // HTML font tag.
        sv.setQueryHint(Html.fromHtml("<font color = #FFFFFF>" + getResources().getString(R.string.Search_Stations) + "</font>"));

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                System.out.println("search query submit");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                System.out.println("tap");
                // The adapter exists only after the first non-empty API response, so typing before
                // then changes nothing.
                if (adapter != null) {
                    adapter.filter(s);
                }
                // Returning false leaves the default handling to the SearchView.
                return false;
            }

        });
        return true;
    }

    /**
     * Reaches the SearchView's inner text field through the support library id search_src_text and
     * sets its text, hint colour and size.
     */
    private void changeSearchViewTextColor(ViewGroup view) {
        SearchView.SearchAutoComplete searchAutoComplete = view.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(android.R.color.white));
        searchAutoComplete.setTextSize(16.0f);
        searchAutoComplete.setTextColor(Color.WHITE);
    }

    /**
     * Starts RegistrationIntentService only when Play services pass the check and the
     * "sentTokenToServer" preference is still false (its default when absent).
     */
    public void RegisterFCM()
    {
        if (checkPlayServices())
        {
            boolean sentToken = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sentTokenToServer", false);
            if (!sentToken)
            {
                if (checkPlayServices())
                {
                    // Start the token registration service.
                    Intent intent = new Intent(this, RegistrationIntentService.class);
                    startService(intent);
                }
            }
        }
    }

    /**
     * Looks up the views from activity_home and creates the empty station list that Parse later
     * fills.
     */
    public void init()
    {
        toolbar=findViewById(R.id.toolbar);
        recyclerView=findViewById(R.id.recyclerview);
        list_stations = new ArrayList<>();
        drawerLayout=findViewById(R.id.drawerlayout);
        lv_drawer=findViewById(R.id.lv_drawer);
        iv_now_playing=findViewById(R.id.iv_now_playing);
        frameLayout=findViewById(R.id.relative);
        tv_station_name=findViewById(R.id.tv_station_name);
        tv_artist_name=findViewById(R.id.tv_artist);
        // iv_go is declared further down the class; SetupDrawer attaches the activity's onClick to
        // it.
        iv_go=findViewById(R.id.iv_go);
    }

    ActionBarDrawerToggle drawerToggle;
    /**
     * Wires the drawer toggle to the toolbar, makes the activity handle drawer item taps, and sets
     * the drawer list without dividers.
     */
    public void SetupDrawer()
    {
        drawerToggle = setupDrawerToggle();
        drawerLayout.addDrawerListener(drawerToggle);

        lv_drawer.setOnItemClickListener(this);
        iv_go.setOnClickListener(this);
        // This DrawerAdapter is a local variable, separate from the adapter field that holds the
        // station list adapter.
        DrawerAdapter adapter=new DrawerAdapter(this);
        lv_drawer.setDivider(null);
        lv_drawer.setAdapter(adapter);

        iv_now_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private ActionBarDrawerToggle setupDrawerToggle()
    {
        return new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * Initialises the mobile ads SDK and loads the banner once per onCreate.
     */
    public void LoadAd()
    {
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void SetupRecyclerView()
    {
        // Two columns laid out vertically; items may have different heights in a staggered grid.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    RadiophonyService service;
    public void SetService()
    {
        service = RadiophonyService.getInstance();
    }

    public void SetupToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);
    }

    /**
     * Fetches the station XML asynchronously; a handler created on the main thread delivers
     * callbacks there, so Parse can set the adapter directly. On failure only a log line is
     * written and the grid stays empty.
     */
    public void CallApi() {
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(Constant.API_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("response", responseBody.toString());
                InputStream in = new ByteArrayInputStream(responseBody);
                HomeActivity.this.Parse(in);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("response", "failure");
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }
        });
    }

    /**
     * Pull-parses station elements: a start tag captures the name, image and link attributes, and
     * the matching end tag turns them into one Model_Stations. For example <station name="A"
     * image="i" link="s"/> gives START_TAG then END_TAG and adds one station A. An absent
     * attribute yields null for that field.
     */
    public void Parse(InputStream is)
    {
        String station_name="";
        String image_url="";
        String stream_url="";

        list_stations.clear();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            // A null encoding lets the parser detect the encoding from the XML itself.
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events, but it is only used inside the
                // START_TAG and END_TAG cases.
                String tagname = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if(tagname.equalsIgnoreCase("station")){
                            station_name = parser.getAttributeValue(null,"name");
                            image_url = parser.getAttributeValue(null,"image");
                            stream_url = parser.getAttributeValue(null,"link");
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagname.equalsIgnoreCase("station")){
                            Model_Stations model=new Model_Stations();
                            model.setStation_name(station_name);
                            model.setImage_url(image_url);
                            model.setStreaming_url(stream_url);
                            Log.d("url", image_url);
                            list_stations.add(model);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On a parse error the stations read so far are kept and still shown; an empty result
        // leaves the previous adapter and saved list untouched.
        if(list_stations!=null && !list_stations.isEmpty()) {
            // The adapter keeps a reference to list_stations itself, so filtering later changes
            // this list and the click handler indexes the filtered view.
            adapter = new StationsListAdapter(list_stations);
            recyclerView.setAdapter(adapter);
            // The full list is saved through ListPreference, where other screens can read it.
            ListPreference.getInstance(this).SaveList(this, list_stations);
            adapter.notifyDataSetChanged();
        }
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Returns true only when Play services report SUCCESS; a user-fixable problem shows the system
     * dialog, any other problem closes this activity. Both failure paths return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Binds each station's name and image into a grid cell and handles taps that start playback.
     */
    public class StationsListAdapter extends RecyclerView.Adapter<StationsListAdapter.StationViewHolder>{

        List<Model_Stations> list;
        String[] colors={"#74AFAD","#D9853B","#ECECEA","#000000","#E9E581","#A2AB58","#404040","#F2AE72",
                "#8C4646","#D96459","#BFAF80","#59323C","#EEAA7B","#E7DFDD","#6D7993"};

        /**
         * list is the same object as the activity's list_stations, while temp is a separate copy
         * of every station that filter rebuilds from.
         */
        StationsListAdapter(List<Model_Stations> list_stations)
        {
            list=list_stations;
            temp = new ArrayList<>();
            temp.addAll(list_stations);
        }
        @Override
        public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_row,parent,false);
            return new StationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StationViewHolder holder, int position) {
                holder.tv_station_name.setText(list.get(position).getStation_name());
                Picasso.with(HomeActivity.this).load(list.get(position).getImage_url()).into(holder.iv_station);
        }

        List<Model_Stations> temp;
        /**
         * Rebuilds list from temp using a case-insensitive substring match in the default locale.
         * Example: temp holding Jazz, Classique and Opera with text "CLA" becomes "cla" and keeps
         * only Classique; empty text restores all three.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            list.clear();
            if (charText.length() == 0) {
                list.addAll(temp);
            } else {
                for (Model_Stations wp : temp) {
                    if (wp.getStation_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        list.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

        }
        /**
         * Looks up the cell's views and attaches the click handler that starts the tapped station.
         */
        public class StationViewHolder extends RecyclerView.ViewHolder {
            TextView tv_station_name,tv_genre_name;
            ImageView iv_station,iv_play,iv_fav;
            FrameLayout relative;
            CardView cardView;
            public StationViewHolder(View itemView) {
                super(itemView);
                tv_station_name=itemView.findViewById(R.id.tv_station_name);
                iv_station=itemView.findViewById(R.id.iv_station);
                iv_play=itemView.findViewById(R.id.iv_play);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current time is compared with the interstitial open time that
                        // AdPreference stored in onAdOpened.
                        currentTime = System.currentTimeMillis();
                        boolean isTimePassed;
                        if (currentTime - AdPreference.getInstance(HomeActivity.this).get_prev_time() >= 0L) {
                            isTimePassed = true;
                        }
                        else {
                            isTimePassed = false;
                        }

                        int position;
                        // An ad is shown only if one has loaded and either flag allows it; both
                        // branches run the same station setup, and the ad branch shows the
                        // interstitial after starting PlayerActivity.
                        if(interstitialAd.isLoaded() && (isAdShown || isTimePassed))
                        {
                            // getAdapterPosition indexes the filtered list_stations; the player
                            // reads the full list, so the station's place in temp is stored.
                            position = getAdapterPosition();
                            Constant.RADIO_STATION_NAME=HomeActivity.this.list_stations.get(position).station_name;
                            Constant.STREAMING_URL=HomeActivity.this.list_stations.get(position).getStreaming_url();
                            Constant.CURRENT_POSITION=temp.indexOf(HomeActivity.this.list_stations.get(position));
                            Constant.IMAGE_URL= HomeActivity.this.list_stations.get(position).getImage_url();
                            Constant.IS_PLAYING=true;
                            Constant.is_registered=false;
                            // The notification service is started before the radio service, and
                            // initialize receives the tapped station object from the filtered
                            // list.
                            HomeActivity.this.startService(new Intent(HomeActivity.this, Notification_Service.class));
                            HomeActivity.this.startService(new Intent(HomeActivity.this, RadiophonyService.class));
                            RadiophonyService.initialize(HomeActivity.this, HomeActivity.this.list_stations.get(position), 1);
                            Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                            // The "from" extra is what separates this launch ("home") from the
                            // now-playing arrow ("play").
                            intent.putExtra("from", "home");
                            HomeActivity.this.startActivity(intent);
                            interstitialAd.show();
                            Log.d("MyAd","show");
                        }
                        else {
                            position = getAdapterPosition();
                            Constant.RADIO_STATION_NAME=HomeActivity.this.list_stations.get(position).station_name;
                            Constant.STREAMING_URL=HomeActivity.this.list_stations.get(position).getStreaming_url();
                            Constant.CURRENT_POSITION=temp.indexOf(HomeActivity.this.list_stations.get(position));
                            Constant.IMAGE_URL= HomeActivity.this.list_stations.get(position).getImage_url();
                            Constant.IS_PLAYING=true;
                            Constant.is_registered=false;

                            HomeActivity.this.startService(new Intent(HomeActivity.this, Notification_Service.class));
                            HomeActivity.this.startService(new Intent(HomeActivity.this, RadiophonyService.class));
                            RadiophonyService.initialize(HomeActivity.this, HomeActivity.this.list_stations.get(position), 1);
                            Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                            intent.putExtra("from", "home");
                            HomeActivity.this.startActivity(intent);
                        }

                    }
                });
            }
        }
    }

    /**
     * Supplies the four drawer rows, each pairing a label with an icon at the same position.
     */
    public class DrawerAdapter extends BaseAdapter {

        List<String> list;
        /**
         * Indexed by row position in parallel with list, so the order of both must match the cases
         * in onItemClick.
         */
        int[] images={R.drawable.follow,R.drawable.stars,R.drawable.playstore,R.drawable.settings};
        LayoutInflater inflater;
        Context context;

        public DrawerAdapter(Context context) {
            inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context=context;
            Populate_List();
        }

        /**
         * The order here fixes positions 0 to 3 that onItemClick switches on: favourites, rate,
         * privacy policy, settings.
         */
        public void Populate_List()
        {
            list=new ArrayList<>();
            list.clear();
            list.add("Favorites");
            list.add("Rate App");
            list.add("Privacy Policy");
            list.add("Settings");
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each row has its own view type, so a recycled view is only ever handed back to the same
         * row.
         */
        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=convertView;
            ViewHolder holder;
            if(convertView==null){

                view=inflater.inflate(R.layout.drawer_list_item,parent,false);
                holder=new ViewHolder();
                holder.tv_item=view.findViewById(R.id.tv_item);
                holder.iv_item=view.findViewById(R.id.iv_item);
                view.setTag(holder);
            }
            else
            {
                holder=(ViewHolder)view.getTag();
            }

            holder.tv_item.setText(list.get(position));
            holder.iv_item.setImageDrawable(getResources().getDrawable(images[position]));
            return view;
        }

        public class ViewHolder
        {
            TextView tv_item;
            ImageView iv_item;
        }
    }

    /**
     * Each case closes the drawer first, then opens the matching screen or web page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       switch (position){
           case 0:
               drawerLayout.closeDrawer(Gravity.LEFT);
               Intent favouritesIntent=new Intent(this,FavouriteActivity.class);
               startActivity(favouritesIntent);
               break;
           case 1:
               drawerLayout.closeDrawer(Gravity.LEFT);
               // Opens this app's store listing by package name; if no activity handles the
               // flagged intent, the same address is retried without the flags.
               final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="
                       + getPackageName());
               final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
               rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                       | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                       | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
               try {
                   startActivity(rateAppIntent);
               } catch (ActivityNotFoundException e) {
                   startActivity(new Intent(Intent.ACTION_VIEW,
                           Uri.parse("https://play.google.com/store/apps/details?id="
                                   + getPackageName())));
               }

               break;
           case 2:
               drawerLayout.closeDrawer(Gravity.LEFT);
               final Uri privacyPolicyUri = Uri.parse("http://app-maker.example/privacy-policy-for-mobile-applications.html");
               final Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
               privacyPolicyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
               try {
                   startActivity(privacyPolicyIntent);
               } catch (ActivityNotFoundException e) {
                   // If nothing can open the privacy page, Constant.DEVELOPER_ACCOUNT is opened
                   // instead.
                   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.DEVELOPER_ACCOUNT)));
               }
               break;
           case 3:
               drawerLayout.closeDrawer(Gravity.LEFT);
               Intent settingsIntent=new Intent(this,SettingsActivity.class);
               startActivity(settingsIntent);
               break;
       }
    }

    ImageView iv_go;
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_go)
        {
            Intent intent=new Intent(this,PlayerActivity.class);
            intent.putExtra("from","play");
            startActivity(intent);
        }
    }

    /**
     * Toggles playback on each broadcast: when Constant.STOP is set it only unregisters itself;
     * otherwise it pauses or restarts the radio service, flips Constant.IS_PLAYING and restarts
     * the notification service so it can reflect the new state.
     */
    public class PlayPause extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("----playpause Event-----");
            System.out.println("----playpause value1-----"+Constant.IS_PLAYING);
            if(Constant.STOP){
                unRegister();
            }

            else if(Constant.IS_PLAYING){
                // Pausing goes through the service singleton; resuming instead starts
                // RadiophonyService again.
                RadiophonyService.getInstance().pause();
                Constant.IS_PLAYING=false;
                startService(new Intent(HomeActivity.this, Notification_Service.class));
            }
            else {
                startService(new Intent(HomeActivity.this, RadiophonyService.class));
                Constant.IS_PLAYING=true;
                startService(new Intent(HomeActivity.this, Notification_Service.class));
            }
        }
    }

    PlayPause reciever_playpause;
    /**
     * The null check and clearing the field make repeated calls harmless, since unregistering a
     * receiver that is not registered throws.
     */
    public void unRegister()
    {
        if (reciever_playpause != null) {
            unregisterReceiver(reciever_playpause);
            reciever_playpause = null;
        }
    }

    /**
     * Listens for PlayerActivity's play/pause action and flags the receiver as registered in
     * Constant.
     */
    public void RegisterReciever()
    {
        reciever_playpause = new PlayPause();
        registerReceiver(reciever_playpause, new IntentFilter(PlayerActivity.RECIEVER_NOTI_PLAYPAUSE));
        Constant.playPause = reciever_playpause;
        Constant.is_registered=true;
    }

    /**
     * Removes both receivers and clears the registered flag when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegister();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        Constant.is_registered=false;
    }

    /**
     * Leaving through Home keeps the play/pause receiver so notification controls still work in
     * the background; any other pause removes it until onResume registers a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(!Constant.HOME_PRESSED)
        {
            unRegister();
        }
    }

    /**
     * On the sleep broadcast, a finished timer ends the app: notification cancelled, all
     * activities in the task finished, then the process killed.
     */
    private class SleeperTimeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If SleepCounter.timer_finished is false, the broadcast only writes a log line.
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

    SleeperTimeBroadcast mSTimeBroadcast;
}
