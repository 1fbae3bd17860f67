/*
 * Base for the Robolectric tests. Each test gets a fresh ApiServer on a free port with WebHelper
 * pointed at it, and every activity the test starts is torn down afterwards. Screen changes are
 * followed through the shadow application's queue of started intents: peek looks, next consumes,
 * and open starts the requested class. waitFor drives the main looper while polling, since network
 * and Firestore results arrive asynchronously. Static helpers log in, seed Firestore
 * conversations, post EventBus events and find overlays by tag.
 */
package com.renreto.yuuskandroid.activities;

import static com.renreto.yuuskandroid.helpers.SettingsHelper.settings;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.renreto.yuuskandroid.helpers.SettingsHelper;
import com.renreto.yuuskandroid.helpers.WebHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ApiServer server = new ApiServer();
    List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        WebHelper.apiUrl = "http://localhost:" + server.start(0) + "/";
        WebHelper.info = null;
        WebHelper.maintanceState = false;
        WebHelper.userNotifications.clear();
    }

    @After
    public void stopAll() {
        // Logged-in state is cleared first; each started activity gets
        // setConversationsObservers(0, true) and is then paused, stopped and destroyed, and the
        // server stops last.
        settings.loggedIn = false;
        for (ActivityController<?> controller : controllers) {
            ((BaseActivity) controller.get()).setConversationsObservers(0, true);
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    <T extends Activity> T start(Class<T> type, Intent... intent) {
        // Only the first optional intent is used, and with none a null intent is passed; every
        // controller is kept so that stopAll can destroy it.
        controllers.add(Robolectric.buildActivity(type, intent.length > 0 ? intent[0] : null).setup());
        return type.cast(controllers.get(controllers.size() - 1).get());
    }

    static Intent next() throws Exception {
        // Waits until an activity start is queued, then removes it, so the next call sees the
        // following one.
        waitFor(() -> peek() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent peek() {
        // Idling the main looper first runs posted work that may start an activity; peeking leaves
        // the intent in the queue.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    static String nextName() throws Exception {
        // The short name is relative to the package, so ".activities.LoginActivity" becomes
        // "LoginActivity".
        return next().getComponent().getShortClassName().replace(".activities.", "");
    }

    Activity open() throws Exception {
        Intent intent = next();
        // Starts the requested class with the same intent, so its extras reach the new activity.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds, each advancing the looper clock 10 ms and sleeping 10 ms of real time
        // for work on other threads; the condition is tested once more before failing.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        if (!condition.call()) throw new AssertionError("timed out");
    }

    /** Logs in through baseApiRelogin; the seed's passwords are name123. */
    static void logIn(BaseActivity activity, String name) throws Exception {
        // Relogin reads these settings, so they must be set before the call; done flips in its
        // callback.
        settings.loggedIn = true;
        settings.loginEmail = name + "@example.com";
        settings.loginPassword = name + "123";
        final boolean[] done = {false};
        activity.baseApiRelogin(() -> done[0] = true);
        waitFor(() -> done[0]);
    }

    static void conversation(int owner, String id, int target, boolean seen, int level, String flag) {
        String json = String.format("{isDeletedPermanently: false, isDeleted: false, isIgnored: false, hasForeignMessages: false, wasEverReplied: false,"
                + " isFavorite: false, wasSeen: %s, isTargetVip: %s, utime: %d, targetUserModel: {userId: %d, level: %d, photo: 'http://localhost:1/p.jpg'},"
                + " lastMessage: {images: ['http://localhost:1/a.jpg', 'http://localhost:1/b.jpg']}}", seen, level > 1, id.hashCode(), target, level);
        FirebaseFirestore.getInstance().collection("conversationsUsers").document("" + owner).collection("conversations").document(id)
                .set(new Gson().fromJson(json.replace(flag + ": false", flag + ": true"), Map.class));
    }

    static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    static ViewGroup overlay(Activity activity, String tag) {
        // Returns null when no view under the content root carries the tag.
        return activity.findViewById(android.R.id.content).findViewWithTag(tag);
    }
}
