/*
 * Loads one Huawei native ad and shows it as a banner, and also holds the helpers that the dialog
 * and video views reuse. loadInProcess asks the SDK for an ad for the code. The SDK answers
 * through onAdsLoaded or onAdFailed, which keep the first ad and pass the outcome to the
 * BannerADListener. showAD inflates the ad into this view and reports it shown, and cancleAD takes
 * the view out of the container and reports it closed. loadInProcess must run first, since it sets
 * the listener that every later callback uses.
 */
package com.norneVio.View;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.libVigame.VigameLog;
import com.norneVio.ADAgents.HuaweiAgent;
import com.norneVio.ADParam;
import com.norneVio.R;
import com.norneVio.utils.NormalLoadPictrue;

import java.util.List;
import java.util.Map;

/**
 * 原生Banner: one native ad (icon, title, description, close control) in the agent's container.
 */
public class NativeBannerView extends FrameLayout implements NativeAdListener {
    static final String TAG = "NativeBannerView";
    private final Activity mActivity;
    private final String mCode;
    private final ADParam mADParam;
    /**
     * The container that cancleAD removes this view from; this class never adds itself to it.
     */
    private final FrameLayout mContainer;
    private BannerADListener mListener;
    private INativeAd mAdData;

    public interface BannerADListener {
        void onADLoaded(NativeBannerView bannerView);

        void onADError(NativeBannerView bannerView, int errorCode, String errorMsg);

        void onADPresent(NativeBannerView bannerView);

        void onADClosed(NativeBannerView bannerView);

        void onADClicked(NativeBannerView bannerView);
    }

    public NativeBannerView(Activity activity, String appId, String code, ADParam adParam, FrameLayout container) {
        super(activity);
        VigameLog.i(TAG, "appId=" + appId + " code=" + code);
        mActivity = activity;
        mCode = code;
        mADParam = adParam;
        mContainer = container;
    }

    /** Loads one native ad for the code; the listener gets the answer. */
    static void loadNativeAd(Activity activity, String code, NativeAdListener listener) {
        INativeAdLoader nativeAdLoader = new NativeAdLoader(activity, new String[]{code});
        nativeAdLoader.setListener(listener);
        nativeAdLoader.loadAds(HuaweiAgent.DEVICE_TYPE, false);
    }

    /** Inflates hw_native_ad bound to the ad: title, description, the picture (a tap is a click) and the close control. */
    static View inflateAd(Activity activity, INativeAd adData, String pictureUrl, View.OnClickListener onClick, View.OnClickListener onClose) {
        // Inflated with a null parent, so the caller decides where the view is attached.
        View adView = LayoutInflater.from(activity).inflate(R.layout.hw_native_ad, null, false);
        ((TextView) adView.findViewById(R.id.native_title)).setText(adData.getTitle());
        ((TextView) adView.findViewById(R.id.native_desc)).setText(adData.getDescription());
        adView.findViewById(R.id.native_close).setOnClickListener(onClose);
        final ImageView picture = adView.findViewById(R.id.native_img);
        picture.setOnClickListener(onClick);
        new NormalLoadPictrue().getPicture(pictureUrl, new NormalLoadPictrue.PicLoadListener() {
            @Override
            public void onLoaded(Bitmap bm) {
                picture.setImageBitmap(bm);
            }

            @Override
            public void onFail() {
                picture.setVisibility(View.GONE);
            }
        });
        return adView;
    }

    public void loadInProcess(BannerADListener listener) {
        VigameLog.i(TAG, "loadInProcess id=" + mADParam.getId());
        mListener = listener;
        loadNativeAd(mActivity, mCode, this);
    }

    @Override
    public void onAdsLoaded(Map<String, List<INativeAd>> ads) {
        // Takes the first ad under this view's code; a map without the code, or an empty list,
        // throws here.
        mAdData = ads.get(mCode).get(0);
        mListener.onADLoaded(this);
    }

    @Override
    public void onAdFailed(int errorCode) {
        mListener.onADError(this, errorCode, "native banner load failed");
    }

    public void showAD() {
        // Clears any earlier ad, so repeated showAD calls leave one ad view.
        removeAllViews();
        addView(inflateAd(mActivity, mAdData, mAdData.getIcon().getUrl(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onADClicked(NativeBannerView.this);
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleAD();
            }
        }));
        mListener.onADPresent(this);
    }

    public void cancleAD() {
        // Reports the ad closed whether or not the view was still in the container.
        mContainer.removeView(this);
        mListener.onADClosed(this);
    }
}
