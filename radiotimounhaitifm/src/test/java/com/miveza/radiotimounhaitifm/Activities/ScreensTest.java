/*
 * Opens the equalizer and favourites screens and checks what they show and do. The equalizer runs
 * against DeviceEqualizer's five bands of -1500 to 1500 mB, so each bar's progress is the band
 * level plus 1500 and each label is the centre frequency divided by 1000. Favourites are saved
 * through MyPreference and read back when the screen is created.
 */
package com.miveza.radiotimounhaitifm.Activities;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.miveza.radiotimounhaitifm.Constants.Constant;
import com.miveza.radiotimounhaitifm.Model.Model_Stations;
import com.miveza.radiotimounhaitifm.R;
import com.miveza.radiotimounhaitifm.Utility.MyPreference;
import com.miveza.radiotimounhaitifm.Utility.VerticalSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    @Test
    public void equalizerShowsTheBandsAppliesPresetsAndSetsABand() {
        HomeActivity home = launch();
        shadowOf(home).clickMenuItem(R.id.action_equalizer);
        EqualizerActivity equalizer = next(home, EqualizerActivity.class);
        // 60000 mHz shows as "60" and 14000000 as "14000".
        assertEquals("60", ((TextView) equalizer.findViewById(R.id.tv_1)).getText().toString());
        assertEquals("14000", ((TextView) equalizer.findViewById(R.id.tv_5)).getText().toString());

        Spinner presets = equalizer.findViewById(R.id.spinner);
        assertEquals("Classical", presets.getAdapter().getItem(1));
        // Item 1 is the Classical preset, levels 500, 300, -200, 400, 400; bar 1 gives 500 + 1500
        // = 2000 and bar 3 gives -200 + 1500 = 1300.
        presets.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        VerticalSeekBar bar1 = equalizer.findViewById(R.id.bar_1);
        VerticalSeekBar bar3 = equalizer.findViewById(R.id.bar_3);
        assertEquals(500 + 1500, bar1.getProgress());
        assertEquals(-200 + 1500, bar3.getProgress());

        long time = SystemClock.uptimeMillis();
        // A touch at the middle of the vertical bar sets progress 1500, half of 3000, which maps
        // back to level 0 on band index 2.
        bar3.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar3.getWidth() / 2f, bar3.getHeight() / 2f, 0));
        assertEquals(1500, bar3.getProgress());
        assertEquals(0, equalizer.mEquaLizer.getBandLevel((short) 2));
    }

    @Test
    public void equalizerBarsSpanTheDeviceRangeAndTheEffectIsFreedOnClose() {
        // Only create runs first, so bar 5 already shows band 4's level 0 before start and resume.
        ActivityController<EqualizerActivity> controller = Robolectric.buildActivity(EqualizerActivity.class).create();
        VerticalSeekBar bar5 = controller.get().findViewById(R.id.bar_5);
        assertEquals(0 + 1500, bar5.getProgress());
        controller.start().resume().visible();
        ((Spinner) controller.get().findViewById(R.id.spinner)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(800 + 1500, bar5.getProgress());
        assertEquals(800, controller.get().mEquaLizer.getBandLevel((short) 4));
        controller.pause().stop().destroy();
        // After destroy the effect is expected to be released, so enabling it throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> controller.get().mEquaLizer.setEnabled(true));
    }

    @Test
    public void favouritesListsTheStationsAndPlaysTheTappedOne() {
        HomeActivity home = launch();
        shadowOf(home).clickMenuItem(R.id.action_favorites);
        FavouriteActivity empty = next(home, FavouriteActivity.class);
        // With no favourites saved, the empty-state text is visible.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());

        Model_Stations jazz = new Model_Stations();
        jazz.setStation_name("Jazz Radio");
        jazz.setStreaming_url(Host.url("/stream/jazz"));
        jazz.setImage_url(Host.url("/image/jazz.png"));
        MyPreference.getInstance(empty).addFavorite(empty, jazz);
        // A fresh FavouriteActivity is built so that its list is read again after the favourite is
        // added.
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        ListView list = favourites.findViewById(R.id.lv_favourite);
        assertEquals(1, list.getAdapter().getCount());

        // Tapping the single row starts playback through the service at that row's position, 0,
        // and opens the player with "fav" as from, whose list is then the favourites.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Host.runStartedServices();
        assertEquals("Jazz Radio", Constant.RADIO_STATION_NAME);
        assertEquals(0, Constant.CURRENT_POSITION);
        assertTrue(Constant.IS_PLAYING);
        Intent open = started(favourites, PlayerActivity.class);
        assertEquals("fav", open.getStringExtra("from"));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();
        assertEquals(jazz, player.list_stations.get(0));
    }
}
