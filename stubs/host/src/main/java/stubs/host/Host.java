/*
 * Host stand-ins for runs and tests under Robolectric: the local server, the device's media
 * decoder (every stream plays), the system's part in starting services (Robolectric records
 * startService but runs nothing), waiting for background work, and a guard that keeps the JVM
 * alive when the app ends its process.
 */
package stubs.host;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private static StubServer server;
    private static Application servicesApp;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    private Host() {
    }

    /** The address of path on the local server, which starts on first use. */
    public static synchronized String url(String path) {
        if (server == null) {
            try {
                server = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server.url(path);
    }

    /** The device's media decoder: every data source prepares and plays for an hour. */
    public static void device() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    /** Runs every service start the app has asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != servicesApp) {
            services.clear();
            servicesApp = app;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            try {
                if (controller == null) {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, controller);
                } else {
                    controller.withIntent(intent);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            controller.startCommand(0, services.size());
        }
    }

    /** Lets the main thread run until done holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            runStartedServices();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clears each class's singleton (its static field "instance"), kept by the JVM between tests. */
    public static void resetInstances(Class<?>... classes) {
        for (Class<?> c : classes) {
            try {
                java.lang.reflect.Field field = c.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs action and tells whether it tried to end the process; the JVM is kept alive. */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        final boolean[] exited = {false};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit refused");
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the process would have ended here
        } finally {
            System.setSecurityManager(previous);
        }
        return exited[0];
    }
}
