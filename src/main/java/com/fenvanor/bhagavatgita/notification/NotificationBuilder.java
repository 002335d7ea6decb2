/*
 * Builds, but does not post, the notification for one verse. The title names the chapter and verse
 * numbers, and the body and expanded text render the verse's HTML. Two actions let the user share
 * the text through a chooser or open the verse. Tapping starts SlokaActivity with zero-based
 * chapter and verse positions as extras. On API 26 and later it first registers the "M_CH_ID"
 * channel the builder posts to. The caller posts the builder and chooses the id.
 */
package com.fenvanor.bhagavatgita.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.fenvanor.bhagavatgita.R;
import com.fenvanor.bhagavatgita.SlokaActivity;

public class NotificationBuilder {

    public static NotificationCompat.Builder buildNotification(Context context, PendingIntent pendingIntent, String verseText, int chapterId, int verseId, int notificationId) {
        Resources res = context.getResources();

        Bitmap bitmapIcon = BitmapFactory.decodeResource(res, R.drawable.ic_notification);
        // The title keeps the 1-based numbers, while the extras below convert them to 0-based
        // positions. Chapter 2, verse 47 gives ChapterId 1 and LastReadSloka 46.
        String title = "அத்தியாயம்: " + Integer.toString(chapterId) + ", ஸ்லோகம்: " + Integer.toString(verseId);

        Intent targetIntent = new Intent(context, SlokaActivity.class);
        targetIntent.putExtra("ChapterId", chapterId - 1);
        targetIntent.putExtra("LastReadSloka", verseId - 1);
        // FLAG_UPDATE_CURRENT overwrites the extras of a matching existing PendingIntent, so the
        // latest verse's positions win.
        PendingIntent normalIntent = PendingIntent.getActivity(context, 0,
                targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // set up the notification builder, on a channel that exists from API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created again on every build with the same id, which still leaves a
            // single channel.
            AlarmScheduler.getNotificationManager(context).createNotificationChannel(new NotificationChannel(
                    "M_CH_ID", context.getString(R.string.daily_gita_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "M_CH_ID");

        // Html.fromHtml turns the verse markup into styled text. The ticker below receives the raw
        // string instead.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(verseText))
                .setBigContentTitle(title)
                .setSummaryText(context.getString(R.string.daily_gita_title));

        // Setup share intent
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(verseText));
        // The chooser intent carries a different action from normalIntent, so the two stay
        // separate PendingIntents despite sharing request code 0.
        PendingIntent sharePendingIntent = PendingIntent.getActivity(context, 0,
                Intent.createChooser(shareIntent, title), PendingIntent.FLAG_UPDATE_CURRENT);


        // setNumber carries the id the caller passed in, the same value AlarmReceiver uses to post
        // the notification.
        builder.setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.drawable.ic_stat_daily_gita).setContentTitle(title).setContentText(Html.fromHtml(verseText)).setPriority(NotificationCompat.PRIORITY_DEFAULT).setLargeIcon(bitmapIcon)
                .setTicker(verseText).setNumber(notificationId).setContentIntent(normalIntent).setStyle(style);


        // add the share and read actions
        builder.addAction(R.drawable.ic_action_stat_reply,
                res.getString(R.string.daily_gita_share), sharePendingIntent);
        // The read action reuses normalIntent, so it opens the same verse as tapping the body.
        builder.addAction(R.drawable.ic_action_stat_reply,
                context.getString(R.string.daily_gita_read), normalIntent);

        // Tapping the content removes the notification.
        builder.setAutoCancel(true);
        return builder;
    }
}
