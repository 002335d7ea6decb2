// Stand-in for the mobile ads SDK: there is no ad server here, so no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialize " + applicationId + " (stand-in: no ads are served)");
    }
}
