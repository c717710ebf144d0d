package com.dravatec.texicamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.TextView;

import com.dravatec.ns.Device;
import com.dravatec.stubs.Dvr;
import com.dravatec.stubs.ShadowPrivateNetsdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would under Robolectric: opens the screens the app starts (the host's
 * part), types and taps, and waits for the app's threads and messages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    protected static Dvr dvr() {
        return ShadowPrivateNetsdk.dvr;
    }

    protected <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        T activity = controller.get();
        // the system starts a screen in the orientation its manifest entry gives
        try {
            int orientation = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation;
            if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                activity.setRequestedOrientation(orientation);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        return activity;
    }

    /** Opens the screen that the app started last, which must be of this class. */
    protected <T extends Activity> T next(Class<T> cls) {
        waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && started.getComponent() != null;
        });
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** The login screen with the DVR's address, port, user and password typed in. */
    protected LoginActivity loginScreen() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_devip, dvr().address);
        type(login, R.id.et_port, "" + dvr().port);
        type(login, R.id.et_user, dvr().user);
        type(login, R.id.et_password, dvr().password);
        return login;
    }

    /** The app's Device with a client, and the DVR's address, port, user and password set. */
    protected static Device device() {
        Device device = Device.getInstance();
        device.create();
        device.ipAddr = dvr().address;
        device.port = (short) dvr().port;
        device.user = dvr().user;
        device.password = dvr().password;
        return device;
    }

    /** Logs in from the app's start and opens the live view. */
    protected LiveActivity login() {
        click(loginScreen(), R.id.btn_login);
        return next(LiveActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and messages run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The host turns the screen as the app asked, and hands the new configuration on. */
    protected void applyOrientation(Activity activity) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get() == activity)
                screen.configurationChange(config);
        }
        idle();
    }

    protected static boolean appThreadsEnded() {
        return Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.isAlive() && t.getClass().getName().startsWith("com.dravatec."));
    }

    /** Destroys the screens that the app finished, as the host does. */
    protected void closeFinished() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isFinishing() && !screens.get(i).get().isDestroyed())
                screens.get(i).pause().stop().destroy();
        }
        idle();
    }

    @Before
    public void newDvr() {
        ShadowPrivateNetsdk.reset();
    }

    @After
    public void closeAll() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (screens.get(i).get().isDestroyed())
                continue;
            screens.get(i).pause().stop().destroy();
            // a live view stops its stream and logs out from a thread of its own: its threads end
            // before the login screen under it destroys the client
            if (screens.get(i).get() instanceof LiveActivity)
                waitFor(AppDriver::appThreadsEnded);
        }
        // the app's threads end before the next test's DVR starts
        waitFor(AppDriver::appThreadsEnded);
    }
}
