/*
 * Told when an interstitial closes, or at once when no interstitial is ready to show.
 */
package com.galvetix.listener;

public interface InterstitialAdListener {

    void onAdClosed();
}
