package com.fenvanor.bhagavatgita;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvanor.bhagavatgita.data.BookmarksDatabase;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app's AsyncTasks in line, and drops the database helper that an earlier test's
 * Application left in its static field.
 */
public class AppTestRule extends ExternalResource {
    @Override
    protected void before() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ReflectionHelpers.setStaticField(BookmarksDatabase.class, "instance", null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
