/*
 * Runs when the daily alarm fires. It picks a random chapter and verse, reads that verse from the
 * chapter's JSON asset and posts it as a notification. It then asks AlarmScheduler to arm the
 * alarm again, so each delivery schedules the next one. The notification id comes from
 * AlarmScheduler.requestCode, so each new verse replaces the previous day's notification rather
 * than adding another.
 */
package com.fenvanor.bhagavatgita.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.fenvanor.bhagavatgita.SlokaActivity;
import com.fenvanor.bhagavatgita.util.AssetReader;

import java.io.IOException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Verse count per chapter, indexed by chapterId - 1. Each entry bounds the random verse number
     * and must not exceed the length of that chapter's "verses" array, or getJSONObject fails.
     */
    private final int[] verseCounts = {47, 72, 43, 42, 29, 47, 30, 28, 34, 42, 55, 20, 35, 27, 20, 24, 28, 78};

    @Override
    public void onReceive(Context context, Intent intent) {

        // Open the sloka screen
        Intent targetIntent = new Intent(context, SlokaActivity.class);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, AlarmScheduler.requestCode, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the notification
        showRandomVerse(context, pendingIntent);

        // reschedule for next day
        AlarmScheduler.scheduleDaily(context, true);
    }

    private void showRandomVerse(Context context, PendingIntent pendingIntent) {
        Random rnd = new Random();
        // chapterId ranges from 1 to 18.
        int chapterId = rnd.nextInt(18) + 1;

        // For example, chapterId 18 loads "chapter18.json", and its verse is drawn from 1..78.
        String fileName = "chapter" + chapterId + ".json";
        // verseId ranges from 1 to count and is 1-based, so the array index is verseId - 1. For
        // chapter 1 that is 1..47.
        int verseId = rnd.nextInt(verseCounts[chapterId - 1]) + 1;

        try {
            // Reads the whole asset as text. A missing file gives an IOException, and malformed
            // JSON or a missing key gives a JSONException. Both are printed and skip the
            // notification, and because they are caught here, onReceive still reschedules.
            JSONObject obj = new JSONObject(AssetReader.readText(context, fileName));
            JSONArray arr = obj.getJSONArray("verses");
            JSONObject verse = arr.getJSONObject(verseId - 1);

            String verseText = verse.getString("verseText");
            verse.getString("translation");

            NotificationCompat.Builder builder = NotificationBuilder.buildNotification(context, pendingIntent, verseText, chapterId, verseId, AlarmScheduler.requestCode);
            Notification notification = builder.build();
            // Reusing one id each day replaces the earlier notification instead of stacking a new
            // one.
            AlarmScheduler.getNotificationManager(context).notify(AlarmScheduler.requestCode, notification);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
