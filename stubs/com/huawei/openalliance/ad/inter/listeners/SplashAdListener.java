package com.huawei.openalliance.ad.inter.listeners;

/**
 * Stand-in for the Huawei ad SDK: what a splash ad reports.
 */
public interface SplashAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdShowed();

    void onAdClick();

    void onAdDismissed();
}
