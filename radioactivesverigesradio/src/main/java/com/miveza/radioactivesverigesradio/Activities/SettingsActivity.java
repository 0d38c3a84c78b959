/*
 * Shows a settings screen whose two text rows open the equalizer screen and the sleep timer
 * screen. The activity itself is the click listener for both rows and picks the target screen by
 * view id.
 */
package com.miveza.radioactivesverigesradio.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.miveza.radioactivesverigesradio.R;

/**
 * Settings: opens the equalizer and the sleep timer.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    TextView tv_equalizer, tv_sleep_timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.toolbar);
        tv_equalizer = findViewById(R.id.tv_equalizer);
        tv_sleep_timer = findViewById(R.id.tv_sleep_timer);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Settings");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar's back arrow calls onBackPressed, so it behaves exactly like the system back
        // button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_equalizer.setOnClickListener(this);
        tv_sleep_timer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves both rows, so it routes by id; a click from any other view starts
        // nothing.
        if (view.getId() == R.id.tv_equalizer) {
            startActivity(new Intent(this, EqualizerActivity.class));
        } else if (view.getId() == R.id.tv_sleep_timer) {
            startActivity(new Intent(this, SleeperActivity.class));
        }
    }
}
