package com.huawei.openalliance.ad.inter.listeners;

/**
 * Stand-in for the Huawei ad SDK: what a playing rewarded video reports.
 */
public interface IRewardAdStatusListener {
    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onRewarded();

    void onAdClosed();
}
