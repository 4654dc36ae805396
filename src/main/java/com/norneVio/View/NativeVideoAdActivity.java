/*
 * Full-screen activity that loads one Huawei native ad for the code in its intent and reports the
 * outcome on the ADParam passed as the "adparam" extra. onCreate reads the extras and requests the
 * ad. A loaded ad is shown and marked opened; a failed one is marked as a failed open and the
 * activity finishes. The latest created instance is kept in a static field.
 */
package com.norneVio.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.libVigame.VigameLog;
import com.norneVio.ADManager;
import com.norneVio.ADParam;

import java.util.List;
import java.util.Map;

/**
 * 原生视频: one native ad full screen (picture, title, close control), reported through the ADParam
 * handed in the intent.
 */
public class NativeVideoAdActivity extends Activity implements NativeAdListener {
    static final String TAG = "NativeVideoAdActivity";
    private static NativeVideoAdActivity instance = null;
    private ADParam mADParam;
    private String mCode;

    public static NativeVideoAdActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The ADParam must be put in the intent as a Serializable under "adparam"; without it the
        // later callbacks throw on null.
        mADParam = (ADParam) getIntent().getSerializableExtra("adparam");
        mCode = getIntent().getStringExtra("code");
        VigameLog.i(TAG, "appid=" + getIntent().getStringExtra("appid") + " code=" + mCode);
        NativeBannerView.loadNativeAd(this, mCode, this);
    }

    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
        INativeAd adData = ads.get(mCode).get(0);
        // The load is reported before inflation, and the show report waits until setContentView
        // has run.
        ADManager.getInstance().onADTJ(mADParam, 0, 1);
        View adView = NativeBannerView.inflateAd(this, adData, adData.getImageInfos().get(0).getUrl(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mADParam.onClicked();
                ADManager.getInstance().onADTJ(mADParam, 2, 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleAD();
            }
        });
        ((LinearLayout) adView).setOrientation(LinearLayout.VERTICAL);
        setContentView(adView);
        mADParam.openSuccess();
        ADManager.getInstance().onADTJ(mADParam, 1, 1);
    }

    @Override
    public void onAdFailed(int errorCode) {
        VigameLog.i(TAG, "onAdFailed errorCode=" + errorCode);
        ADManager.getInstance().onADTJ(mADParam, 0, 0);
        mADParam.openFail();
        finish();
    }

    public void cancleAD() {
        mADParam.setStatusClosed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so an older activity's destroy
        // cannot drop a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
