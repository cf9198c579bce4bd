/*
 * Stand-in for the Adivery ad SDK, which no registry serves: it takes the calls that the app
 * makes and never loads an ad, so no callback is ever called.
 */
package com.adivery.sdk;

import android.app.Application;
import android.content.Context;

public class Adivery {

    public static void configure(Application application, String appId) {
    }

    public static void requestInterstitialAd(Context context, String placementId,
                                             AdiveryInterstitialCallback callback) {
    }

    public static void requestBannerAd(Context context, String placementId, BannerType type,
                                       AdiveryBannerCallback callback) {
    }
}
