/*
 * Defines the contract every ad agent fills. init keeps the activity in mActivity, loadAdSource
 * hands over the app's ad source, and each ad kind has load, open and close calls that report
 * through the ADParam given. Msg ads and the pause, resume and destroy hooks do nothing by
 * default, so only agents that support them need to override them.
 */
package com.norneVio;

import android.app.Activity;

import com.libVigame.VigameLog;

/**
 * Base of every ad agent: the framework creates the agent, calls init, hands it its ADSourceParam,
 * then calls the load/open/close methods of each ad kind and the lifecycle calls.
 */
public abstract class BaseADAgent {
    private static final String TAG = "BaseADAgent";
    protected Activity mActivity;

    /**
     * Stores the activity for subclasses to read through mActivity and always returns true.
     */
    public boolean init(Activity activity) {
        mActivity = activity;
        return true;
    }

    protected void onInitFinish() {
        VigameLog.i(TAG, getAgentName() + " init finish");
    }

    public abstract void loadAdSource(ADSourceParam sourceParam);

    public abstract void loadSplash(ADParam adParam);

    public abstract void openSplash(ADParam adParam);

    public abstract void loadIntersitial(ADParam adParam);

    public abstract void openIntersitial(ADParam adParam);

    public abstract void closeIntersitial(ADParam adParam);

    public abstract void loadBanner(ADParam adParam);

    public abstract void openBanner(ADParam adParam);

    public abstract void closeBanner(ADParam adParam);

    public abstract void loadVideo(ADParam adParam);

    public abstract void openVideo(ADParam adParam);

    public abstract void closeVideo(ADParam adParam);

    public abstract void loadOfferWall(ADParam adParam);

    public abstract void openOfferWall(ADParam adParam);

    public void loadMsg(ADParam adParam) {
    }

    public void openMsg(ADParam adParam) {
    }

    public void closeMsg(ADParam adParam) {
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public abstract String getAgentName();
}
