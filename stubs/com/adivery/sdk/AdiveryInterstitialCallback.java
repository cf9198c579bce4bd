/* Stand-in for the Adivery ad SDK: the interstitial callback, never called, as no ad loads. */
package com.adivery.sdk;

public interface AdiveryInterstitialCallback {
    void onAdLoaded(AdiveryLoadedAd ad);
}
