/*
 * Fetches an XML station list over HTTP when created, parses each station element into a
 * Model_Stations, shows the result in a RecyclerView and stores it through ListPreference. Tapping
 * a row copies that station into the shared Constant fields, starts the notification and playback
 * services, and opens PlayerActivity with "from" set to "home". While the stored count is 1, a
 * local broadcast receiver on COPA_MESSAGE waits for SleepCounter.timer_finished. Once that is
 * set, the receiver cancels notification 2 and ends the whole process.
 */
package com.miveza.radiotimounhaitifm.Activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.miveza.radiotimounhaitifm.Constants.Constant;
import com.miveza.radiotimounhaitifm.Model.Model_Stations;
import com.miveza.radiotimounhaitifm.R;
import com.miveza.radiotimounhaitifm.Services.Notification_Service;
import com.miveza.radiotimounhaitifm.Services.RadiophonyService;
import com.miveza.radiotimounhaitifm.Utility.ListPreference;
import com.miveza.radiotimounhaitifm.Utility.MyPreference;
import com.miveza.radiotimounhaitifm.Utility.SleepCounter;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The launcher: loads the stations from Constant.API_URL, lists and saves them; a tap plays one
 * and opens the player. The menu opens the favourites and the equalizer.
 */
public class HomeActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    List<Model_Stations> list_stations;
    StationsListAdapter adapter;
    /**
     * Action name of the local broadcast the sleep-timer receiver listens for; it is public and
     * static so senders can use the same string.
     */
    public static String COPA_MESSAGE = "home";
    /**
     * Replaced on every resume and unregistered in onDestroy.
     */
    SleeperTimeBroadcast mSTimeBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerview);
        list_stations = new ArrayList<>();
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        toolbar.setTitleTextColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The request is asynchronous, so the list starts empty and fills in when Parse runs.
        CallApi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The previous receiver is removed before a new one is made, so repeated resumes never
        // leave two receivers on the same action.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSTimeBroadcast);
        mSTimeBroadcast = new SleeperTimeBroadcast();
        // When the count is anything other than 1, the new receiver stays unregistered and
        // sleep-timer broadcasts are ignored on this screen.
        if (MyPreference.getInstance(this).getCount() == 1) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSTimeBroadcast, new IntentFilter(COPA_MESSAGE));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.homemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorites) {
            startActivity(new Intent(this, FavouriteActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_equalizer) {
            startActivity(new Intent(this, EqualizerActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void CallApi() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constant.API_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Parse(new ByteArrayInputStream(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request is only logged; no adapter is set, so the list stays blank.
                Log.d("response", "failure");
            }
        });
    }

    /**
     * One station per <station> element, from its name, image and link attributes.
     */
    public void Parse(InputStream is) {
        // These hold the attributes between events: they are set at a station start tag and used
        // at its end tag. A missing attribute gives null for that field.
        String station_name = "";
        String image_url = "";
        String stream_url = "";
        // Cleared first so a repeated parse does not append duplicate stations.
        list_stations.clear();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getAttributeValue with a null namespace matches plain,
            // unprefixed attributes.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events; the eventType test runs first in
                // each condition, so equalsIgnoreCase is only reached on tags.
                String tagname = parser.getName();
                // A self-closing <station name="A" image="i" link="s"/> produces a START_TAG and
                // then an END_TAG, so it still adds one station.
                if (eventType == XmlPullParser.START_TAG && tagname.equalsIgnoreCase("station")) {
                    station_name = parser.getAttributeValue(null, "name");
                    image_url = parser.getAttributeValue(null, "image");
                    stream_url = parser.getAttributeValue(null, "link");
                } else if (eventType == XmlPullParser.END_TAG && tagname.equalsIgnoreCase("station")) {
                    Model_Stations model = new Model_Stations();
                    model.setStation_name(station_name);
                    model.setImage_url(image_url);
                    model.setStreaming_url(stream_url);
                    list_stations.add(model);
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a non-empty result replaces the adapter and the saved list, so an empty response
        // leaves the list saved by ListPreference as it was.
        if (!list_stations.isEmpty()) {
            adapter = new StationsListAdapter();
            recyclerView.setAdapter(adapter);
            ListPreference.getInstance(this).SaveList(this, list_stations);
        }
    }

    public void clearNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 2 is the same notification id that PlayerActivity.clearNotification cancels.
        manager.cancel(2);
    }

    /**
     * The adapter reads the activity's list_stations directly, and Parse builds a fresh adapter
     * after each load.
     */
    public class StationsListAdapter extends RecyclerView.Adapter<StationsListAdapter.StationViewHolder> {

        @Override
        public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_row, parent, false);
            return new StationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StationViewHolder holder, int position) {
            holder.tv_station_name.setText(list_stations.get(position).getStation_name());
            // Picasso loads the image asynchronously into the view of the recycled holder.
            Picasso.with(HomeActivity.this).load(list_stations.get(position).getImage_url()).into(holder.iv_station);
        }

        @Override
        public int getItemCount() {
            return list_stations.size();
        }

        public class StationViewHolder extends RecyclerView.ViewHolder {
            TextView tv_station_name;
            ImageView iv_station;

            public StationViewHolder(View itemView) {
                super(itemView);
                tv_station_name = itemView.findViewById(R.id.tv_station_name);
                iv_station = itemView.findViewById(R.id.iv_station);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not at bind time, so it follows the
                        // row the holder currently shows.
                        int position = getAdapterPosition();
                        Model_Stations station = list_stations.get(position);
                        Constant.RADIO_STATION_NAME = station.station_name;
                        Constant.STREAMING_URL = station.getStreaming_url();
                        // This index points into the full station list, which PlayerActivity loads
                        // from ListPreference when "from" is "home".
                        Constant.CURRENT_POSITION = position;
                        Constant.IMAGE_URL = station.getImage_url();
                        Constant.IS_PLAYING = true;
                        startService(new Intent(HomeActivity.this, Notification_Service.class));
                        startService(new Intent(HomeActivity.this, RadiophonyService.class));
                        // The service is started before it is given the station, in the same order
                        // FavouriteActivity uses.
                        RadiophonyService.initialize(HomeActivity.this, station, 1);
                        Intent intent = new Intent(HomeActivity.this, PlayerActivity.class);
                        intent.putExtra("from", "home");
                        startActivity(intent);
                    }
                });
            }
        }
    }

    private class SleeperTimeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The process ends only once SleepCounter reports the timer finished.
            if (SleepCounter.timer_finished) {
                clearNotification();
                // finishAffinity closes this task's activities, and the process is then killed so
                // playback stops as well.
                finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                Log.d("finish!", "finish!");
            }
        }
    }
}
