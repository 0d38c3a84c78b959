/*
 * Checks from the launcher that tapping the second station plays its stream and posts a
 * notification titled with its name. The tap also asks for the player marked as coming from home.
 * A second check is that the favorites and equalizer menu items start their screens.
 */
package com.miveza.radioactiveskane.Activities;

import android.media.MediaPlayer;
import android.os.Looper;

import com.miveza.radioactiveskane.R;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTest {

    @Test
    public void tappingAStationPlaysItPostsTheNotificationAndOpensThePlayer() throws Exception {
        HomeActivity home = launch();
        tap(home, 1);
        // Runs work posted to the main looper before player and notification state are read.
        shadowOf(Looper.getMainLooper()).idle();

        MediaPlayer player = player();
        assertEquals(DataSource.toDataSource(Host.url("/stream/jazz")), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals("Jazz Radio", notification().extras.getString("android.title"));
        // started skips other intents until one names PlayerActivity.
        assertEquals("home", started(home, PlayerActivity.class).getStringExtra("from"));
    }

    @Test
    public void menuOpensFavoritesAndEqualizer() {
        HomeActivity home = launch();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_favorites));
        // getNextStartedActivity hands out intents in order, so each check reads what the click
        // just before it started.
        assertEquals(FavouriteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_equalizer));
        assertEquals(EqualizerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
