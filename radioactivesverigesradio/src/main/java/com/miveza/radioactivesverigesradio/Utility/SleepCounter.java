package com.miveza.radioactivesverigesradio.Utility;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.miveza.radioactivesverigesradio.Activities.HomeActivity;
import com.miveza.radioactivesverigesradio.Activities.PlayerActivity;
import com.miveza.radioactivesverigesradio.Activities.SleeperActivity;

/*
Handles all operations concerning the sleep timer
 */
public class SleepCounter extends CountDownTimer {

    /**
     * Static state is shared by every timer, so a new SleepCounter overrides the flags of any
     * earlier one.
     */
    public static boolean counterIsLaunched = false;
    public static boolean timer_finished = false;
    /**
     * Must be set before the timer ticks, since every broadcast uses it for the local broadcast
     * manager.
     */
    public static Context activity;
    public static String timerValue; // the timer value
    public boolean timeChanged = false;
    private Intent mTickIntent; // for broadcast
    private Intent mHomeIntent; // for broadcast
    private Intent mPlayerIntent; // for broadcast

    /************* TIMER CONSTRUCTOR ****************/
    public SleepCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        counterIsLaunched = true;  //The timer is launched, let's not touch it
        timer_finished = false; // the timer is not finished
        mTickIntent = new Intent("sleeper_time_broadcast"); // sleeper time update broadcast
        mHomeIntent = new Intent(HomeActivity.COPA_MESSAGE); // intent to be broadcasted from here to home activity
        mPlayerIntent = new Intent(PlayerActivity.MESSAGE_TIMER); // intent to be broadcasted from here to player activity

        // Starts at construction, so callers must not call start again unless they want a restart.
        this.start(); // start the timer at contsruction


    }

    /************* TIMER FINISHES ****************/
    @Override
    public void onFinish() {
        try {
            // Flags are set before broadcasting so receivers reading them see the finished state.
            counterIsLaunched = false; // don't counter the timer
            timer_finished = true; // the timer is finished

            // send the three finish broadcasts
            LocalBroadcastManager.getInstance(SleepCounter.activity).sendBroadcast(mTickIntent); // sleeper time update
            LocalBroadcastManager.getInstance(SleepCounter.activity).sendBroadcast(mHomeIntent); // to home activity
            LocalBroadcastManager.getInstance(SleepCounter.activity).sendBroadcast(mPlayerIntent); // to player

            // Clears the reference so a new timer can be created after this one ends.
            SleeperActivity.mSleepCounter = null; // null the countDownTimer
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /************* WHEN TIMER TICKS ****************/
    @Override
    public void onTick(long millisUntilFinished) {

        try {

            if (counterIsLaunched) {

                // Hours wrap at 24, so a remaining time of 25 hours shows as "01". For 3,725,000
                // ms the text is "01:02:05".
                String hh = Long.toString((millisUntilFinished / 3600000) % 24);
                if (hh.length() == 1)
                    hh = "0" + hh;

                String mm = Long.toString((millisUntilFinished / 60000) % 60);

                if (mm.length() == 1)
                    mm = "0" + mm;

                String ss = Long.toString((millisUntilFinished / 1000) % 60);
                if (ss.length() == 1)
                    ss = "0" + ss;

                String mProgress = hh + ":" + mm + ":" + ss;

                SleepCounter.timerValue = mProgress; // sended intent text
                // send the sleeper time update broadcast
                LocalBroadcastManager.getInstance(SleepCounter.activity).sendBroadcast(mTickIntent);

                counterIsLaunched = true;


                // When timeChanged is set, the countdown restarts once from its original length
                // and the flag is cleared.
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
