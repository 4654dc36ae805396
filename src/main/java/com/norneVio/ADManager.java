package com.norneVio;

import android.view.View;
import android.view.ViewGroup;

import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;

import java.util.HashMap;

/**
 * The framework's side that the agents call: it takes their reports and places their views over
 * the game's activity.
 */
public class ADManager {
    private static final String TAG = "ADManager";
    private static final ADManager instance = new ADManager();
    private final HashMap<String, View> adViews = new HashMap<>();
    private boolean adStatus = false;

    public static ADManager getInstance() {
        return instance;
    }

    /**
     * @param type   0 load, 1 show, 2 click
     * @param result 1 success, 0 failure
     */
    public void onADTJ(ADParam adParam, int type, int result) {
        VigameLog.i(TAG, "onADTJ id=" + adParam.getId() + " type=" + type + " result=" + result);
    }

    public void addView(String name, View view, ViewGroup.LayoutParams params) {
        closeAd(name);
        VigameLoader.mActivity.addContentView(view, params);
        adViews.put(name, view);
    }

    public void closeAd(String name) {
        View view = adViews.remove(name);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public boolean getADStatus() {
        return adStatus;
    }
}
