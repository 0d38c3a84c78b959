/*
 * Tests the player screen reached through AppTest.play, which taps a grid position on home and
 * builds the PlayerActivity that the tap started. Each test works the player's buttons, toolbar
 * menu or notification action, then checks the Constant fields, the drawable ids on the buttons,
 * the notification, and the service's MediaPlayer, which is read by reflection. Stream titles and
 * album art arrive asynchronously, so those tests poll with Host.waitFor before they assert. The
 * two helpers read the resource id an ImageView's drawable was created from and a TextView's text.
 */
package com.miveza.radioactivesverigesradio.Activities;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.miveza.radioactivesverigesradio.Constants.Constant;
import com.miveza.radioactivesverigesradio.Model.Model_Stations;
import com.miveza.radioactivesverigesradio.R;
import com.miveza.radioactivesverigesradio.Utility.MyPreference;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerActivityTest extends AppTest {

    /**
     * The shadow reports the resource id the drawable came from, so the result can be compared
     * with R.drawable constants. This only works for drawables set from a resource.
     */
    private static int icon(PlayerActivity player, int id) {
        return shadowOf(((android.widget.ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(PlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playPausePausesAndResumesTheStreamWithIconAndNotification() throws Exception {
        PlayerActivity player = play(0);
        // Playback starts in posted work, so the looper must run before isPlaying can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().isPlaying());

        player.findViewById(R.id.iv_playupause).performClick();
        // The toggle goes through a started service, and the service only runs when
        // Host.runStartedServices is called.
        Host.runStartedServices();
        assertFalse(player().isPlaying());
        assertFalse(Constant.IS_PLAYING);
        assertEquals(R.drawable.play_btn, icon(player, R.id.iv_playupause));
        // The notification's first action offers the opposite of the current state: Play while
        // paused and Pause while playing.
        assertEquals("Play", notification().actions[0].title.toString());

        player.findViewById(R.id.iv_playupause).performClick();
        Host.runStartedServices();
        assertTrue(player().isPlaying());
        assertEquals(R.drawable.pause_btn, icon(player, R.id.iv_playupause));
        assertEquals("Pause", notification().actions[0].title.toString());
    }

    @Test
    public void nextAndPreviousWrapAroundTheSavedListAndPlayThatStation() throws Exception {
        PlayerActivity player = play(0);
        // Backward from index 0 wraps to the last index, 3, in the four-station list.
        player.findViewById(R.id.iv_backward).performClick();
        assertEquals(3, Constant.CURRENT_POSITION);
        assertEquals("Culture Info", text(player, R.id.tv_station_name));
        assertEquals(DataSource.toDataSource(Host.url("/stream/culture")), shadowOf(player()).getDataSource());

        // Forward from 3 wraps to 0, and the next forward reaches Jazz Radio at 1, which updates
        // both the streaming URL and the player's data source.
        player.findViewById(R.id.iv_forward).performClick();
        assertEquals(0, Constant.CURRENT_POSITION);
        player.findViewById(R.id.iv_forward).performClick();
        assertEquals(1, Constant.CURRENT_POSITION);
        assertEquals(Host.url("/stream/jazz"), Constant.STREAMING_URL);
        assertEquals(DataSource.toDataSource(Host.url("/stream/jazz")), shadowOf(player()).getDataSource());
    }

    @Test
    public void starAddsAndRemovesTheStationEvenAfterItsImageChanged() {
        PlayerActivity player = play(1);
        // Tapping position 1 means list_stations.get(1) is the station now playing.
        Model_Stations jazz = player.list_stations.get(1);
        player.findViewById(R.id.iv_fav).performClick();
        assertTrue(MyPreference.getInstance(player).isFavorite(jazz));
        assertEquals(R.drawable.star_fill, icon(player, R.id.iv_fav));

        // The second click must still find and remove the saved favourite, even though
        // Constant.IMAGE_URL no longer matches the image it was stored with.
        Constant.IMAGE_URL = Host.url("/image/album-art.png");
        player.findViewById(R.id.iv_fav).performClick();
        assertFalse(MyPreference.getInstance(player).isFavorite(jazz));
        assertEquals(R.drawable.star, icon(player, R.id.iv_fav));
    }

    @Test
    public void shareOffersWhatIsPlaying() {
        PlayerActivity player = play(0);
        // The share text includes the track, so the test waits for the stream title to arrive
        // before opening the menu.
        Host.waitFor("the stream title", () -> !text(player, R.id.tv_album).isEmpty());
        ((Toolbar) player.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is built as artist, " - ", album, " on ", station. With "Maurice Ravel " and "
        // Bolero", this gives two spaces on each side of the dash.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(" I am Listening to Maurice Ravel  -  Bolero on Classical Hall"));
    }

    @Test
    public void streamTitlesFillArtistAndAlbumWithoutAddresses() {
        PlayerActivity player = play(0);
        Host.waitFor("the stream title", () -> !text(player, R.id.tv_album).isEmpty());
        // The title is split on its dash without trimming, so the artist keeps its trailing space
        // and the album keeps its leading one.
        assertEquals("Maurice Ravel ", text(player, R.id.tv_artist));
        assertEquals(" Bolero", text(player, R.id.tv_album));

        // Two forwards from 0 reach Classic Rock at index 2, whose stream title is Erik Satie -
        // Gymnopedie.
        player.findViewById(R.id.iv_forward).performClick();
        player.findViewById(R.id.iv_forward).performClick();
        Host.waitFor("the next title", () -> text(player, R.id.tv_album).equals(" Gymnopedie"));
        assertEquals("Erik Satie ", text(player, R.id.tv_artist));
        assertEquals("Erik Satie ", Constant.ARTIST_NAME);
    }

    @Test
    public void lastFmAlbumArtBecomesTheStationImage() {
        play(1);
        // The image URL switches from the station image to the album art returned by the Last.fm
        // endpoint. The notification text then shows the new track.
        Host.waitFor("the album art", () -> Constant.IMAGE_URL.endsWith("-large.png"));
        Notification notification = notification();
        assertEquals("Miles Davis  -  So What", notification.extras.getString("android.text"));
    }

    @Test
    public void unknownTrackKeepsTheStationImage() {
        PlayerActivity player = play(3);
        // Culture Info's track is one the lookup does not know. settle waits out the lookup
        // answer, after which the station image must still be in place.
        Host.waitFor("the stream title", () -> !text(player, R.id.tv_album).isEmpty());
        settle();
        assertEquals(Host.url("/image/culture.png"), Constant.IMAGE_URL);
    }

    @Test
    public void notificationActionTogglesPlayback() throws Exception {
        play(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Sending the action's PendingIntent delivers a broadcast, which the looper idle hands to
        // the receiver. The service run then applies the toggle, and a second send turns playback
        // back on.
        notification().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Host.runStartedServices();
        assertFalse(Constant.IS_PLAYING);
        assertFalse(player().isPlaying());

        notification().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Host.runStartedServices();
        assertTrue(Constant.IS_PLAYING);
        assertTrue(player().isPlaying());
    }
}
