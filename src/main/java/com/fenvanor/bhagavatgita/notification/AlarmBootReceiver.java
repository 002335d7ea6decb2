package com.fenvanor.bhagavatgita.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms do not survive a reboot, so the daily alarm is scheduled again once the device has booted.
 * Disabled in the manifest; AlarmScheduler enables it.
 */
public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AlarmScheduler.scheduleDaily(context, false);
        }
    }
}
