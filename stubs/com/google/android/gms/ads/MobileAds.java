/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): no ad service is
 * reached and no ad ever loads. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
