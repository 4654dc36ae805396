package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.StandIn;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

/**
 * Stand-in for the Huawei ad SDK: a rewarded video that "plays" for PLAY_MILLIS on a plain
 * full-screen view. Played to the end it completes and rewards; the close control ends it.
 */
public class IRewardAd {
    public static final long PLAY_MILLIS = 15000;
    private final String adId;

    public IRewardAd(String adId) {
        this.adId = adId;
    }

    public void show(Activity activity, final IRewardAdStatusListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable playedToEnd = () -> {
            listener.onAdCompleted();
            listener.onRewarded();
        };
        activity.addContentView(StandIn.adView(activity, "Video " + adId, 0xFF212121, listener::onAdClicked, "关闭", () -> {
            handler.removeCallbacks(playedToEnd);
            listener.onAdClosed();
        }), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        listener.onAdShown();
        handler.postDelayed(playedToEnd, PLAY_MILLIS);
    }
}
