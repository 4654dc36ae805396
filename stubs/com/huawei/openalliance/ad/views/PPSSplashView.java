/*
 * A successful load shows the ad at once and posts dismissal after SHOW_MILLIS; skipping cancels
 * that post, so dismissal is reported once.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.StandIn;
import com.huawei.openalliance.ad.inter.listeners.SplashAdListener;

/**
 * Stand-in for the Huawei ad SDK's splash: a plain ad with a skip control, dismissed after
 * SHOW_MILLIS or at the skip.
 */
public class PPSSplashView extends FrameLayout {
    public static final long SHOW_MILLIS = 5000;
    private String adId;
    private SplashAdListener listener;
    private final Runnable dismiss = () -> listener.onAdDismissed();

    public PPSSplashView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.answer(() -> {
            if (StandIn.isEmpty(adId)) {
                listener.onAdFailedToLoad(StandIn.ERROR_EMPTY_AD_ID);
                return;
            }
            listener.onAdLoaded();
            addView(StandIn.adView(getContext(), "Splash " + adId, 0xFF2E7D32, listener::onAdClick, "跳过", () -> {
                removeCallbacks(dismiss);
                dismiss.run();
            }));
            listener.onAdShowed();
            postDelayed(dismiss, SHOW_MILLIS);
        });
    }
}
