/*
 * Home screen of a radio app. It downloads an XML station catalogue, turns each station element
 * into a model and shows the stations in a two-column grid that the toolbar search box filters.
 * Tapping a station starts the playback and notification services and then the player screen,
 * sometimes behind an interstitial ad. Playback state lives in static fields of Constant
 * (IS_PLAYING, STOP, HOME_PRESSED, station details), which this activity, its receivers and the
 * services read and write. onCreate must bind the views before anything else, and the play/pause
 * receiver is registered again on each resume and released on pause or destroy.
 */
package com.miveza.radioactivesverigesradio.Activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.miveza.radioactivesverigesradio.Constants.Constant;
import com.miveza.radioactivesverigesradio.Model.Model_Stations;
import com.miveza.radioactivesverigesradio.Notifications.RegistrationIntentService;
import com.miveza.radioactivesverigesradio.R;
import com.miveza.radioactivesverigesradio.Services.Notification_Service;
import com.miveza.radioactivesverigesradio.Services.RadiophonyService;
import com.miveza.radioactivesverigesradio.Utility.AdPreference;
import com.miveza.radioactivesverigesradio.Utility.HomeWatcher;
import com.miveza.radioactivesverigesradio.Utility.ListPreference;
import com.miveza.radioactivesverigesradio.Utility.MyPreference;
import com.miveza.radioactivesverigesradio.Utility.OnHomePressedListener;
import com.miveza.radioactivesverigesradio.Utility.SleepCounter;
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
 * Serves as listener for two sources: onItemClick handles the drawer rows and onClick handles the
 * iv_go button of the now-playing bar.
 */
