package com.renreto.yuuskandroid.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renreto.yuuskandroid.helpers.SettingsHelper;
import com.renreto.yuuskandroid.helpers.WebHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** Runs the app under Robolectric against the stubs/ API server, started for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server = new ApiServer();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    protected int port() {
        return 0;
    }

    @Before
    public void startServer() throws Exception {
        WebHelper.apiUrl = "http://localhost:" + server.start(port()) + "/";
        WebHelper.info = null;
        WebHelper.maintanceState = false;
        WebHelper.userNotifications.clear();
    }

    @After
    public void stopAll() {
        SettingsHelper.settings.loggedIn = false;
        if (!controllers.isEmpty()) {
            ((BaseActivity) controllers.get(0).get()).setConversationsObservers(0, true);
        }
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
        BaseActivity.currentTopActivity = null;
    }

    protected <T extends Activity> T start(Class<T> type, Intent... intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.length > 0 ? intent[0] : null).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity that the app asked for last. */
    protected Activity open() throws Exception {
        Intent intent = next();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Runs the main looper until the condition holds (server calls answer on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.call()) throw new AssertionError("timed out");
    }

    /** Logs in as the app does with saved credentials (baseApiRelogin). */
    protected static void logIn(BaseActivity activity, String email) throws Exception {
        SettingsHelper.settings.loggedIn = true;
        SettingsHelper.settings.loginEmail = email;
        SettingsHelper.settings.loginPassword = email.split("@")[0] + "123";
        final boolean[] done = {false};
        activity.baseApiRelogin(() -> done[0] = true);
        waitFor(() -> done[0]);
    }

    protected static boolean shows(Activity activity, String overlay) {
        return activity.findViewById(android.R.id.content).findViewWithTag(overlay) != null;
    }

    protected static void tap(Activity activity, String overlay, int button) {
        View view = activity.findViewById(android.R.id.content).findViewWithTag(overlay);
        ((android.view.ViewGroup) view).getChildAt(button + 1).performClick();
    }
}
