/*
 * Callbacks for an interstitial ad closing, loading or failing to load.
 */
package com.norvitro.listener;

public interface InterstitialAdListener {
    void adClosed();
    void adLoaded();
    void AdFailed();
}
