/*
 * Shows the stored favourite stations in a plain list and reloads them on each resume, so changes
 * made in the player appear on return. A tap copies the chosen station into the shared Constant
 * fields, starts the notification and playback services, and hands the station to
 * RadiophonyService. It then starts PlayerActivity, whose GetStationList loads the favourites when
 * "from" is "fav".
 */
package com.miveza.radiotimounhaitifm.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miveza.radiotimounhaitifm.Constants.Constant;
import com.miveza.radiotimounhaitifm.Model.Model_Stations;
import com.miveza.radiotimounhaitifm.R;
import com.miveza.radiotimounhaitifm.Services.Notification_Service;
import com.miveza.radiotimounhaitifm.Services.RadiophonyService;
import com.miveza.radiotimounhaitifm.Utility.MyPreference;

import java.util.List;

/**
 * Lists the favourite stations; a tap plays one and opens the player on the favourites list.
 */
public class FavouriteActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    Toolbar toolbar;
    ListView lv_favourite;
    TextView tv_empty;
    List<Model_Stations> list_favourites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        toolbar = findViewById(R.id.toolbar);
        lv_favourite = findViewById(R.id.lv_favourite);
        tv_empty = findViewById(R.id.tv_empty);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Favorites");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        lv_favourite.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here rather than in onCreate so a favourite added or removed in PlayerActivity
        // shows up when the user comes back.
        list_favourites = MyPreference.getInstance(this).getFavorites(this);
        // A null or empty result shows the empty text and hides the list; the old adapter is left
        // in place but is not visible.
        if (list_favourites == null || list_favourites.isEmpty()) {
            tv_empty.setVisibility(View.VISIBLE);
            lv_favourite.setVisibility(View.GONE);
        } else {
            tv_empty.setVisibility(View.GONE);
            lv_favourite.setVisibility(View.VISIBLE);
            // simple_list_item_1 shows each station through its toString().
            lv_favourite.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list_favourites));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes list_favourites, the same list handed to the adapter in onResume,
        // so the row and the station match.
        Model_Stations station = list_favourites.get(position);
        Constant.RADIO_STATION_NAME = station.getStation_name();
        Constant.STREAMING_URL = station.getStreaming_url();
        Constant.IMAGE_URL = station.getImage_url();
        // This is an index into the favourites list, not the full station list; PlayerActivity's
        // next and previous buttons read it against the list chosen by the "fav" extra.
        Constant.CURRENT_POSITION = position;
        Constant.IS_PLAYING = true;
        startService(new Intent(this, Notification_Service.class));
        startService(new Intent(this, RadiophonyService.class));
        RadiophonyService.initialize(this, station, 1);
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("from", "fav");
        startActivity(intent);
    }
}
