/* Stand-in for the Adivery ad SDK: the banner callback, never called, as no ad loads. */
package com.adivery.sdk;

import android.view.View;

public interface AdiveryBannerCallback {
    void onAdLoaded(View view);
}
