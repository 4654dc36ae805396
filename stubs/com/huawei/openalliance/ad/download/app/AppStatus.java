package com.huawei.openalliance.ad.download.app;

/**
 * Stand-in for the Huawei ad SDK: the state of an advertised app's download, with its button label.
 */
public enum AppStatus {
    DOWNLOAD("下载"), DOWNLOADING("下载中");

    public final String label;

    AppStatus(String label) {
        this.label = label;
    }
}
