package com.huawei.openalliance.ad.inter.data;

/**
 * Stand-in for the Huawei ad SDK: one picture of an ad.
 */
public class ImageInfo {
    private final String url;

    public ImageInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
