/*
 * Robolectric tests that drive the home screen through its views and then check the shared
 * Constant fields, the media player, the notification and the intents it starts. Each test begins
 * with launch(), inherited from AppTest, and moves the activity through its lifecycle with
 * homeController. The expected values assume the Host stub serves four stations in the order
 * Classical Hall, Jazz Radio, Classic Rock, Culture Info, the order StartTest checks.
 */
package com.miveza.radiofranceclassique.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miveza.radiofranceclassique.Constants.Constant;
import com.miveza.radiofranceclassique.R;
import com.miveza.radiofranceclassique.Utility.AdPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTest {

    @Test
    public void searchFiltersTheGridAndATappedRowPlaysFromItsPlaceInTheFullList() {
        HomeActivity home = launch();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The search view is the action view of a toolbar menu item, so it is reached through the
        // menu and not by id.
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        RecyclerView grid = home.findViewById(R.id.recyclerview);

        // With submit false the query only filters. Of the four names, only Classical Hall and
        // Classic Rock contain "cla" when case is ignored, which gives the count of 2.
        search.setQuery("CLA", false);
        assertEquals(2, grid.getAdapter().getItemCount());
        // list_stations holds the filtered rows here, so row 1 is Classic Rock, even though that
        // station is index 2 in the full list.
        assertEquals("Classic Rock", home.list_stations.get(1).getStation_name());
        // Measuring and laying out the grid makes it create row views, which a tap on row 1 needs.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        tap(home, 1);
        assertEquals("Classic Rock", Constant.RADIO_STATION_NAME);
        // The saved position is the index in the full four-station list, 2, not the filtered row
        // 1.
        assertEquals(2, Constant.CURRENT_POSITION);
        search.setQuery("", false);
        assertEquals(4, grid.getAdapter().getItemCount());

        // With home paused, forward on the opened player steps from 2 to 3, Culture Info, so the
        // player walks the full list and not the filtered one.
        homeController.pause();
        next(home, PlayerActivity.class).findViewById(R.id.iv_forward).performClick();
        assertEquals("Culture Info", Constant.RADIO_STATION_NAME);
    }

    @Test
    public void tappingAStationPlaysItPostsTheNotificationAndOpensThePlayer() throws Exception {
        HomeActivity home = launch();
        tap(home, 1);
        // Idling the main looper lets queued main-thread work run before the player and
        // notification are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        MediaPlayer player = player();
        assertEquals(DataSource.toDataSource(Host.url("/stream/jazz")), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // "android.title" is the key of Notification.EXTRA_TITLE.
        assertEquals("Jazz Radio", notification().extras.getString("android.title"));
        // The "from" extra names the screen that opened the player: "home" for a grid tap, "play"
        // for the bar and "fav" for favourites.
        assertEquals("home", started(home, PlayerActivity.class).getStringExtra("from"));
        // A saved interstitial time above zero is taken as proof that the ad was shown.
        assertTrue("the interstitial was shown", AdPreference.getInstance(home).get_prev_time() > 0);
    }

    @Test
    public void nowPlayingBarShowsTheStationAndOpensThePlayer() {
        HomeActivity home = launch();
        View bar = home.findViewById(R.id.relative);
        // The now-playing bar stays hidden until a station has been played.
        assertEquals(View.GONE, bar.getVisibility());

        tap(home, 0);
        // Artist and album are written straight into Constant, and then pause and resume make the
        // screen show them.
        Constant.ARTIST_NAME = "Maurice Ravel ";
        Constant.ALBUM_NAME = " Bolero";
        homeController.pause().resume();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Classical Hall", ((TextView) home.findViewById(R.id.tv_station_name)).getText().toString());
        // The bar joins artist and album with " - ", so the trailing and leading spaces of the
        // parts give two spaces on each side.
        assertEquals("Maurice Ravel  -  Bolero", ((TextView) home.findViewById(R.id.tv_artist)).getText().toString());

        home.findViewById(R.id.iv_go).performClick();
        assertEquals("play", started(home, PlayerActivity.class).getStringExtra("from"));
    }

    @Test
    public void drawerOpensFavoritesStorePagePrivacyPolicyAndSettings() {
        HomeActivity home = launch();
        ListView drawer = home.findViewById(R.id.lv_drawer);
        // Clicks the first four drawer rows in order. Each click is expected to start one
        // activity, and those intents are then read back newest first.
        for (int i = 0; i < 4; i++) {
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
        }
        // the last started comes first
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The second newest intent opens the privacy policy page by its URL.
        assertEquals("http://app-maker.example/privacy-policy-for-mobile-applications.html", shadowOf(home).getNextStartedActivity().getDataString());
        // The store page is opened with ACTION_VIEW and the app's package id in the URL.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.miveza.radiofranceclassique", store.getDataString());
        assertEquals(FavouriteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeLeavingAndYesCancelsTheNotificationAndEnds() {
        final HomeActivity home = launch();
        tap(home, 0);
        // Playing a station must have posted the notification before back is pressed.
        assertNotNull(notification());

        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves the activity running.
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        final Dialog again = ShadowDialog.getLatestDialog();
        // Yes is expected to make the app exit, as Host.exits reports, and to cancel the
        // notification.
        assertTrue(Host.exits(() -> again.findViewById(R.id.tv_yes).performClick()));
        assertNull(notification());
    }

    @Test
    public void pushRegistrationStoresThatTheTokenWasSent() {
        launch();
        // Waits until the default shared preferences hold sentTokenToServer as true.
        Host.waitFor("sentTokenToServer", () -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("sentTokenToServer", false));
    }

    @Test
    public void homeKeyKeepsThePlayPauseReceiverWhileAway() {
        tap(launch(), 0);
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS with the reason "homekey" when the home key
        // is pressed, and the screen must record that in HOME_PRESSED.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Constant.HOME_PRESSED);

        // The screen is paused after the home key and still holds its play/pause receiver, so the
        // broadcast toggles playing to stopped.
        homeController.pause();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PlayerActivity.RECIEVER_NOTI_PLAYPAUSE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse("the receiver still toggles playback", Constant.IS_PLAYING);

        // After resume, one more broadcast must toggle only once. A second registered receiver
        // would toggle back, and IS_PLAYING would stay false.
        homeController.resume();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PlayerActivity.RECIEVER_NOTI_PLAYPAUSE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("back on home, one receiver toggles once", Constant.IS_PLAYING);
    }

    @Test
    public void leavingWithoutTheHomeKeyDropsThePlayPauseReceiver() {
        // Nothing was played, so IS_PLAYING starts false. A receiver still registered after this
        // pause would turn it true.
        launch();
        homeController.pause();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PlayerActivity.RECIEVER_NOTI_PLAYPAUSE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(Constant.IS_PLAYING);
    }
}
