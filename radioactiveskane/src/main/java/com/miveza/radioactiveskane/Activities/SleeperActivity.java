/*
 * Builds a sleep-timer screen whose countdown lives in the static mSleepCounter, so the countdown
 * outlives the screen, and a reopened screen shows its last text from SleepCounter.timerValue.
 * onClick handles both buttons by replacing or clearing that shared counter. While the screen is
 * in the foreground, a local receiver registered in onResume and removed in onPause copies each
 * tick's text into the label.
 */
package com.miveza.radioactiveskane.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.miveza.radioactiveskane.R;
import com.miveza.radioactiveskane.Utility.AdPreference;
import com.miveza.radioactiveskane.Utility.SleepCounter;
import com.miveza.radioactiveskane.Wheel.NumericWheelAdapter;
import com.miveza.radioactiveskane.Wheel.WheelView;

/**
 * Sleep timer: the hours and minutes wheels choose how long until the app closes. Start runs a
 * SleepCounter (the chosen minutes are saved and offered again next time), stop cancels it, and
 * the remaining time follows each tick.
 */
public class SleeperActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static so that a countdown started from one instance of this screen can be cancelled from a
     * later one; SleepCounter.onFinish sets it back to null.
     */
    public static SleepCounter mSleepCounter;

    Toolbar toolbar;
    WheelView wheel_hours, wheel_minutes;
    Button btn_start, btn_stop;
    TextView tv_time;
    /**
     * A new receiver is made on every resume, and this same object must reach unregisterReceiver
     * in onPause.
     */
    TimeBroadcast mTimeBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleeper);

        toolbar = findViewById(R.id.toolbar);
        wheel_hours = findViewById(R.id.wheel_hours);
        wheel_minutes = findViewById(R.id.wheel_minutes);
        btn_start = findViewById(R.id.btn_start);
        btn_stop = findViewById(R.id.btn_stop);
        tv_time = findViewById(R.id.tv_time);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Sleep Timer");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Hours run from 0 to 23 and minutes from 0 to 59, so the longest timer is 23 h 59 min,
        // which is 1439 minutes.
        wheel_hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23, "%02d h"));
        wheel_minutes.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d min"));
        wheel_minutes.setCyclic(true);
        // Splits the saved total back across the two wheels: 95 saved minutes give hour item 1 and
        // minute item 35.
        int saved = AdPreference.getInstance(this).get_saved_time();
        wheel_hours.setCurrentItem(saved / 60);
        wheel_minutes.setCurrentItem(saved % 60);

        btn_start.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
        // Shows the running countdown's last text at once instead of waiting for the next tick
        // broadcast. After a stop or a finish the counter is null, so the label keeps the layout's
        // own text.
        if (mSleepCounter != null && SleepCounter.timerValue != null) {
            tv_time.setText(SleepCounter.timerValue);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTimeBroadcast = new TimeBroadcast();
        // The action string must match the tick intent built in SleepCounter, or no ticks arrive.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mTimeBroadcast, new IntentFilter("sleeper_time_broadcast"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mTimeBroadcast);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_start) {
            // Item indexes equal the values because both adapters start at 0, so items 2 and 15
            // give 135 minutes.
            int minutes = wheel_hours.getCurrentItem() * 60 + wheel_minutes.getCurrentItem();
            if (minutes == 0) {
                Toast.makeText(this, "Please choose a time", Toast.LENGTH_SHORT).show();
                return;
            }
            AdPreference.getInstance(this).save_time(minutes);
            // Cancelling the old counter first keeps two countdowns from writing to the same
            // shared text.
            if (mSleepCounter != null) {
                mSleepCounter.cancel();
            }
            // SleepCounter sends its broadcasts through this context, so it must be set before the
            // counter is built, because the constructor starts it.
            SleepCounter.activity = getApplicationContext();
            // Converts to milliseconds with a one-second tick: 135 minutes become 8,100,000 ms.
            mSleepCounter = new SleepCounter(minutes * 60 * 1000L, 1000);
        } else if (view.getId() == R.id.btn_stop) {
            if (mSleepCounter != null) {
                mSleepCounter.cancel();
                mSleepCounter = null;
            }
            // onTick only formats and broadcasts while this flag is true, so it is cleared even
            // when no counter exists.
            SleepCounter.counterIsLaunched = false;
            tv_time.setText("00:00:00");
        }
    }

    private class TimeBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the shared static text because the tick intent carries no extras.
            tv_time.setText(SleepCounter.timerValue);
        }
    }
}
