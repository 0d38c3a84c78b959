package com.miveza.radiofranceclassique;

import android.app.Activity;
import android.content.Intent;

import com.miveza.radiofranceclassique.Activities.HomeActivity;
import com.miveza.radiofranceclassique.Constants.Constant;
import com.miveza.radiofranceclassique.Services.RadiophonyService;
import com.miveza.radiofranceclassique.Utility.AdPreference;
import com.miveza.radiofranceclassique.Utility.ListPreference;
import com.miveza.radiofranceclassique.Utility.MyPreference;
import com.miveza.radiofranceclassique.Utility.SleepCounter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.host.Host;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the local stand-in server, from a clean state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void cleanStart() {
        Host.device();
        Host.resetInstances(MyPreference.class, ListPreference.class, AdPreference.class, RadiophonyService.class);
        Constant.API_URL = Host.url("/stations.xml");
        Constant.LAST_FM_URL = Host.url("/2.0/");
        Constant.IS_PLAYING = Constant.STOP = Constant.HOME_PRESSED = Constant.is_destroy = Constant.is_registered = false;
        Constant.CURRENT_POSITION = 0;
        Constant.STREAMING_URL = Constant.IMAGE_URL = Constant.RADIO_STATION_NAME = Constant.ARTIST_NAME = Constant.ALBUM_NAME = "";
        SleepCounter.timer_finished = false;
    }

    /** The launcher activity, started as the system starts it, with its station list loaded. */
    protected HomeActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
        final HomeActivity home = controller.get();
        Host.waitFor("the station list", () -> ListPreference.getInstance(home).getList(home) != null);
        return home;
    }

    /** The activity the app asked to start last, created and resumed. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("not started: " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
