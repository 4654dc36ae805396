package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.openalliance.ad.inter.data.INativeAd;

/**
 * Stand-in for the Huawei ad SDK: the view a native ad is registered on. A tap on it starts the
 * app download through the registered button when the ad downloads its app by itself.
 */
public class PPSNativeView extends RelativeLayout {
    private INativeAd nativeAd;
    private AppDownloadButton downloadButton;

    public PPSNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (nativeAd != null && nativeAd.isAutoDownloadApp() && downloadButton != null) {
                downloadButton.performClick();
            }
        });
    }

    public void register(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean register(AppDownloadButton downloadButton) {
        this.downloadButton = downloadButton;
        return nativeAd != null;
    }
}
