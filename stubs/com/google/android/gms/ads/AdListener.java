/*
 * Stand-in for the Google Mobile Ads SDK (not served by any registry here): an ad's events; since
 * no ad ever loads, none is ever called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
