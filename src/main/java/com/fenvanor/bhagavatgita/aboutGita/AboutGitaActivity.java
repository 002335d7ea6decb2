/*
 * Shows the About Gita screen: onCreate inflates the layout, renders two string resources as HTML
 * into their text views, loads three banner ads and reports the screen to Firebase Analytics.
 */
package com.fenvanor.bhagavatgita.aboutGita;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvanor.bhagavatgita.R;

public class AboutGitaActivity extends AppCompatActivity {
    TextView para5View, para17View;
    AdView adView, adView2, adView3;
    //Firebase analytics
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_gita);

        para5View=(TextView) findViewById(R.id.with_html1);
        // Html.fromHtml turns the markup in the string resource into styled text; passing the raw
        // string to setText would show the tags literally.
        para5View.setText(Html.fromHtml(getString(R.string.about_para5)));
        para17View=(TextView) findViewById(R.id.with_html2);
        para17View.setText(Html.fromHtml(getString(R.string.about_para17)));

        //AdMob banner
        adView=(AdView) findViewById(R.id.adView);
        adView2=(AdView) findViewById(R.id.adView2);
        adView3=(AdView) findViewById(R.id.adView3);
        // One AdRequest is built once and passed to all three banners.
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView2.loadAd(adRequest);
        adView3.loadAd(adRequest);

        //Firebase analytics initialization and declaring the current screen
        analytics= FirebaseAnalytics.getInstance(this);
        // Passing null as the class override leaves the screen class as this activity's class.
        analytics.setCurrentScreen(this,"About Gita Screen",null);
    }
}
