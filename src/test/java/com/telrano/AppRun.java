package com.telrano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): launches the app's launcher activity from the manifest in Robolectric,
 * against the replacement lending server, and prints each screen it opens and what it shows.
 * Not a test: surefire runs it only when asked with -Dtest=AppRun.
 */
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        System.out.println("server: http://" + System.getProperty("telrano.host") + "/fyd/");
        Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        while (screen != null) {
            show(screen);
            Intent[] started = new Intent[1];
            Activity from = screen;
            try {
                waitFor("the next screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
            } catch (AssertionError e) {
                System.out.println("(no further screen opens by itself)");
                return;
            }
            screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(started[0].getComponent().getClassName()).asSubclass(Activity.class),
                    started[0]).setup().get();
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "   ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            System.out.println(indent + id + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
