package com.huawei.openalliance.ad.inter.listeners;

/**
 * Stand-in for the Huawei ad SDK: what a banner reports.
 */
public interface BannerAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();
}
