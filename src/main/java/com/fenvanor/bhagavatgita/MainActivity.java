/*
 * The home screen: four cards open the chapters, bookmarks, about-Gita and about-us screens, and a
 * continue button reopens SlokaActivity at the last saved position. On the first launch it saves a
 * default notification time of 9:00 and schedules a daily alarm. It loads a banner ad and sets up
 * the rate and update prompts, each shown when its own thresholds allow. onResume reloads the
 * last-read position from the "AppPrefrences" store, and onPause closes the update dialog.
 */
package com.fenvanor.bhagavatgita;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvanor.bhagavatgita.aboutGita.AboutGitaActivity;
import com.fenvanor.bhagavatgita.aboutUs.AboutUsActivity;
import com.fenvanor.bhagavatgita.bookmarks.BookmarksActivity;
import com.fenvanor.bhagavatgita.dialog.UpdateDialog;
import com.fenvanor.bhagavatgita.util.RateDialog;
import com.fenvanor.bhagavatgita.notification.AlarmScheduler;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, RateDialog.RateDialogListener{

    CoordinatorLayout parentLayout;
    CardView readGitaCard, bookmarksCard, aboutGitaCard, aboutUsCard;
    Button continueButton;
    /**
     * Both are -1 until onResume finds a saved position.
     */
    int lastReadChapter, lastReadSloka;
    /**
     * Stays null when no description was saved.
     */
    String chapterDescription;
    private AdView adView;

    /**
     * Kept as a field so onPause can dismiss it.
     */
    UpdateDialog updateDialog;

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        readGitaCard = (CardView) findViewById(R.id.read_gita);
        bookmarksCard = (CardView) findViewById(R.id.bookmarks);
        aboutGitaCard = (CardView) findViewById(R.id.about_gita);
        aboutUsCard = (CardView) findViewById(R.id.about_us);
        parentLayout = (CoordinatorLayout) findViewById(R.id.parentLayout);
        continueButton = (Button) findViewById(R.id.continue_last_read);
        // Html.fromHtml renders any markup in the string resource as styled text.
        continueButton.setText(Html.fromHtml(String.format(getString(R.string.continue_last_read))));
        // OR-ing the flag adds an underline and keeps the button's other paint flags.
        continueButton.setPaintFlags(continueButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        readGitaCard.setOnClickListener(this);
        bookmarksCard.setOnClickListener(this);
        aboutGitaCard.setOnClickListener(this);
        aboutUsCard.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        adView = (AdView)this.findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        SharedPreferences appPrefs = this.getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install counts as the first run. The flag is
        // then written false, so this block runs once until the prefs are cleared.
        boolean isFirstTime = appPrefs.getBoolean(getString(R.string.pref_is_firsttime), true);
        if(isFirstTime){
            SharedPreferences.Editor editor = appPrefs.edit();
            editor.putBoolean(getString(R.string.pref_is_firsttime), false);
            editor.putInt(getString(R.string.pref_notification_hour), 9);
            editor.putInt(getString(R.string.pref_notification_min), 0);
            // commit writes synchronously, so the default 9:00 time is stored before scheduleDaily
            // is called.
            editor.commit();

            AlarmScheduler.scheduleDaily(this, false);
        }

        // The static init takes this context before an instance is built and configured.
        RateDialog.init(this);
        RateDialog rateDialog = new RateDialog(this);
        rateDialog.setThresholds(12, 10, 12, 10);
        rateDialog.setEnabled(true);
        rateDialog.setListener(this);
        rateDialog.setMessage(getString(R.string.app_rate_content));
        rateDialog.setTitle(getString(R.string.app_rate_title));
        rateDialog.setPositiveText(getString(R.string.app_rate_positive));
        rateDialog.setNegativeText(getString(R.string.app_rate_negative));
        rateDialog.setNeutralText(getString(R.string.app_rate_netural));

        // Called after every setter, so any dialog shown uses the configured texts and listener.
        rateDialog.showIfNeeded();


        UpdateDialog.init(this);
        updateDialog = new UpdateDialog(this);
        updateDialog.setThresholds(1, 2, 1, 2);
        updateDialog.setEnabled(true);
        updateDialog.setMessage(getString(R.string.app_update_content));
        updateDialog.setTitle(getString(R.string.app_update_title));
        updateDialog.setPositiveText(getString(R.string.app_update_positive));
        // The update prompt reuses the rate prompt's negative and neutral button labels.
        updateDialog.setNegativeText(getString(R.string.app_rate_negative));
        updateDialog.setNeutralText(getString(R.string.app_rate_netural));

        updateDialog.showIfNeeded();

        analytics =  FirebaseAnalytics.getInstance(this);

        analytics.setCurrentScreen(this, "Main Screen", null);
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed here is ignored.
        switch (v.getId()) {
            case R.id.read_gita:
                // intent is declared in this case and reused by the later ones, because all cases
                // share the switch's scope.
                Intent intent = new Intent(v.getContext(), ChaptersActivity.class);
                startActivity(intent);
                break;
            case R.id.about_gita:
                intent = new Intent(v.getContext(), AboutGitaActivity.class);
                startActivity(intent);
                break;
            case R.id.about_us:
                intent = new Intent(v.getContext(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.bookmarks:
                intent = new Intent(v.getContext(), BookmarksActivity.class);
                startActivity(intent);
                break;
            case R.id.continue_last_read:
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, "02");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "CONTINUE_LAST_READ");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                // The saved chapter, description and sloka loaded in onResume are passed as
                // extras; the sloka and description keys match their pref keys, while the chapter
                // goes under "ChapterId".
                intent = new Intent(v.getContext(), SlokaActivity.class);
                intent.putExtra("ChapterId", lastReadChapter);
                intent.putExtra("ChapterDescription", chapterDescription);
                intent.putExtra("LastReadSloka", lastReadSloka);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onResume(){
        // Read on every resume, so a position saved while another screen was in front is picked up
        // on return.
        SharedPreferences appPrefs = this.getSharedPreferences("AppPrefrences", Context.MODE_PRIVATE);
        lastReadChapter = appPrefs.getInt("LastReadChapter", -1);
        lastReadSloka = appPrefs.getInt("LastReadSloka", -1);

        chapterDescription = appPrefs.getString("ChapterDescription", null);
        // Both values must be 0 or more. The -1 default for either one means no position is saved,
        // and the button's visibility is then left as it was.
        if(lastReadChapter >=0 && lastReadSloka >=0){
            continueButton.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {

        // Only the update dialog is closed when the screen leaves the foreground; the rate dialog
        // is not dismissed here.
        updateDialog.dismiss();

        super.onPause();
    }

    /**
     * The rate dialog's three button callbacks take no further action on this screen.
     */
    @Override
    public void onPositiveClicked() {

    }

    @Override
    public void onNegativeClicked() {

    }

    @Override
    public void onNeutralClicked() {

    }
}
