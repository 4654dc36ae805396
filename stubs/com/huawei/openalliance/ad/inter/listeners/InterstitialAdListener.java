package com.huawei.openalliance.ad.inter.listeners;

/**
 * Stand-in for the Huawei ad SDK: what an interstitial reports.
 */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();

    void onAdClosed();

    void onAdOpened();
}
