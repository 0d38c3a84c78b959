/*
 * Runs a sleep timer on Android's CountDownTimer and reports it through local broadcasts. Static
 * fields share its state with other classes: timerValue holds the last formatted remaining time,
 * and counterIsLaunched and timer_finished tell whether it is running or done. The static context
 * activity must be set before the first tick, because every broadcast uses it.
 */
package com.miveza.radioactiveskane.Utility;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.miveza.radioactiveskane.Activities.HomeActivity;
import com.miveza.radioactiveskane.Activities.PlayerActivity;
import com.miveza.radioactiveskane.Activities.SleeperActivity;

public class SleepCounter extends CountDownTimer {
    public static String timerValue;
    public static boolean counterIsLaunched = false;
    public static boolean timer_finished = false;
    private Intent mTickIntent;
    private Intent mHomeIntent;
    private Intent mPlayerIntent;

    public static Context activity;

    public boolean timeChanged = false;

    /**
     * Because the constructor calls start, creating the object is enough to begin counting. Both
     * flags are reset first, so a new timer is reported as running.
     */
    public SleepCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        counterIsLaunched = true;
        timer_finished = false;
        mTickIntent = new Intent("sleeper_time_broadcast");
        mHomeIntent = new Intent(HomeActivity.COPA_MESSAGE);
        mPlayerIntent = new Intent(PlayerActivity.MESSAGE_TIMER);

        start();
    }

    /**
     * On finish, sends the tick broadcast plus the home and player messages, then drops
     * SleeperActivity's reference to this timer.
     */
    @Override


    public void onFinish() {
        try {
            counterIsLaunched = false;
            timer_finished = true;
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mTickIntent);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mHomeIntent);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mPlayerIntent);
            SleeperActivity.mSleepCounter = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onTick(long millisUntilFinished) {
        try {
            if (counterIsLaunched) {
                // Example: 3,725,000 ms left gives hour 1, minutes 62 % 60 = 2 and seconds 3725 %
                // 60 = 5, shown as "01:02:05". Hours wrap at 24.
                String hour = Long.toString(millisUntilFinished / (1000 * 60 * 60) % 24);
                if (hour.length() == 1) {
                    hour = "0" + hour;
                }
                String minutes = Long.toString((millisUntilFinished / (1000 * 60)) % 60);
                if (minutes.length() == 1) {
                    minutes = "0" + minutes;
                }
                String seconds = Long.toString((millisUntilFinished / 1000) % 60);
                if (seconds.length() == 1) {
                    seconds = "0" + seconds;
                }
                timerValue = hour + ":" + minutes + ":" + seconds;

                LocalBroadcastManager.getInstance(activity).sendBroadcast(mTickIntent);
                counterIsLaunched = true;
                // When timeChanged is set, start() restarts the countdown from the full duration
                // given to the constructor.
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
