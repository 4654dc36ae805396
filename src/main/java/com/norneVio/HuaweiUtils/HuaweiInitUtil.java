/*
 * Gates ad work on the user's privacy consent. Agents park their work with addAgreeCallBack, and
 * initSdk shows a consent dialog unless consent is already saved or the dialog is already up.
 * Agreeing saves the choice through SettingsUtil and runs every parked callback once. Refusing
 * saves nothing and leaves the callbacks parked, so a later initSdk asks again.
 */
package com.norneVio.HuaweiUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.libVigame.VigameLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user's privacy consent once, before any ad is requested, and runs the work that the
 * agents parked until then.
 */
public class HuaweiInitUtil {
    private static final String TAG = "HuaweiInitUtil";
    /**
     * Static, so callbacks from every agent share one queue until the user agrees.
     */
    private static final List<AgreeCallBack> agreeCallBacks = new ArrayList<>();
    private static AlertDialog consentDialog;

    public interface AgreeCallBack {
        void agree();
    }

    public static void addAgreeCallBack(AgreeCallBack callBack) {
        agreeCallBacks.add(callBack);
    }

    public static void initSdk(final Activity activity) {
        // Checking for a showing dialog keeps a second agent's initSdk from opening another dialog
        // while the first is unanswered.
        if (SettingsUtil.getInstance(activity).isAgreeProtocol() || (consentDialog != null && consentDialog.isShowing())) {
            return;
        }
        VigameLog.i(TAG, "ask privacy consent");
        consentDialog = new AlertDialog.Builder(activity)
                .setTitle("隐私政策")
                .setMessage("广告服务需要您同意隐私政策后才能使用。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VigameLog.i(TAG, "privacy consent agreed");
                        SettingsUtil.getInstance(activity).setAgreeProtocol(true);
                        // Runs a copy and clears the list first, so a callback that adds a new one
                        // neither changes the list being iterated nor runs in this round.
                        List<AgreeCallBack> callBacks = new ArrayList<>(agreeCallBacks);
                        agreeCallBacks.clear();
                        for (AgreeCallBack callBack : callBacks) {
                            callBack.agree();
                        }
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VigameLog.i(TAG, "privacy consent refused, no ad is requested");
                    }
                })
                .show();
    }
}
