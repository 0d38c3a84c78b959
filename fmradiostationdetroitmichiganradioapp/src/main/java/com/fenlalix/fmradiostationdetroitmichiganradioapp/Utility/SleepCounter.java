/*
 * Runs a sleep countdown that starts itself on construction and reports through local broadcasts.
 * Each tick formats the remaining time into the static timerValue and sends the
 * "sleeper_time_broadcast" intent. At the end it also notifies HomeActivity and PlayerActivity,
 * sets timer_finished and clears SleeperActivity.mSleepCounter. The static activity context must
 * be set before the first tick, since every broadcast goes through it.
 */
package com.fenlalix.fmradiostationdetroitmichiganradioapp.Utility;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.fenlalix.fmradiostationdetroitmichiganradioapp.Activities.HomeActivity;
import com.fenlalix.fmradiostationdetroitmichiganradioapp.Activities.PlayerActivity;
import com.fenlalix.fmradiostationdetroitmichiganradioapp.Activities.SleeperActivity;

public class SleepCounter extends CountDownTimer {

    public static boolean counterIsLaunched = false;
    public static boolean timer_finished = false;
    public static String timerValue;
    public static Context activity;
    private Intent mTickIntent;
    private Intent mHomeIntent;
    public boolean timeChanged = false;
    private Intent mPlayerIntent;
    public SleepCounter(long millisInFuture, long countDownInterval) {

        super(millisInFuture, countDownInterval);

        // These flags are static, so any class can read the timer state without holding this
        // counter.
        counterIsLaunched = true;
        timer_finished = false;

        mTickIntent = new Intent("sleeper_time_broadcast");

        mHomeIntent = new Intent(HomeActivity.COPA_MESSAGE);


        mPlayerIntent = new Intent(PlayerActivity.MESSAGE_TIMER);

        start();
    }

    @Override
    public void onFinish() {


        try {
            counterIsLaunched = false;
            timer_finished = true;

            // The tick intent is sent once more at the end, so its receiver can check
            // timer_finished.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mTickIntent);

            LocalBroadcastManager.getInstance(activity).sendBroadcast(mHomeIntent);

            LocalBroadcastManager.getInstance(activity).sendBroadcast(mPlayerIntent);



            SleeperActivity.mSleepCounter = null;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTick(final long millisUntilFinished) {


        try {
            if (counterIsLaunched) {


                // Example: 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3725 % 60 =
                // 5, so "01:02:05"; hours wrap at 24.
                String hours = Long.toString((millisUntilFinished / 3600000) % 24);

                if(hours.length()==1)
                {
                    hours = "0"+hours;
                }
                String minutes = Long.toString((millisUntilFinished / 60000) % 60);
                if(minutes.length()==1)
                {
                    minutes = "0"+minutes;
                }
                String seconds = Long.toString((millisUntilFinished / 1000) % 60);

                if(seconds.length()==1)
                {
                    seconds = "0"+seconds;
                }

                timerValue = hours+":"+minutes+":"+seconds;

                LocalBroadcastManager.getInstance(activity).sendBroadcast(mTickIntent);


                counterIsLaunched = true;

                // When timeChanged is set, start() restarts the countdown from the duration passed
                // to the constructor.
                if (timeChanged) {
                    timeChanged = false;
                    start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
