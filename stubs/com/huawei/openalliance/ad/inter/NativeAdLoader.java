/*
 * StandIn.load answers one INativeAd per id and fails on any empty id; deviceType and isTest are
 * ignored.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;

import com.huawei.openalliance.ad.StandIn;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

/**
 * Stand-in for the Huawei ad SDK: gives one native ad for each ad id (see StandIn).
 */
public class NativeAdLoader implements INativeAdLoader {
    private final Context context;
    private final String[] adIds;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
        this.context = context;
        this.adIds = adIds;
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAds(int deviceType, boolean isTest) {
        StandIn.load(adIds, adId -> new INativeAd(context, adId), listener::onAdsLoaded, listener::onAdFailed);
    }
}
