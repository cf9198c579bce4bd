/* Stand-in for the Adivery ad SDK: the banner size that the app asks for. */
package com.adivery.sdk;

public enum BannerType {
    LARGE_BANNER
}
