/*
 * Title, description and both pictures come only from the ad id; autoDownloadApp starts false and
 * changes only through its setter.
 */
package com.huawei.openalliance.ad.inter.data;

import android.content.Context;

import com.huawei.openalliance.ad.StandIn;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Huawei ad SDK: a native ad made from its ad id, its pictures written to this
 * machine's cache.
 */
public class INativeAd {
    private final String adId;
    private final ImageInfo icon;
    private final ImageInfo image;
    private boolean autoDownloadApp = false;

    public INativeAd(Context context, String adId) {
        this.adId = adId;
        icon = new ImageInfo(StandIn.imageFile(context, adId + "_icon", 64, 64));
        image = new ImageInfo(StandIn.imageFile(context, adId + "_image", 640, 360));
    }

    public String getTitle() {
        return "Title of " + adId;
    }

    public String getDescription() {
        return "Description of " + adId;
    }

    public ImageInfo getIcon() {
        return icon;
    }

    public List<ImageInfo> getImageInfos() {
        return Collections.singletonList(image);
    }

    public void setAutoDownloadApp(boolean autoDownloadApp) {
        this.autoDownloadApp = autoDownloadApp;
    }

    public boolean isAutoDownloadApp() {
        return autoDownloadApp;
    }
}
