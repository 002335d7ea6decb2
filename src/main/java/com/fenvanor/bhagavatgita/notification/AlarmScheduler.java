/*
 * Keeps a single exact daily alarm that broadcasts to AlarmReceiver at the hour and minute stored
 * in "AppPrefrences", defaulting to 9:00. scheduleDaily computes the next trigger time, cancels
 * the alarm it armed before, enables the boot receiver and registers the new alarm. cancelAlarm
 * relies on the AlarmManager and PendingIntent that the last scheduleDaily call left in static
 * fields in this process. requestCode is shared with AlarmReceiver, which uses it for its
 * PendingIntent and notification id.
 */
package com.fenvanor.bhagavatgita.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fenvanor.bhagavatgita.R;

import java.util.Calendar;

public class AlarmScheduler {

    public static int requestCode = 100;

    /**
     * Both stay null until scheduleDaily runs in the current process, so before that cancelAlarm
     * does nothing.
     */
    private static AlarmManager alarmManager;
    private static PendingIntent alarmIntent;

    /**
     * When nextDay is true, the alarm moves to tomorrow even if today's time is still ahead.
     * AlarmReceiver passes true after each delivery.
     */
    public static void scheduleDaily(Context context, boolean nextDay) {
        SharedPreferences prefs = context.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        int hour = prefs.getInt(context.getString(R.string.pref_notification_hour), 9);
        int min = prefs.getInt(context.getString(R.string.pref_notification_min), 0);
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        // Only hour and minute are replaced; seconds and milliseconds keep their current values.
        // At 08:30:15 with 9:00 stored, the target is 09:00:15 today.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);

        // cancel any existing alarms first
        cancelAlarm();

        // enable the boot receiver
        enableBootReceiver(context);

        // With 9:00 stored and the time now 10:15, today's slot has passed, so the alarm is set
        // for 9:00 tomorrow. At 8:00 with nextDay false, it stays today.
        if (now.after(calendar)) {
            calendar.add(Calendar.DATE, 1); // schedule for the next day.
        } else if (nextDay) {
            calendar.add(Calendar.DATE, 1); // tomorrow same time
        }

        Intent intent = new Intent(context, AlarmReceiver.class);
        // The same request code, intent and FLAG_UPDATE_CURRENT give a matching PendingIntent, so
        // AlarmManager replaces the earlier alarm rather than adding a second.
        alarmIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // setExactAndAllowWhileIdle exists from API 23 and also fires during idle. Older versions
        // fall back to setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        }
    }

    public static void cancelAlarm() {
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void enableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();
        // DONT_KILL_APP keeps the app's process alive while the component's state changes.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void disableBootReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, AlarmBootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
