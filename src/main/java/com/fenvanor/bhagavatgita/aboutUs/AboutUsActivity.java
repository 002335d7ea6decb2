/*
 * Shows the About Us screen with three buttons, and the activity itself is their click listener:
 * onClick routes by view id to opening the website, searching the store, or starting an email
 * chooser. onCreate also loads a banner ad and reports the screen to Firebase Analytics.
 */
package com.fenvanor.bhagavatgita.aboutUs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenvanor.bhagavatgita.R;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {
    //Firebase analytics
    private FirebaseAnalytics analytics;

    //Views
    private Button visitWebsiteButton, playStoreButton, sendMessageButton;

    //Ad view
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        //Finding vies
        visitWebsiteButton = (Button) findViewById(R.id.visit_website);
        playStoreButton = (Button) findViewById(R.id.visit_playstore);
        sendMessageButton = (Button) findViewById(R.id.send_message);

        //Setting onClick listeners
        visitWebsiteButton.setOnClickListener(this);
        playStoreButton.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);

        //AdMob setup
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //Firebase analytics initialization and declaring the current screen
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "About us Screen", null);

    }

    @Override
    public void onClick(View v) {
        // An id that matches no case falls through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.visit_website:
                this.openWebsite();
                break;
            case R.id.visit_playstore:
                this.openPlayStore();
                break;
            case R.id.send_message:
                this.sendMessage();
                break;
        }
    }

    private void sendMessage(){
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the targets to apps that handle email messages, and the
        // chooser asks the user to pick one each time.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contactus@publisher.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Message from BhagavatGita Android App");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_email_client)));
    }

    private void openPlayStore(){
        // The market: URI opens the store app; if no activity handles it,
        // ActivityNotFoundException is caught and the same search opens at the web address
        // instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://search?q=examplepublisher")));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/search?q=examplepublisher")));
        }
    }

    private void openWebsite(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher.example")));
    }
}
