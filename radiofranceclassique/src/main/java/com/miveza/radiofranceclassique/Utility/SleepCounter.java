package com.miveza.radiofranceclassique.Utility;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.miveza.radiofranceclassique.Activities.HomeActivity;
import com.miveza.radiofranceclassique.Activities.PlayerActivity;
import com.miveza.radiofranceclassique.Activities.SleeperActivity;

/**
 * Subclass of {@link CountDownTimer} timer class.
 */


public class SleepCounter extends CountDownTimer {

    public static String  timerValue ; //remaining time as hh:mm:ss

    private Intent mTickIntent, mHomeIntent, mPlayerIntent;
    public static boolean counterIsLaunched = false; // to be sure the counter did not launch more that once.
    /**
     * Must be set before the first tick or finish, since every broadcast uses it as the context.
     */
    public static Context activity;
    public static boolean timer_finished = false;


    public boolean timeChanged = false;// when set, the countdown is restarted on the next tick

    /**
     * Starts counting at once; creating a second instance runs a second timer alongside the first.
     */
    public SleepCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        counterIsLaunched = true;
        timer_finished = false;

        mTickIntent = new Intent("sleeper_time_broadcast");// sent on every tick and when the timer ends

        mHomeIntent = new Intent(HomeActivity.COPA_MESSAGE);//sent when the timer ends

        mPlayerIntent = new Intent(PlayerActivity.MESSAGE_TIMER);//sent when the timer ends

        this.start();


    }

    @Override
    public void onFinish() {
        try {
            /*do it after counter end */
            counterIsLaunched = false;
            timer_finished = true;

            // Sends the tick intent once more so listeners see the final state, then the two
            // end-of-timer messages.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mTickIntent);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mHomeIntent);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mPlayerIntent);
        /*making sure the counter has well and truly ended*/
            SleeperActivity.mSleepCounter = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            if (counterIsLaunched) {
        /*hours, minutes and seconds are each padded to two digits
        * and joined as hh:mm:ss
        * */
                String hoursString = Long.toString((millisUntilFinished / (3600 * 1000) % 24));
                if (hoursString.length() == 1)
                {
                    hoursString = "0" + hoursString;
                }

                // Example: 3,723,000 ms gives 1 hour, 2 minutes, 3 seconds, shown as 01:02:03.
                String minuesString = Long.toString(millisUntilFinished / (60 * 1000) % 60);
                if (minuesString.length() == 1) {
                    minuesString = "0" + minuesString;
                }

                String secondsString = Long.toString((millisUntilFinished / 1000) % 60);
                if (secondsString.length() == 1) {
                    secondsString = "0" + secondsString;
                }

                timerValue = hoursString + ":" + minuesString + ":" + secondsString;

                LocalBroadcastManager.getInstance(activity).sendBroadcast(mTickIntent);

              counterIsLaunched = true;

                // Restarting calls start again, which counts the original duration from the
                // beginning. timeChanged is cleared, so later ticks count down again.
                if (this.timeChanged) {
                    this.timeChanged = false;
                    this.start();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            }
        }

}
