/*
 * Builds the settings screen from the main preference XML and wires it to the SettingsActivity
 * that hosts it. The activity's bindPreference receives the two notification preferences. The time
 * row's summary shows the stored hour and minute, formatted by TimeFormatter, and the version row
 * shows the installed package's version name. A click on the feedback row calls the activity's
 * sendFeedback. The hour and minute come from the same "AppPrefrences" file and keys that
 * AlarmScheduler reads, with the same 9:00 default.
 */
package com.fenvanor.bhagavatgita.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.fenvanor.bhagavatgita.R;
import com.fenvanor.bhagavatgita.settings.SettingsActivity;
import com.fenvanor.bhagavatgita.time.TimeFormatter;

public class SettingsFragment extends PreferenceFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_main);

        // Any host other than SettingsActivity throws ClassCastException here.
        final SettingsActivity activity = (SettingsActivity) getActivity();

        // bind the notification preferences
        activity.bindPreference(findPreference(getActivity().getString(R.string.daily_gita_notification_key)));
        activity.bindPreference(findPreference(getActivity().getString(R.string.daily_gita_notification_time)));

        SharedPreferences prefs = activity.getSharedPreferences(
                "AppPrefrences", Context.MODE_PRIVATE);
        // With nothing stored, the summary shows 9:00, the same time AlarmScheduler falls back to,
        // so the screen and the alarm agree.
        int hour = prefs.getInt(getActivity().getString(R.string.pref_notification_hour), 9);
        int min = prefs.getInt(getActivity().getString(R.string.pref_notification_min), 0);
        findPreference(getActivity().getString(R.string.daily_gita_notification_time)).setSummary(TimeFormatter.format(hour, min));

        String version;
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Used only when the package manager cannot find this app's own package name.
            version = "1.0.0";
        }

        findPreference(getActivity().getString(R.string.version_key)).setSummary(version);

        // Preference click Listeners

        findPreference(getActivity().getString(R.string.key_send_feedback)).setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        activity.sendFeedback(getActivity());
                        // Returning true marks the click as handled.
                        return true;
                    }
                });
    }
}
