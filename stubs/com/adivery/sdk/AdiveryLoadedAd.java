/* Stand-in for the Adivery ad SDK: a loaded ad, which the stand-in never makes. */
package com.adivery.sdk;

public interface AdiveryLoadedAd {
    void show();
}
