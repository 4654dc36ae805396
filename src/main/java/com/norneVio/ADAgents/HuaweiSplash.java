/*
 * Shows a Huawei splash ad over the game's activity and turns the SDK's splash callbacks into
 * ADParam status changes and ADManager.onADTJ reports. openSplash builds a vertical layout holding
 * the PPSSplashView and an optional slogan, attaches it to the activity, then starts the load. The
 * listener removes the layout again on load failure or dismissal. A successful load is only
 * reported, not stored: the status moves to Opened when the ad shows and to Closed when it is
 * dismissed.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.listeners.SplashAdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;
import com.norneVio.ADManager;
import com.norneVio.ADParam;

/**
 * 开屏广告: shown full screen over the game's activity, with the app's slogan under it when one is
 * given.
 */
public class HuaweiSplash {
    static final String TAG = "HuaweiSplash";

    public void openSplash(String code, String appId, String slogan, final ADParam adParam) {
        VigameLog.i(TAG, "openSplash appId=" + appId + " code=" + code);
        Activity activity = VigameLoader.mActivity;
        final LinearLayout splashLayout = new LinearLayout(activity);
        splashLayout.setOrientation(LinearLayout.VERTICAL);
        splashLayout.setBackgroundColor(Color.WHITE);
        PPSSplashView splashView = new PPSSplashView(activity);
        // Height 0 with weight 1 gives the splash view all the height that the slogan's
        // wrap-content row leaves over.
        splashLayout.addView(splashView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // An empty slogan adds no text row; a null slogan throws here.
        if (slogan.length() > 0) {
            TextView sloganView = new TextView(activity);
            sloganView.setText(slogan);
            sloganView.setTextColor(Color.BLACK);
            sloganView.setGravity(Gravity.CENTER);
            splashLayout.addView(sloganView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        splashView.setAdId(code);
        splashView.setAdListener(new SplashAdListener() {
            @Override
            public void onAdLoaded() {
                VigameLog.i(TAG, "onAdLoaded id=" + adParam.getId());
                ADManager.getInstance().onADTJ(adParam, 0, 1);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                VigameLog.i(TAG, "onAdFailedToLoad errorCode=" + errorCode + " id=" + adParam.getId());
                ADManager.getInstance().onADTJ(adParam, 0, 0);
                // Load failure counts as a failed open because this method loads and shows in one
                // step; the layout is removed so the game is uncovered again.
                adParam.openFail();
                removeSplash(splashLayout);
            }

            @Override
            public void onAdShowed() {
                VigameLog.i(TAG, "onAdShowed id=" + adParam.getId());
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam, 1, 1);
            }

            @Override
            public void onAdClick() {
                VigameLog.i(TAG, "onAdClick id=" + adParam.getId());
                adParam.onClicked();
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            @Override
            public void onAdDismissed() {
                VigameLog.i(TAG, "onAdDismissed id=" + adParam.getId());
                removeSplash(splashLayout);
                adParam.setStatusClosed();
            }
        });
        // The layout is attached before loadAd, so the splash view is already on screen when the
        // ad arrives.
        activity.addContentView(splashLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        splashView.loadAd();
    }

    private void removeSplash(ViewGroup splashLayout) {
        // The parent check turns a second removal, such as a dismissal after a failure, into a
        // no-op.
        if (splashLayout.getParent() != null) {
            ((ViewGroup) splashLayout.getParent()).removeView(splashLayout);
        }
    }
}
