/*
 * Each successful load replaces the strip and, with refresh above zero, posts the next load on
 * this view; a failure ends that chain.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.StandIn;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

/**
 * Stand-in for the Huawei ad SDK's banner: a plain strip with a close control, loaded again every
 * refresh seconds when the refresh is above 0.
 */
public class PPSBannerView extends FrameLayout {
    private String adId;
    private BannerSize bannerSize = BannerSize.BANNER;
    private long refreshSeconds = 0;
    private BannerAdListener listener;

    public PPSBannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setBannerRefresh(long refreshSeconds) {
        this.refreshSeconds = refreshSeconds;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.answer(() -> {
            if (StandIn.isEmpty(adId)) {
                listener.onAdFailedToLoad(StandIn.ERROR_EMPTY_AD_ID);
                return;
            }
            removeAllViews();
            int height = (int) (bannerSize.getHeight() * getResources().getDisplayMetrics().density);
            addView(StandIn.adView(getContext(), "Banner " + adId, 0xFFEF6C00, () -> { }, "×", listener::onAdClosed),
                    new LayoutParams(LayoutParams.MATCH_PARENT, height));
            listener.onAdLoaded();
            if (refreshSeconds > 0) {
                postDelayed(this::loadAd, refreshSeconds * 1000);
            }
        });
    }
}
