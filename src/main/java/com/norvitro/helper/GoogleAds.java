package com.norvitro.helper;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvitro.listener.InterstitialAdListener;

/**
 * A screen's banner and interstitial. The interstitial's events reach the screen's
 * InterstitialAdListener; a screen that waits on an ad opens its next screen from adClosed or
 * AdFailed.
 */
public class GoogleAds {

    private Context context;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private InterstitialAdListener listener;
    private boolean showWhenLoaded = false;

    public GoogleAds(Context context, AdView adView) {
        this.context = context;
        this.adView = adView;
        if (adView != null) adView.loadAd(new AdRequest.Builder().build());
    }

    public void initializeInterstitialAd(String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (showWhenLoaded) interstitialAd.show();
                if (listener != null) listener.adLoaded();
            }

            @Override
            public void onAdClosed() {
                if (listener != null) listener.adClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) listener.AdFailed();
            }
        });
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Requests an interstitial unless one is loaded; with showWhenLoaded it is shown once it
     * loads.
     */
    public void callInterstitialAds(boolean showWhenLoaded) {
        this.showWhenLoaded = showWhenLoaded;
        if (interstitialAd != null && !interstitialAd.isLoaded())
            interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isInterstitialAdLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Shows a loaded interstitial; without one, AdFailed is reported at once so the waiting screen
     * opens, and with requestIfNotLoaded another is requested first.
     */
    public void showInterstitialAds(boolean requestIfNotLoaded) {
        if (isInterstitialAdLoaded()) {
            interstitialAd.show();
            return;
        }
        if (requestIfNotLoaded) callInterstitialAds(false);
        if (listener != null) listener.AdFailed();
    }

    public void startAdsCall() {
        if (adView != null) adView.resume();
    }

    public void stopAdsCall() {
        if (adView != null) adView.pause();
    }
}
