/*
 * One Robolectric test that starts the main screen on a fresh install and checks the application
 * class, which buttons show, the default notification time written to the AppPrefrences file and
 * that an alarm is set.
 */
package com.fenvanor.bhagavatgita;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchStoresNineOClockAndSchedulesTheDailyAlarm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        // The ad view counts among the items that must be visible.
        for (int id : new int[]{R.id.read_gita, R.id.bookmarks, R.id.about_gita, R.id.about_us, R.id.adView}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Continue reading stays hidden when nothing has been read yet.
        assertEquals(View.GONE, activity.findViewById(R.id.continue_last_read).getVisibility());
        SharedPreferences prefs = activity.getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // -1 as the default tells a missing key from a stored one, so these prove 9:00 was
        // written, not just defaulted.
        assertEquals(9, prefs.getInt(activity.getString(R.string.pref_notification_hour), -1));
        assertEquals(0, prefs.getInt(activity.getString(R.string.pref_notification_min), -1));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Only checks that some alarm is pending, not its time.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
