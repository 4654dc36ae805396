/*
 * Shows one Huawei native ad in a dialog, loading and inflating it through NativeBannerView's
 * helpers. loadInProcess sets the listener and requests the ad. onAdsLoaded keeps the first ad and
 * reports it loaded, showAD builds the content and shows the dialog, and cancleAD dismisses the
 * dialog and reports it closed. Taps on the picture and on the download button are recorded in two
 * flags that callers can read.
 */
package com.norneVio.View;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.libVigame.VigameLog;
import com.norneVio.R;

import java.util.List;
import java.util.Map;

/**
 * 原生插屏: one native ad (picture, title, download button, close control) in a dialog.
 */
public class NativeDialogView extends Dialog implements NativeAdListener {
    static final String TAG = "NativeDialogView";
    private final Activity mActivity;
    private final String mCode;
    private DialogADListener mListener;
    private INativeAd mAdData;
    private boolean mAdDataIsClicked = false;
    public boolean downBtnClickFlag = false;

    public interface DialogADListener {
        void onADLoaded(NativeDialogView dialogView);

        void onADError(NativeDialogView dialogView, int errorCode, String errorMsg);

        void onADPresent(NativeDialogView dialogView);

        void onADClosed(NativeDialogView dialogView);

        void onADClicked(NativeDialogView dialogView);
    }

    public NativeDialogView(Activity activity, String appId, String code) {
        super(activity);
        VigameLog.i(TAG, "appId=" + appId + " code=" + code);
        mActivity = activity;
        mCode = code;
    }

    public void loadInProcess(DialogADListener listener) {
        mListener = listener;
        NativeBannerView.loadNativeAd(mActivity, mCode, this);
    }

    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
        mAdData = ads.get(mCode).get(0);
        mListener.onADLoaded(this);
    }

    @Override
    public void onAdFailed(int errorCode) {
        mListener.onADError(this, errorCode, "native interstitial load failed");
    }

    public void showAD() {
        // Uses the ad's first image rather than its icon; an ad without images throws here.
        View adView = NativeBannerView.inflateAd(mActivity, mAdData, mAdData.getImageInfos().get(0).getUrl(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdDataIsClicked = true;
                mListener.onADClicked(NativeDialogView.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleAD();
            }
        });
        ((LinearLayout) adView).setOrientation(LinearLayout.VERTICAL);
        // The root of hw_native_ad must be a LinearLayout, or the cast above throws; it is turned
        // vertical so its children stack.
        adView.findViewById(R.id.native_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sets the flag; no click is reported to the listener.
                downBtnClickFlag = true;
            }
        });
        setContentView(adView);
        show();
        mListener.onADPresent(this);
    }

    public boolean getmAdDataIsClicked() {
        return mAdDataIsClicked;
    }

    public void cancleAD() {
        // The showing check means a repeated close, or one before showAD, reports nothing.
        if (isShowing()) {
            dismiss();
            mListener.onADClosed(this);
        }
    }
}
