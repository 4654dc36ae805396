/*
 * Load answers through the main looper and fails only on an empty ad id; show adds the plain ad
 * only after a successful load.
 */
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.StandIn;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

/**
 * Stand-in for the Huawei ad SDK's interstitial: a full-screen plain ad with a close control.
 */
public class InterstitialAd {
    private final Context context;
    private String adId;
    private InterstitialAdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.answer(() -> {
            if (StandIn.isEmpty(adId)) {
                listener.onAdFailed(StandIn.ERROR_EMPTY_AD_ID);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (loaded) {
            ((Activity) context).addContentView(StandIn.adView(context, "Interstitial " + adId, 0xFF1565C0,
                    listener::onAdClicked, "关闭", listener::onAdClosed), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            listener.onAdOpened();
        }
    }
}
