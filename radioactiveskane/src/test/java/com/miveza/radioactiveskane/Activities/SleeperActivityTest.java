package com.miveza.radioactiveskane.Activities;

import android.os.Looper;
import android.widget.TextView;

import com.miveza.radioactiveskane.R;
import com.miveza.radioactiveskane.Utility.AdPreference;
import com.miveza.radioactiveskane.Wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SleeperActivityTest extends AppTest {

    @Test
    public void sleepTimerCountsDownStopsAndClosesTheAppAtTheEnd() {
        PlayerActivity player = play(0);
        player.findViewById(R.id.iv_alarm).performClick();
        SleeperActivity sleeper = next(player, SleeperActivity.class);
        TextView time = sleeper.findViewById(R.id.tv_time);

        sleeper.findViewById(R.id.btn_start).performClick();
        assertEquals("Please choose a time", ShadowToast.getTextOfLatestToast());
        assertNull(SleeperActivity.mSleepCounter);

        ((WheelView) sleeper.findViewById(R.id.wheel_minutes)).setCurrentItem(1);
        sleeper.findViewById(R.id.btn_start).performClick();
        assertEquals(1, AdPreference.getInstance(sleeper).get_saved_time());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("00:00:5"));

        sleeper.findViewById(R.id.btn_stop).performClick();
        assertNull(SleeperActivity.mSleepCounter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNotNull(notification());

        sleeper.findViewById(R.id.btn_start).performClick();
        assertTrue(Host.exits(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))));
        assertNull(notification());
    }
}
