/*
 * Sets up crash reporting, ads and leak detection for the whole app process. ACRA starts in
 * attachBaseContext, which runs before onCreate. onCreate then keeps the instance in a static
 * field, starts Mobile Ads with the app id string, and installs LeakCanary.
 */
package com.fenvanor.bhagavatgita;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.squareup.leakcanary.LeakCanary;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports are sent by email with only the listed fields, and a toast tells the user a report
 * is being made.
 */
@ReportsCrashes(
        mailTo = "crash-reports@mail.example",
        customReportContent = { ReportField.APP_VERSION_CODE, ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE, ReportField.LOGCAT },
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)
public class AppController extends MultiDexApplication{

    private static AppController instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Starting ACRA here, before onCreate runs, means a crash later in startup can still be
        // reported.
        ACRA.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        MobileAds.initialize(this, this.getString(R.string.ad_app_id));

        // LeakCanary is installed only outside its own heap-analyzer process.
        if(!LeakCanary.isInAnalyzerProcess(this)){
            LeakCanary.install(this);
        }

    }
}
