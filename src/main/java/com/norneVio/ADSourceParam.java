package com.norneVio;

/**
 * The ad source an agent serves, handed to it by the framework after init.
 */
public class ADSourceParam {
    private final String appId;

    public ADSourceParam(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
