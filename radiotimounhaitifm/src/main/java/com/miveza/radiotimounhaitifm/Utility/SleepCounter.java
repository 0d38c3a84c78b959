/*
 * Runs the sleep timer as a CountDownTimer that starts itself when constructed. Each tick formats
 * the time left into the static timerValue and sends a local broadcast so screens can read it. On
 * finish it broadcasts to the sleeper, home and player screens, updates the static flags and
 * clears SleeperActivity's reference. The static activity context must be set before ticks begin,
 * since every broadcast uses it.
 */
package com.miveza.radiotimounhaitifm.Utility;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;

import com.miveza.radiotimounhaitifm.Activities.HomeActivity;
import com.miveza.radiotimounhaitifm.Activities.PlayerActivity;
import com.miveza.radiotimounhaitifm.Activities.SleeperActivity;

public class SleepCounter extends CountDownTimer {

	/**
	 * Static flags shared with other screens: launched is true while counting, and finished is set
	 * once onFinish runs.
	 */
	public static boolean counterIsLaunched = false;
	public static boolean timer_finished = false;
	public static String timerValue;
	public static Context activity;
	public boolean timeChanged = false;
	private Intent mTickIntent,mHomeIntent,mPlayerIntent;

	public SleepCounter(long startTime, long interval) {
		super(startTime, interval);
		counterIsLaunched = true;
		timer_finished = false;
		mTickIntent = new Intent("sleeper_time_broadcast");
		mHomeIntent = new Intent(HomeActivity.COPA_MESSAGE);  // for updating	HomeActivity Bottom Play bar
		mPlayerIntent = new Intent(PlayerActivity.MESSAGE_TIMER);   // for updating PlayerActivity
		start();
	}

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
				// Example: 3725000 ms left gives hours 1, minutes 62 % 60 = 2 and seconds 3725 %
				// 60 = 5, shown as 01:02:05; hours wrap after 24.
				String hours = Long.toString(millisUntilFinished / (1000 * 60 * 60) % 24);
				if (hours.length() == 1) {
					hours = '0' + hours;
				}
				String minutes = Long.toString(millisUntilFinished / (1000 * 60) % 60);
				if (minutes.length() == 1) {
					minutes = '0' + minutes;
				}
				String seconds = Long.toString(millisUntilFinished / 1000 % 60);
				if (seconds.length() == 1) {
					seconds = '0' + seconds;
				}
				timerValue = hours + ":" + minutes + ":" + seconds;
				LocalBroadcastManager.getInstance(activity).sendBroadcast(mTickIntent);
				counterIsLaunched = true;
				// When another class sets timeChanged, the next tick restarts the countdown from
				// its full original length.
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
