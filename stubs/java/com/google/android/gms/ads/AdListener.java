package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads listener. The stand-in ad service never calls it back.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
