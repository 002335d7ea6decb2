package com.fenvanor.bhagavatgita.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The launch and day bookkeeping of one prompt (RateDialog, UpdateDialog), kept in that prompt's
 * own preferences file together with its answers.
 */
public class PromptState {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final SharedPreferences prefs;
    private int launches, days, launchesAfterLater, daysAfterLater;
    private boolean enabled;

    public PromptState(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Counts one launch, and keeps the time of the first.
     */
    public void countLaunch() {
        SharedPreferences.Editor editor = prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1);
        if (!prefs.contains("firstLaunch")) {
            editor.putLong("firstLaunch", System.currentTimeMillis());
        }
        editor.apply();
    }

    public void setThresholds(int launches, int days, int launchesAfterLater, int daysAfterLater) {
        this.launches = launches;
        this.days = days;
        this.launchesAfterLater = launchesAfterLater;
        this.daysAfterLater = daysAfterLater;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Due once both thresholds are met: counted from the first launch, or after Later (or a cancel)
     * from that answer with the second pair. Never due again once answered for good.
     */
    public boolean isDue() {
        if (!enabled || prefs.getBoolean("done", false)) {
            return false;
        }
        int count = prefs.getInt("launches", 0);
        long now = System.currentTimeMillis();
        if (prefs.contains("laterTime")) {
            return count - prefs.getInt("laterLaunches", 0) >= launchesAfterLater
                    && now - prefs.getLong("laterTime", now) >= daysAfterLater * DAY;
        }
        return count >= launches && now - prefs.getLong("firstLaunch", now) >= days * DAY;
    }

    public void later() {
        prefs.edit().putLong("laterTime", System.currentTimeMillis())
                .putInt("laterLaunches", prefs.getInt("launches", 0)).apply();
    }

    public void done() {
        prefs.edit().putBoolean("done", true).apply();
    }

    /**
     * Opens this app's store page: the market app, or the web page where no app takes market:.
     */
    public static void openStore(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }
}
