package com.miveza.europe1radiogratuitefm.Activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.miveza.europe1radiogratuitefm.Constants.Constant;
import com.miveza.europe1radiogratuitefm.R;
import com.miveza.europe1radiogratuitefm.Services.RadiophonyService;
import com.miveza.europe1radiogratuitefm.Utility.AdPreference;
import com.miveza.europe1radiogratuitefm.Utility.ListPreference;
import com.miveza.europe1radiogratuitefm.Utility.MyPreference;
import com.miveza.europe1radiogratuitefm.Utility.SleepCounter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import stubs.host.Host;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the local stand-in server, from a clean state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<HomeActivity> homeController;

    @Before
    public void cleanStart() throws ReflectiveOperationException {
        Host.device();
        Host.resetInstances(MyPreference.class, ListPreference.class, AdPreference.class, RadiophonyService.class);
        Constant.API_URL = Host.url("/stations.xml");
        Constant.LAST_FM_URL = Host.url("/2.0/");
        Constant.IS_PLAYING = Constant.STOP = Constant.HOME_PRESSED = Constant.is_destroy = false;
        Constant.CURRENT_POSITION = 0;
        Constant.STREAMING_URL = Constant.IMAGE_URL = Constant.RADIO_STATION_NAME = Constant.ARTIST_NAME = Constant.ALBUM_NAME = "";
        SleepCounter.timer_finished = false;
        SleeperActivity.mSleepCounter = null;
        Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
    }

    /** Lets the answers still on their way arrive before the next test starts. */
    @After
    public void settle() {
        long end = System.currentTimeMillis() + 300;
        Host.waitFor("answers in flight", () -> System.currentTimeMillis() > end);
    }

    /** The launcher activity, started as the system starts it, with its station list loaded. */
    protected HomeActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        homeController = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        final HomeActivity home = homeController.get();
        Host.waitFor("the station list", () -> ListPreference.getInstance(home).getList(home) != null);
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);
        return home;
    }

    /** Taps the station at position on the home grid. */
    protected void tap(HomeActivity home, int position) {
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.runStartedServices();
    }

    /** Taps a station on home and goes on to the player it opens, home staying below. */
    protected PlayerActivity play(int position) {
        HomeActivity home = launch();
        tap(home, position);
        homeController.pause();
        return next(home, PlayerActivity.class);
    }

    /** The activity of that type the app asked to start last, created and resumed. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The last intent from asked to start that names type. */
    protected Intent started(Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        if (intent == null) {
            throw new AssertionError("not started: " + type.getSimpleName());
        }
        return intent;
    }

    /** The notification the app shows under id 2, or null. */
    protected Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(2);
    }

    /** How many receivers listen for action among the app's local broadcasts. */
    @SuppressWarnings("unchecked")
    protected int listening(String action) throws ReflectiveOperationException {
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> receivers = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()))).get(action);
        return receivers == null ? 0 : receivers.size();
    }

    /** The player of RadiophonyService. */
    protected MediaPlayer player() throws ReflectiveOperationException {
        Field field = RadiophonyService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }
}
