/*
 * main runs the nested Screen test through JUnit, prints each failure's stack trace and exits with
 * 0 on success or 1 otherwise, so a script can read the result. The launch is a test method
 * because the Robolectric runner only sets up its environment for JUnit tests.
 */
package com.fenvanor.bhagavatgita;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: brings up the Application from the manifest, starts the
 * activity that the manifest marks MAIN/LAUNCHER, and prints each text that its screen shows.
 */
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void launch() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // The launch intent's component names the MAIN/LAUNCHER activity; asSubclass throws
            // ClassCastException if that class is not an Activity.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // setup takes the activity through create, start and resume and makes it visible, so
            // its views are attached with their texts set.
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            System.out.println("Application " + app.getClass().getName() + ", screen "
                    + type.getName() + ":");
            // Starts at the decor view so the action bar and other window views are printed too.
            print(activity.getWindow().getDecorView());
        }

        private void print(View view) {
            // A view that is not VISIBLE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Empty texts are left out; buttons and edit fields are TextViews too, so their labels
            // print.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                // Walks children in order, depth first, so texts print in layout order.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
