package com.fenvanor.bhagavatgita.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.a.aa;
import android.text.Html;

import com.fenvanor.bhagavatgita.R;
import com.fenvanor.bhagavatgita.SlokaActivity;

public class NotificationBuilder {

    /**
     * Expects 1-based chapterId and verseId. The extras below convert them to 0-based.
     */
    public static aa.c buildNotification(Context context, PendingIntent pendingIntent, String verseText, int chapterId, int verseId, int ID) {
        Resources res = context.getResources();

        Bitmap bitmapIcon = BitmapFactory.decodeResource(res, R.drawable.ic_notification);
        // Also used as the share chooser title.
        String groupKey = "அத்தியாயம்: " + Integer.toString(chapterId) + ", ஸ்லோகம்: " + Integer.toString(verseId);

        Intent targetIntent = new Intent(context, SlokaActivity.class);
        // For example, chapter 3, verse 10 opens with ChapterId 2 and LastReadSloka 9.
        targetIntent.putExtra("ChapterId", chapterId - 1);
        targetIntent.putExtra("LastReadSloka", verseId - 1);
        // Request code 0 with FLAG_UPDATE_CURRENT means each new notification rewrites the extras
        // of the Read intent still held by an older notification.
        PendingIntent normalIntent = PendingIntent.getActivity(context, 0,
                targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // set up the notification builder
        aa.c builder = new aa.c(context, "M_CH_ID");

        aa.b style = new aa.b().c(Html.fromHtml(verseText))
                .a(groupKey)
                .b(context.getString(R.string.daily_gita_title));

        // Setup share intent
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The shared text is the HTML-parsed verse, so markup tags are not sent.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(verseText));
        PendingIntent sharePendingIntent = PendingIntent.getActivity(context, 0,
                Intent.createChooser(shareIntent, groupKey), PendingIntent.FLAG_UPDATE_CURRENT);


        builder.c(-1).a(R.drawable.ic_stat_daily_gita).a((CharSequence) groupKey).b(Html.fromHtml(verseText)).d(0).a(bitmapIcon)
                .c(verseText).b(ID).a(normalIntent).a(style);


        // add the share and read actions
        builder.a(R.drawable.ic_action_stat_reply,
                res.getString(R.string.daily_gita_share), sharePendingIntent);
        builder.a(R.drawable.ic_action_stat_reply,
                context.getString(R.string.daily_gita_read), normalIntent);

        builder.a(true);
        return builder;
    }
}