public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Action name that SleeperTimeBroadcast is registered for with LocalBroadcastManager in
     * onResume.
     */
    public static String COPA_MESSAGE = "home";
    public static String POSITION = "position";
    public static String IMAGE_URL = "image_url";
    public static String STREAM_URL = "stream_url";
    Toolbar toolbar;
    RecyclerView recyclerView;
    List<Model_Stations> list_stations;
    private DrawerLayout drawerLayout;
    ListView lv_drawer;
    public static String RECIEVER_NOTI_PLAYPAUSE = "hello";
    PlayPause reciever_playpause;
    FrameLayout frameLayout;
    public ImageView iv_now_playing;
    RadiophonyService service;
    public TextView tv_station_name, tv_artist_name;
    ImageView iv_go;
    SleeperTimeBroadcast mSTimeBroadcast;
    ActionBarDrawerToggle drawerToggle;
    InterstitialAd interstitialAd;
    private long lastTimeAdShown = System.currentTimeMillis();
    private long lastTimeAdFail = System.currentTimeMillis();
    /**
     * Starts true, so the first tap after an interstitial loads shows it. The close callback sets
     * it to false, after which only the elapsed-time check in the station click handler can allow
     * an ad.
     */
    private boolean isAdShown = true;
    List<String> list_drawer;
    /**
     * Time the last interstitial opened. It is also written to AdPreference, which the station
     * click handler reads back.
     */
    private long prevTime = 0;
    /**
     * Kept current by the load callbacks; the station click handler asks interstitialAd.isLoaded()
     * directly.
     */
    private boolean isLoaded = false;
    StationsListAdapter adapter;
    private long currentTime;
    private static final String TAG = "MainActivity";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    AdRequest interstitialRequest;
    String[] list_drawer_array = {"Favorites", "Rate App", "Privacy Policy", "Settings"};

    /**
     * Back never finishes the activity directly; super is not called, so the exit dialog is the
     * only way out.
     */
    public void onBackPressed() {
        Showdialoge();
    }

    /**
     * Builds a title-less confirm dialog that an outside tap cannot dismiss, so the user must pick
     * yes or no. The listeners are attached after show(), which is fine because clicks only arrive
     * later.
     */
    public void Showdialoge() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog);

        RelativeLayout relativeLayout = dialog.findViewById(R.id.relative);

        TextView tv_yes = dialog.findViewById(R.id.tv_yes);
        TextView tv_no = dialog.findViewById(R.id.tv_no);

        dialog.show();

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The notification must be cleared first, because killProcess ends the process and
                // nothing after it runs.
                clearNotification();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Cancels only the notification with id 2. Whatever posts the playback notification must use
     * the same id, or it will outlive the app.
     */
    public void clearNotification() {
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(2);
    }

    /**
     * The order matters. init binds the views that SetupToolBar, SetupDrawer and SetupRecyclerView
     * use, LoadInterstitial creates the ad the station taps query, and CallApi fills the grid once
     * its response arrives.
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
     * syncState runs after the state restore so the toolbar's drawer icon matches whether the
     * drawer is open or closed.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    /**
     * Home and long-Home presses only set HOME_PRESSED. onPause reads it to decide whether to keep
     * the play/pause receiver, and onResume clears it.
     */
    public void Homewatcher() {
        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Constant.HOME_PRESSED = true;

            }

            @Override
            public void onHomeLongPressed() {
                Constant.HOME_PRESSED = true;
            }
        });
        mHomeWatcher.startWatch();
    }

    /**
     * Creates the interstitial and starts loading it. An interstitial can be shown once, so the
     * close callback loads a new one right away, and every later ad depends on that reload.
     */
    public void LoadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstetial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                isAdShown=false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                isLoaded = false;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // The open time is persisted, so the station click handler's time check can use it
                // after the activity is recreated.
                prevTime=System.currentTimeMillis();
                AdPreference.getInstance(HomeActivity.this).save_prev_time(prevTime);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                isLoaded = true;
            }
        });
        requestNewInterstitial();
    }

    /**
     * A fresh AdRequest is built for each load; it is called at creation and after every ad is
     * closed.
     */
    public void requestNewInterstitial() {
        interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the stop and Home flags on each return to the screen, so the receiver does not
        // unregister itself and onPause behaves as for an in-app navigation.
        Constant.STOP = false;
        Constant.HOME_PRESSED = false;
        // A new play/pause receiver is registered on every resume, in place of the one kept
        // through a Home press; Constant.playPause publishes it so other components can reach it.
        unRegister();
        RegisterReciever();
        // The old sleep-timer receiver is removed before a new one is made, so resuming repeatedly
        // never leaves two registered.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        mSTimeBroadcast = new SleeperTimeBroadcast();
        // The now-playing bar appears only while IS_PLAYING is set and is filled from the static
        // Constant fields, not from the service.
        if (Constant.IS_PLAYING) {
            frameLayout.setVisibility(View.VISIBLE);
            Picasso.with(this).load(Constant.IMAGE_URL).into(iv_now_playing);
            tv_station_name.setText(Constant.RADIO_STATION_NAME);
            // The line reads "artist - album". Setting it selected is what lets a
            // marquee-ellipsized TextView scroll.
            tv_artist_name.setText(Constant.ARTIST_NAME + " - " + Constant.ALBUM_NAME);
            tv_artist_name.setSelected(true);
        } else {
            frameLayout.setVisibility(View.GONE);
        }

        // The sleep-timer receiver is registered only when MyPreference's count is exactly 1;
        // otherwise no sleep broadcast reaches this screen.
        if (MyPreference.getInstance(this).getCount() == 1) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast,
                    new IntentFilter(COPA_MESSAGE));
        }
    }


    /**
     * The SearchView is built in code with the action bar's themed context and installed as the
     * item's collapsible action view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.mymenu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView sv = new SearchView(getSupportActionBar().getThemedContext());
        sv.setQueryHint("Search stations");


        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        MenuItemCompat.setActionView(searchItem, sv);

        changeSearchViewTextColor(sv);
        // This hint replaces the one set above, wrapped in font markup so it shows white.
        sv.setQueryHint(Html.fromHtml("<font color = #FFFFFF>" + getResources().getString(R.string.Search_Stations) + "</font>"));

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextSubmit(String query) {
                System.out.println("search query submit");
                return false;
            }

            // Filtering runs on every keystroke. The adapter is null until the catalogue has been
            // parsed, so typing before then has no effect. Returning false leaves the default
            // handling in place.
            public boolean onQueryTextChange(String newText) {
                System.out.println("tap");
                if (adapter != null) {
                    adapter.filter(newText);
                }
                return false;
            }
        });

        return true;
    }


    /**
     * Reaches the SearchView's inner text field through the support library's search_src_text id
     * to recolour the hint and text and resize the text.
     */
    private void changeSearchViewTextColor(ViewGroup view) {
        SearchView.SearchAutoComplete searchAutoComplete = view.findViewById(R.id.search_src_text);
        searchAutoComplete.setHintTextColor(getResources().getColor(android.R.color.white));
        searchAutoComplete.setTextSize(16);
        searchAutoComplete.setTextColor(Color.WHITE);
    }


    /**
     * The registration service starts only when Play Services are present and the
     * sentTokenToServer flag in the default preferences is still false. The inner check is reached
     * only after the outer one passed.
     */
    public void RegisterFCM() {
        if (checkPlayServices()) {
            SharedPreferences sharedPreferences =
                    PreferenceManager.getDefaultSharedPreferences(this);
            boolean sentToken = sharedPreferences
                    .getBoolean("sentTokenToServer", false);
            if (!sentToken) {
                if (checkPlayServices()) {
                    Intent intent = new Intent(this, RegistrationIntentService.class);
                    startService(intent);
                }
            }
        }
    }

    /**
     * Must run before every other setup step, since they use these fields; the now-playing
     * container is bound from the id relative.
     */
    public void init() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerview);
        list_stations = new ArrayList<>();
        drawerLayout = findViewById(R.id.drawerlayout);
        lv_drawer = findViewById(R.id.lv_drawer);
        iv_now_playing = findViewById(R.id.iv_now_playing);
        frameLayout = findViewById(R.id.relative);
        tv_station_name = findViewById(R.id.tv_station_name);
        tv_artist_name = findViewById(R.id.tv_artist);
        iv_go = findViewById(R.id.iv_go);
    }

    /**
     * Wires the hamburger toggle, the drawer list (handled by onItemClick) and the iv_go button
     * (handled by onClick).
     */
    public void SetupDrawer() {
        drawerToggle = setupDrawerToggle();
        drawerLayout.addDrawerListener(drawerToggle);
        lv_drawer.setOnItemClickListener(this);
        iv_go.setOnClickListener(this);
        DrawerAdapter adapter = new DrawerAdapter(this);
        lv_drawer.setDivider(null);
        lv_drawer.setAdapter(adapter);
        iv_now_playing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private ActionBarDrawerToggle setupDrawerToggle() {
        return new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
    }

    /**
     * MobileAds is initialised from a string resource before the banner's first request is sent.
     */
    public void LoadAd() {
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    public void SetupRecyclerView() {
        // Two columns, scrolling vertically; cells may differ in height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
    }

    public void SetService() {
        // Keeps the service singleton as it is when onCreate runs.
        service = RadiophonyService.getInstance();
    }

    public void SetupToolBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);
    }

    /**
     * Fetches the catalogue asynchronously. The response handler is created on the main thread, so
     * its callbacks run there and Parse may touch views. A failure is only logged, leaving the
     * grid empty.
     */
    public void CallApi() {

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constant.API_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("response", responseBody.toString());
                InputStream in = new ByteArrayInputStream(responseBody);
                Parse(in);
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
     * A station's attributes are read at its start tag, and a model is built at the matching end
     * tag. A self-closing tag produces both events, so <station name="A" image="i" link="l"/>
     * yields one model. A missing attribute gives null. On a parse error the stations read so far
     * are kept and still shown.
     */
    public void Parse(InputStream is) {
        String station_name = "";
        String image_url = "";
        String stream_url = "";
        list_stations.clear();
        int eventType;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, but it is only used inside the start and end
                // tag cases.
                String tagname = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagname.equalsIgnoreCase("station")) {
                            station_name = parser.getAttributeValue(null, "name");
                            image_url = parser.getAttributeValue(null, "image");
                            stream_url = parser.getAttributeValue(null, "link");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (tagname.equalsIgnoreCase("station")) {
                            Model_Stations model = new Model_Stations();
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

        // The adapter is replaced only when at least one station was parsed. The list is also
        // saved through ListPreference.
        if (list_stations != null && !list_stations.isEmpty()) {
            adapter = new StationsListAdapter(list_stations);
            recyclerView.setAdapter(adapter);
            ListPreference.getInstance(this).SaveList(this, list_stations);
            adapter.notifyDataSetChanged();
        }

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when Play Services report success. A user-fixable problem shows Google's
     * error dialog with this request code; any other problem finishes the activity. Either way it
     * returns false.
     */
    private boolean checkPlayServices() {
        boolean gps_status = true;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            gps_status = false;
        }
        return gps_status;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The positions follow the order of DrawerAdapter.Populate_List (0 Favorites, 1 Rate App,
        // 2 Privacy Policy, 3 Settings). Reordering that list requires the same change here.
        switch (i) {
            case 0:

                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(this, FavouriteActivity.class);
                startActivity(intent);
                break;

            case 1:
                drawerLayout.closeDrawer(Gravity.LEFT);
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the store page as its own document in a separate task and keep
                // it out of the history. The fallback retries the same address without them.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

                break;

            case 2:
                drawerLayout.closeDrawer(Gravity.LEFT);
                Uri privacyPolicyUri = Uri.parse("http://privacy.example/2018/05/privacy-policy-for-mobile-applications.html");
                Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
                privacyPolicyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(privacyPolicyIntent);
                } catch (ActivityNotFoundException e) {
                    // When no app can open the policy page, the developer account link from
                    // Constant is opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(Constant.DEVELOPER_ACCOUNT)));
                }

                break;

            case 3:
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Opens the player with "from" set to "play"; a station tap sends "home" instead.
        if (view.getId() == R.id.iv_go) {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("from", "play");
            startActivity(intent);
        }
    }

    /**
     * Safe to call repeatedly: the null check plus clearing the field prevent a second
     * unregisterReceiver, which would throw for a receiver that is not registered. It is called
     * from onPause, onResume, onDestroy and the receiver itself.
     */
    public void unRegister() {
        if (reciever_playpause != null) {
            unregisterReceiver(reciever_playpause);
            reciever_playpause = null;
        }

    }


    /**
     * Listens for the action constant defined in PlayerActivity and publishes the receiver and the
     * is_registered flag through Constant.
     */
    public void RegisterReciever() {
        reciever_playpause = new PlayPause();
        registerReceiver(reciever_playpause, new IntentFilter(PlayerActivity.RECIEVER_NOTI_PLAYPAUSE));
        Constant.playPause = reciever_playpause;
        Constant.is_registered = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegister();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        // The receivers go with the activity, and is_registered is cleared.
        Constant.is_registered = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is unregistered only when the Home key was not seen. If the Home key was
        // pressed, it stays registered so notification play and pause still work while the app is
        // in the background. HOME_PRESSED is set only by the HomeWatcher callbacks and is reset in
        // onResume, which drops the kept receiver.
        if (!Constant.HOME_PRESSED)
            unRegister();
    }

    /**
     * Toggles playback on each broadcast. If STOP is set, it unregisters itself instead. Otherwise
     * it pauses the service singleton or starts RadiophonyService, flips IS_PLAYING, and starts
     * Notification_Service again.
     */
    public class PlayPause extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("----playpause Event-----");
            System.out.println("----playpause value1-----" + Constant.IS_PLAYING);
            if (Constant.STOP) {
                unRegister();
            } else if (Constant.IS_PLAYING) {
                RadiophonyService.getInstance().pause();
                Constant.IS_PLAYING = false;
                startService(new Intent(HomeActivity.this, Notification_Service.class));
            } else {
                startService(new Intent(HomeActivity.this, RadiophonyService.class));
                Constant.IS_PLAYING = true;
                startService(new Intent(HomeActivity.this, Notification_Service.class));
            }

        }

    }

    /**
     * When SleepCounter reports the timer finished, it clears the notification, finishes every
     * activity in the task and ends the process. Any other broadcast is only logged.
     */
    private class SleeperTimeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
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

    /**
     * Text and icon come from two parallel four-entry sources indexed by position, so list and
     * images must stay the same length and order.
     */
    public class DrawerAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<String> list;
        Context context;
        int[] images = {R.drawable.follow, R.drawable.stars, R.drawable.playstore, R.drawable.settings};

        public DrawerAdapter(Context context) {
            this.inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            this.context = context;
            Populate_List();
        }

        public void Populate_List() {
            list = new ArrayList<>();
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
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Each row is its own view type, so a recycled view is only reused for the same position.
         */
        public int getViewTypeCount() {
            return getCount();
        }

        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.drawer_list_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.tv_item = view.findViewById(R.id.tv_item);
                viewHolder.iv_item = view.findViewById(R.id.iv_item);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_item.setText(list.get(i));
            // images[i] must line up with list.get(i); an entry added to one without the other
            // breaks this lookup.
            viewHolder.iv_item.setImageDrawable(getResources().getDrawable(images[i]));
            return view;
        }

        public class ViewHolder {
            TextView tv_item;
            ImageView iv_item;
        }
    }

    /**
     * list is the same object the caller passed (list_stations) and is what the grid shows. temp
     * is a copy of the full catalogue that filter rebuilds from.
     */
    public class StationsListAdapter extends RecyclerView.Adapter<StationsListAdapter.StationViewHolder> {
        List<Model_Stations> list, temp;
        String[] colors = {"#74AFAD", "#D9853B", "#ECECEA", "#000000", "#E9E581", "#A2AB58", "#404040", "#F2AE72", "#8C4646", "#D96459", "#BFAF80", "#59323C", "#EEAA7B", "#E7DFDD", "#6D7993"};

        StationsListAdapter(List<Model_Stations> list_stations) {
            this.list = list_stations;
            temp = new ArrayList<>();
            temp.addAll(list_stations);
        }


        @Override
        public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_row, parent, false);
            return new StationViewHolder(v);

        }

        @Override
        public void onBindViewHolder(StationViewHolder holder, int position) {
            holder.tv_station_name.setText(list.get(position).getStation_name());
            Picasso.with(HomeActivity.this).load(list.get(position).getImage_url()).into(holder.iv_station);
        }

        /**
         * Rebuilds the shown list in place from temp, comparing lowercased names in the default
         * locale. Example: with temp [Rock, Pop, Jazz], "o" leaves [Rock, Pop], and an empty query
         * restores all three.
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
         * The click listener is attached once per holder, and getAdapterPosition finds the row
         * when the click happens, so recycled holders pick the right station.
         */
        public class StationViewHolder extends RecyclerView.ViewHolder {
            TextView tv_station_name, tv_genre_name;
            ImageView iv_station, iv_play, iv_fav;
            FrameLayout relative;
            CardView cardView;

            public StationViewHolder(View itemView) {
                super(itemView);
                tv_station_name = itemView.findViewById(R.id.tv_station_name);
                iv_station = itemView.findViewById(R.id.iv_station);
                iv_play = itemView.findViewById(R.id.iv_play);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isTimePassed;
                        currentTime = System.currentTimeMillis();
                        // dTime is zero or more whenever the clock has not gone back past the
                        // saved ad-open time. For example, saved 1000 and now 61000 gives 60000,
                        // so isTimePassed is true.
                        long dTime = currentTime - AdPreference.getInstance(HomeActivity.this).get_prev_time();
                        if(dTime >= 0){
                            isTimePassed = true;
                        }
                        else{
                            isTimePassed = false;
                        }
                        // The ad needs a loaded interstitial and either the first-ad flag or the
                        // time check. It is shown after the player starts, so it appears over the
                        // player screen.
                        if (interstitialAd.isLoaded() && (isAdShown || isTimePassed)) {
                            // The position indexes list_stations directly. The adapter's list is
                            // the same object as list_stations, so after a search filter it points
                            // into the filtered entries; the player reads the full catalogue, so
                            // the station's place in temp is stored.
                            int position = getAdapterPosition();
                            Constant.RADIO_STATION_NAME = list_stations.get(position).station_name;
                            Constant.STREAMING_URL = list_stations.get(position).getStreaming_url();
                            Constant.CURRENT_POSITION = temp.indexOf(list_stations.get(position));
                            Constant.IMAGE_URL = list_stations.get(position).getImage_url();
                            Constant.IS_PLAYING = true;
                            Constant.is_registered = false;
                            startService(new Intent(HomeActivity.this, Notification_Service.class));
                            startService(new Intent(HomeActivity.this, RadiophonyService.class));
                            RadiophonyService.initialize(HomeActivity.this, list_stations.get(position), 1);
                            Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                            intent.putExtra("from", "home");
                            startActivity(intent);
                            interstitialAd.show();
                            Log.d("MyAd", "show");
                        } else {
                            int position = getAdapterPosition();
                            Constant.RADIO_STATION_NAME = list_stations.get(position).station_name;
                            Constant.STREAMING_URL = list_stations.get(position).getStreaming_url();
                            Constant.CURRENT_POSITION = temp.indexOf(list_stations.get(position));
                            Constant.IMAGE_URL = list_stations.get(position).getImage_url();
                            Constant.IS_PLAYING = true;
                            Constant.is_registered = false;
                            startService(new Intent(HomeActivity.this, Notification_Service.class));
                            startService(new Intent(HomeActivity.this, RadiophonyService.class));
                            RadiophonyService.initialize(HomeActivity.this, list_stations.get(position), 1);
                            Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                            intent.putExtra("from", "home");
                            startActivity(intent);
                        }
                    }
                });

            }
        }
    }

}
