/*
 * Hosts the settings screen and reacts to two of its preferences: switching the daily notification
 * and choosing its time. bindPreference picks a listener by matching the preference key against
 * string resources. The chosen time is saved under the hour and minute keys in the AppPrefrences
 * file, the summary updated and the alarm scheduled again. sendFeedback opens a chooser for a
 * prefilled feedback mail.
 */
package com.fenvanor.bhagavatgita.settings;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v7.app.AppCompatActivity;
import android.widget.TimePicker;

import com.fenvanor.bhagavatgita.R;
import com.fenvanor.bhagavatgita.fragment.SettingsFragment;
import com.fenvanor.bhagavatgita.notification.AlarmScheduler;
import com.fenvanor.bhagavatgita.time.TimeFormatter;

/**
 * Hosts SettingsFragment and handles its notification switch, notification time and feedback.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // replacing it would discard the restored one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, SettingsFragment.newInstance())
                    .commit();
        }
    }

    /**
     * The switch schedules or cancels the daily alarm; the time preference opens a time picker.
     */
    public void bindPreference(final Preference preference) {
        // A preference whose key matches neither resource gets no listener.
        if (preference.getKey().equals(getString(R.string.daily_gita_notification_key))) {
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // newValue is the switch's new state, so this cast holds only for a boolean
                    // preference.
                    if ((Boolean) newValue) {
                        AlarmScheduler.scheduleDaily(SettingsActivity.this, false);
                    } else {
                        // Switching off both cancels the pending alarm and disables the boot
                        // receiver, so a reboot does not schedule it again.
                        AlarmScheduler.cancelAlarm();
                        AlarmScheduler.disableBootReceiver(SettingsActivity.this);
                    }
                    // Returning true lets the preference store the new value.
                    return true;
                }
            });
        } else if (preference.getKey().equals(getString(R.string.daily_gita_notification_time))) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    showTimePicker(preference);
                    return true;
                }
            });
        }
    }

    private void showTimePicker(final Preference preference) {
        // The time lives in this preferences file, not the settings screen's own store, with 09:00
        // as the default when nothing is saved.
        final SharedPreferences prefs = getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        int hour = prefs.getInt(getString(R.string.pref_notification_hour), 9);
        int min = prefs.getInt(getString(R.string.pref_notification_min), 0);
        // The final false is is24HourView, so the picker shows AM/PM.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // commit writes before returning, so the new time is stored before the alarm is
                // scheduled below.
                prefs.edit()
                        .putInt(getString(R.string.pref_notification_hour), hourOfDay)
                        .putInt(getString(R.string.pref_notification_min), minute)
                        .commit();
                // Shows the picked time as the preference summary.
                preference.setSummary(TimeFormatter.format(hourOfDay, minute));
                AlarmScheduler.scheduleDaily(SettingsActivity.this, false);
            }
        }, hour, min, false).show();
    }

    public void sendFeedback(Context context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to mail apps.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contactus@publisher.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback from BhagavatGita Android App");
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.choose_email_client)));
    }
}
