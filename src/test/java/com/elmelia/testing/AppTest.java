package com.elmelia.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import com.elmelia.backend.Backend;
import com.elmelia.callname.R;
import com.solrotec.app.MobileApp;
import com.elmelia.request.user.UserLoginRequest;
import com.solrotec.net.RequestBase;
import com.solrotec.net.RequestListener;
import com.solrotec.utils.RSAEncrypt;
import com.solrotec.view.UIUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Starts the stand-in backend and points the app at it before Robolectric creates the App. */
public abstract class AppTest {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The seed places today's lessons around the time of day; where it is midday they stay in one day.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        backend = Backend.start();
        System.setProperty("callname.server", backend.baseUrl());
    }

    /**
     * Static state lives as long as the app's process: each test starts as a new process would, on
     * the seed's data, whatever an earlier test changed.
     */
    @Before
    public void resetProcessState() throws Exception {
        MobileApp.index = 0;
        backend.store().reset(Backend.SEED);
        // A bound click turns ButterKnife's clicks off until the main looper runs again, which a
        // test that ends on such a click never lets happen.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }

    /**
     * The app keeps one loading dialog in a static field, which would outlive the test's screens; and
     * a screen left showing keeps its countdowns ticking, which would lay it out while Robolectric
     * starts the next test, before it has its application again: the test's windows are closed.
     */
    @After
    public void closeWindows() {
        UIUtil.dismissProgressDialog();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /**
     * An answer still on its way when a test ends would be posted into the next test's start, before
     * Robolectric has its application again: the test ends once the request and picture threads are done.
     */
    @After
    public void letBackgroundWorkFinish() throws Exception {
        ThreadPoolExecutor requests = requests();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 30000;
        while ((requests.getCompletedTaskCount() < requests.getTaskCount()
                || tasks.getCompletedTaskCount() < tasks.getTaskCount()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    /** The threads that the app's requests run on. */
    private static ThreadPoolExecutor requests() throws Exception {
        Field field = RequestBase.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        return (ThreadPoolExecutor) field.get(null);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Logs the user in through the app's own login request (which fills DataMgr and the token that
     * every later request sends); the role is not checked here, so teachers can be logged in too.
     */
    public static void login(String code, String password) throws Exception {
        final Object[] answer = new Object[1];
        UserLoginRequest request = new UserLoginRequest(RuntimeEnvironment.getApplication(), new RequestListener() {
            @Override
            public void successBack(Object object) {
                answer[0] = object;
            }

            @Override
            public void failBack(Object object) {
                answer[0] = object;
            }
        });
        request.setUserCode(code);
        request.setUserPwd(RSAEncrypt.RSAencrypt(password));
        request.setDeviceId("");
        request.startRequest();
        await(() -> answer[0] != null);
    }

    /** Runs the main looper, with its clock, until the condition holds (answers come from other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000; // a 30 s scan of the app takes 600 steps
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Lets the app run for the given time of its clock, answering network calls as they come. */
    public static void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Does the action, then runs the main looper one task at a time until the screen has sent a
     * request, and leaves the screen before its answer can be handled, as a user who leaves while the
     * answer is on its way; then lets that late answer come.
     */
    public static void leaveBeforeTheAnswer(ActivityController<? extends Activity> screen, Runnable action) throws Exception {
        ThreadPoolExecutor requests = requests();
        long sent = requests.getTaskCount();
        action.run();
        long deadline = System.currentTimeMillis() + 60000;
        while (requests.getTaskCount() == sent) {
            assertTrue("no request sent", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        screen.pause().stop().destroy();
        run(1500);
    }

    /** Opens the screen the intent names, as the system would, and lets it settle. */
    public static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        run(500);
        return activity;
    }

    /** Grants what the manifest asks for, starts the app from its launcher intent and follows it. */
    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        return follow(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), 2500);
    }

    /** Types the user and password on the login screen and logs in; the screen it leads to. */
    public static Activity logIn(Activity login, String code, String password) throws Exception {
        ((EditText) login.findViewById(R.id.username)).setText(code);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return follow(login, 2500);
    }

    /** Follows the screens the app opens, one after another, until none is opened within the time. */
    public static Activity follow(Activity current, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long idle = 0;
        while (idle < millis) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                current = launch(next);
                idle = 0;
            } else {
                run(100);
                idle += 100;
            }
        }
        return current;
    }

    /** The texts of the visible text views on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
