/*
 * Runs a sleep-timer countdown that starts itself on construction and publishes its state through
 * static fields and local broadcasts. Each tick formats the remaining time as HH:MM:SS into
 * timerValue and sends a tick broadcast. On finish it sets timer_finished, notifies the home and
 * player screens and clears SleeperActivity's reference. The static activity context must be set
 * before the first tick, since every broadcast uses it.
 */
package com.miveza.europe1radiogratuitefm.Utility;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.miveza.europe1radiogratuitefm.Activities.HomeActivity;
import com.miveza.europe1radiogratuitefm.Activities.PlayerActivity;
import com.miveza.europe1radiogratuitefm.Activities.SleeperActivity;

public class SleepCounter extends CountDownTimer {

    public static String timerValue;
    /**
     * Needed by every LocalBroadcastManager call here. A failure there is caught and only printed.
     */
    public static Context activity;
    public static boolean counterIsLaunched = false;
    public static boolean timer_finished = false;
    /**
     * Set by callers to request a restart from the full duration on the next tick.
     */
    public boolean timeChanged = false;
    private Intent mTickIntent,mHomeIntent,mPlayerIntent;


    /**
     * Calls start() itself, so the countdown begins as soon as the object is built. The three
     * intents are created once and reused for every broadcast.
     */
    public SleepCounter(long startTime, long interval) {
        super(startTime, interval);
        counterIsLaunched = true;
        timer_finished = false;
        mTickIntent = new Intent("sleeper_time_broadcast");
        mHomeIntent = new Intent(HomeActivity.COPA_MESSAGE);
        mPlayerIntent = new Intent(PlayerActivity.MESSAGE_TIMER);
        this.start();
    }

    @Override
    public void onFinish() {
        try {
            counterIsLaunched = false;
            timer_finished = true;
            // Sends the tick intent once more, now with timer_finished true and counterIsLaunched
            // false.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mTickIntent);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mHomeIntent);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mPlayerIntent);
            SleeperActivity.mSleepCounter=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            if (counterIsLaunched) {
                // Hours wrap at 24, so whole days are dropped. Example: 3,725,000 ms gives 1 hour,
                // 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as 01:02:05.
                String hours = Long.toString((millisUntilFinished / (1000 * 60 * 60)) % 24);
                // Pads single digits to two so each field keeps a fixed width.
                if (hours.length() == 1)
                    hours = "0" + hours;
                String minutes = Long.toString((millisUntilFinished / (1000 * 60)) % 60);
                if (minutes.length() == 1)
                    minutes = "0" + minutes;
                String seconds = Long.toString((millisUntilFinished / 1000) % 60);
                if (seconds.length() == 1)
                    seconds = "0" + seconds;

                timerValue = hours + ":" + minutes + ":" + seconds;
                LocalBroadcastManager.getInstance(activity).sendBroadcast(mTickIntent);

                counterIsLaunched = true;
                // Restarting clears timeChanged, so the countdown restarts from its full length
                // once.
                if (timeChanged) {
                    timeChanged = false;
                    this.start();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
