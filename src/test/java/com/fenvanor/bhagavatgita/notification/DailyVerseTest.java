/*
 * Checks the daily verse notification against the wall clock. A reminder time is written as an
 * hour and a minute into the AppPrefrences store. Then AlarmScheduler, AlarmReceiver,
 * AlarmBootReceiver and the settings screen are driven directly, and the alarm they leave in the
 * shadow AlarmManager is measured in hours from now. The receiver test also reads the verse asset
 * back to compare the posted text, and TimeFormatter is checked for the 12-hour text the settings
 * summary shows. Times come from the real clock, so the helpers keep the stored time inside today
 * and the assertions allow 0.1 hour of slack.
 */
package com.fenvanor.bhagavatgita.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.fenvanor.bhagavatgita.R;
import com.fenvanor.bhagavatgita.settings.SettingsActivity;
import com.fenvanor.bhagavatgita.time.TimeFormatter;
import com.fenvanor.bhagavatgita.util.AssetReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DailyVerseTest {
    private static final long HOUR = 60 * 60 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * The scheduler is expected to read the reminder time from this file, so the name has to match
     * exactly as spelled.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);

    /** Hours from now to the next alarm. */
    private double hoursToAlarm() {
        // Throws if no alarm is set, since getNextScheduledAlarm then gives null. The result is
        // fractional: 90 minutes ahead gives 1.5.
        return (shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis()) / (double) HOUR;
    }

    /** Stores a time later today, at most three hours ahead, and returns how many hours ahead. */
    private double storeTimeLaterToday() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Minutes left until midnight; at 22:30 that is 1440 - 1320 - 30 = 90.
        int left = 24 * 60 - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE);
        // With two minutes or less left, no time later today can be stored safely, so the helper
        // sleeps past midnight and tries again on the new day.
        if (left <= 2) {
            Thread.sleep(left * 60000L);
            return storeTimeLaterToday();
        }
        // Two minutes of margin keep the stored time after now even though seconds are dropped. At
        // 22:30 this stores 88 minutes ahead (1.47 h); at 09:00 the cap gives 180 minutes (3 h).
        int minutes = Math.min(180, left - 2);
        storeTimeMinutesFromNow(minutes);
        return minutes / 60.0;
    }

    private void storeTimeMinutesFromNow(int minutes) {
        Calendar at = Calendar.getInstance();
        // Calendar.add rolls over midnight, so -120 at 01:00 stores hour 23, minute 0.
        at.add(Calendar.MINUTE, minutes);
        // Only hour and minute are stored, so the alarm can fall up to a minute short of the
        // returned hours, well inside the 0.1 h tolerance. commit() writes synchronously, so the
        // next scheduling call sees the new values.
        prefs.edit().putInt(app.getString(R.string.pref_notification_hour), at.get(Calendar.HOUR_OF_DAY))
                .putInt(app.getString(R.string.pref_notification_min), at.get(Calendar.MINUTE)).commit();
    }

    private boolean bootReceiverEnabled() {
        // Only an explicit ENABLED counts. A component never touched reports
        // COMPONENT_ENABLED_STATE_DEFAULT, so this is true only after the code has enabled the
        // receiver.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, AlarmBootReceiver.class))
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    @Test
    public void alarmPostsARandomVerseAndSchedulesTomorrow() throws Exception {
        double ahead = storeTimeLaterToday();
        // The stored time is still later today, yet the final check expects the next alarm 24
        // hours past it, so the receiver books tomorrow's slot.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8 and later a notification needs an existing channel to be shown.
        assertNotNull(manager.getNotificationChannel("M_CH_ID"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The title holds two numbers after colons, taken as chapter and verse, both 1-based;
        // verse 5 is then read from index 4 of the verses array in that chapter's asset.
        Matcher title = Pattern.compile(".*: (\\d+), .*: (\\d+)")
                .matcher(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertTrue(title.matches());
        int chapter = Integer.parseInt(title.group(1)), verse = Integer.parseInt(title.group(2));
        JSONObject expected = new JSONObject(AssetReader.readText(app, "chapter" + chapter + ".json"))
                .getJSONArray("verses").getJSONObject(verse - 1);
        assertEquals(expected.getString("verseText"),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The second action opens the verse. Its extras are zero-based, so chapter 3 verse 5 gives
        // ChapterId 2 and LastReadSloka 4.
        Intent read = shadowOf(notification.actions[1].actionIntent).getSavedIntent();
        assertEquals(chapter - 1, read.getIntExtra("ChapterId", -1));
        assertEquals(verse - 1, read.getIntExtra("LastReadSloka", -1));
        // With a time stored 3 hours ahead, the next alarm is about 27 hours away.
        assertEquals(24 + ahead, hoursToAlarm(), 0.1);
    }

    @Test
    public void scheduleDailyUsesTheStoredTimeTodayOrTomorrow() throws Exception {
        // Two hours back gives 22 hours whatever the clock says: a time already passed today moves
        // to tomorrow (24 - 2), and at 01:00 the stored 23:00 is itself 22 hours ahead.
        storeTimeMinutesFromNow(-120);
        AlarmScheduler.scheduleDaily(app, false);
        assertEquals(22, hoursToAlarm(), 0.1);

        double ahead = storeTimeLaterToday();
        AlarmScheduler.scheduleDaily(app, false);
        assertEquals(ahead, hoursToAlarm(), 0.1);
        // Passing true skips today even though the stored time has not passed yet, so the same
        // time now lies 24 hours further out.
        AlarmScheduler.scheduleDaily(app, true);
        assertEquals(24 + ahead, hoursToAlarm(), 0.1);
    }

    @Test
    public void bootReceiverSchedulesTheAlarm() {
        new AlarmBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(bootReceiverEnabled());
    }

    @Test
    public void settingsSwitchTimeVersionAndFeedback() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        Preference daily = fragment.findPreference(app.getString(R.string.daily_gita_notification_key));
        Preference time = fragment.findPreference(app.getString(R.string.daily_gita_notification_time));
        // A fresh test has no stored time, so the summary shows the 09:00 default.
        assertEquals("09:00 AM", time.getSummary());
        assertEquals("1.4.2", fragment.findPreference(app.getString(R.string.version_key)).getSummary());

        // The change listener is called directly with the new value, as a tap would do. True books
        // an alarm; false cancels it and leaves the boot receiver not enabled.
        daily.getOnPreferenceChangeListener().onPreferenceChange(daily, true);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        daily.getOnPreferenceChangeListener().onPreferenceChange(daily, false);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(!bootReceiverEnabled());

        time.getOnPreferenceClickListener().onPreferenceClick(time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by a positive click acts out picking 14:05 and pressing OK. The
        // listener then stores the hour and minute, shows the 12-hour summary and reschedules.
        picker.updateTime(14, 5);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals(14, prefs.getInt(app.getString(R.string.pref_notification_hour), -1));
        assertEquals(5, prefs.getInt(app.getString(R.string.pref_notification_min), -1));
        assertEquals("02:05 PM", time.getSummary());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        Preference feedback = fragment.findPreference(app.getString(R.string.key_send_feedback));
        feedback.getOnPreferenceClickListener().onPreferenceClick(feedback);
        // The feedback click starts a chooser, and the mail intent is nested inside it under
        // EXTRA_INTENT; message/rfc822 is the MIME type for email.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("contactus@publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void timeFormatterGivesTwelveHourText() {
        // Hour 0 shows as 12 AM, 12 as 12 PM and 13 as 01 PM, with hours and minutes padded to two
        // digits.
        assertEquals("12:05 AM", TimeFormatter.format(0, 5));
        assertEquals("12:30 PM", TimeFormatter.format(12, 30));
        assertEquals("01:07 PM", TimeFormatter.format(13, 7));
        assertEquals("11:59 PM", TimeFormatter.format(23, 59));
    }
}
