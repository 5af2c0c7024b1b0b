package com.galvetix.helper;

import android.app.Activity;
import android.view.View;

import com.galvetix.listener.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner into its AdView, shown only once an ad arrives, and the interstitial that
 * stands between a tap and the video. With no interstitial ready the listener is told at once.
 */
public class GoogleAds {

    private final Activity activity;
    private InterstitialAd interstitial;
    private InterstitialAdListener interstitialListener;
    private boolean showWhenLoaded;

    public GoogleAds(Activity activity, final AdView adView) {
        this.activity = activity;
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void setInterstitialUnit(String adUnitId) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(adUnitId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (showWhenLoaded) {
                    interstitial.show();
                }
            }

            @Override
            public void onAdClosed() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClosed();
                }
            }
        });
    }

    public void setInterstitialListener(InterstitialAdListener listener) {
        interstitialListener = listener;
    }

    /**
     * Requests an interstitial unless one is ready; showWhenLoaded shows it as soon as it arrives.
     */
    public void loadInterstitial(boolean showWhenLoaded) {
        this.showWhenLoaded = showWhenLoaded;
        if (interstitial != null && !interstitial.isLoaded()) {
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else if (interstitialListener != null) {
            interstitialListener.onAdClosed();
        }
    }
}
