/*
 * Tests the sleep timer from the player screen. The first test opens the timer screen from the
 * alarm icon and picks one minute by dragging the minutes wheel. It then follows the countdown, a
 * stop, and a second full run after which Host.exits reports an exit and the notification is gone.
 * The second test counts the receivers registered for end-of-timer broadcasts across lifecycle
 * changes, then drives a SleepCounter by hand to check that a changed time restarts it only once.
 */
package com.miveza.europe1radiogratuitefm.Activities;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.miveza.europe1radiogratuitefm.R;
import com.miveza.europe1radiogratuitefm.Utility.AdPreference;
import com.miveza.europe1radiogratuitefm.Utility.SleepCounter;
import com.miveza.europe1radiogratuitefm.Wheel.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SleeperActivityTest extends AppTest {

    /** Drags view by dy pixels, as a finger would. */
    private static void drag(View view, int dy) {
        long time = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2, y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten move events 50 ms apart cover the distance evenly, so dy = -100 passes -10, -20 and
        // so on to -100 before the up event at 600 ms.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 50, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void sleepTimerCountsDownStopsAndClosesTheAppAtTheEnd() {
        PlayerActivity player = play(0);
        View alarm = player.findViewById(R.id.iv_alarm);
        int[] at = new int[2];
        alarm.getLocationOnScreen(at);
        int screen = player.getResources().getDisplayMetrics().widthPixels;
        assertEquals(1080, screen);
        // The alarm icon must lie fully inside the screen width.
        assertTrue(at[0] + " + " + alarm.getWidth(), alarm.getWidth() > 0 && at[0] >= 0 && at[0] + alarm.getWidth() <= screen);
        alarm.performClick();
        SleeperActivity sleeper = next(player, SleeperActivity.class);
        TextView time = sleeper.findViewById(R.id.tv_time);

        // Starting with no time chosen only shows a toast and leaves no counter.
        sleeper.findViewById(R.id.btn_start).performClick();
        assertEquals("Please choose a time", ShadowToast.getTextOfLatestToast());
        assertNull(SleeperActivity.mSleepCounter);

        WheelView minutes = sleeper.findViewById(R.id.wheel_minutes);
        // Dragging up by a fifth of the wheel's height is expected to advance it one item, to 1
        // minute.
        drag(minutes, -minutes.getHeight() / 5);
        assertEquals(1, minutes.getCurrentItem());
        sleeper.findViewById(R.id.btn_start).performClick();
        assertEquals(1, AdPreference.getInstance(sleeper).get_saved_time());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds into one minute, the clock reads 00:00:5 followed by one more seconds
        // digit.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("00:00:5"));

        sleeper.findViewById(R.id.btn_stop).performClick();
        assertNull(SleeperActivity.mSleepCounter);
        // Two minutes after the stop the notification is still there, so the stopped timer ended
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNotNull(notification());

        sleeper.findViewById(R.id.btn_start).performClick();
        assertTrue(Host.exits(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))));
        assertNull(notification());
    }

    @Test
    public void eachScreenKeepsOneEndOfTimerReceiverAndTheTimerEndsAfterItsTimeChanged() throws Exception {
        launch();
        tap(homeController.get(), 0);
        // Pausing and resuming again must not register the home receiver a second time.
        homeController.pause().resume().pause();
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, started(homeController.get(), PlayerActivity.class)).setup();
        player.pause().resume();
        assertEquals(1, listening(HomeActivity.COPA_MESSAGE));
        assertEquals(1, listening(PlayerActivity.MESSAGE_TIMER));
        homeController.stop().destroy();
        assertEquals(0, listening(HomeActivity.COPA_MESSAGE));

        // A 3000 ms counter ticking every 1000 ms, given an application context and flagged as
        // changed, is ticked once by hand.
        SleepCounter.activity = RuntimeEnvironment.getApplication();
        SleeperActivity.mSleepCounter = new SleepCounter(3000, 1000);
        SleeperActivity.mSleepCounter.timeChanged = true;
        SleeperActivity.mSleepCounter.onTick(2000);
        boolean restartsAgain = SleeperActivity.mSleepCounter.timeChanged;
        if (restartsAgain) {
            SleeperActivity.mSleepCounter.cancel(); // each tick would restart it at once, forever
        }
        assertFalse("restarted once", restartsAgain);
        // Home is already destroyed, so only the player's receiver is left to act when the counter
        // ends within ten seconds.
        assertTrue("the player alone closes the app", Host.exits(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))));
        player.pause().stop().destroy();
        assertEquals(0, listening(PlayerActivity.MESSAGE_TIMER));
    }
}
