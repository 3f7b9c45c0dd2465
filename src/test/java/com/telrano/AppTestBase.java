package com.telrano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.telrano.activity.LoginTActivity;
import com.telrano.activity.MainTActivity;

import lendingserver.LendingServer;
import lendingserver.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the job tests: the app runs in Robolectric against the replacement lending server,
 * started in-process on a free port of 127.0.0.1 that -Dtelrano.host hands to the app.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static LendingServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LendingServer();
        System.setProperty("telrano.host", "127.0.0.1:" + server.start(0));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets the app's worker threads and main looper run until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** The SMS code the server last sent to the phone, read from its log. */
    protected static String smsCode(String phone) {
        String code = null;
        synchronized (server.log) {
            for (String line : server.log) {
                if (line.startsWith("SMS to " + phone + ": ")) {
                    code = line.substring(line.lastIndexOf(' ') + 1);
                }
            }
        }
        return code;
    }

    /** Whether a request URL that the server logged holds the text. */
    protected static boolean inUrls(String text) {
        synchronized (server.log) {
            for (String line : server.log) {
                if (line.startsWith("URL ") && line.contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A user registered on the server, as the register endpoint makes one. */
    protected static User registeredUser(String phone, String password) throws Exception {
        User user = server.userByPhone(phone);
        if (user == null) {
            user = server.account.addUser(phone, password, "");
        }
        return user;
    }

    /** Logs the user (registered if new) in through the login screen; gives the main screen. */
    protected static MainTActivity loginAs(String phone, String password) throws Exception {
        registeredUser(phone, password);
        LoginTActivity login = start(LoginTActivity.class);
        type(login, R.id.put_edit_user_login, phone);
        type(login, R.id.put_edit_login, password);
        click(login, R.id.login_btn);
        return next(login, MainTActivity.class);
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen to start another one and starts it as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null
                    || !screen.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return start(screen, started[0]);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
