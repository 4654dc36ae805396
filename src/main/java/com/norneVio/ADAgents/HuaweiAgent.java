/*
 * Connects a third-party ad SDK to the framework's BaseADAgent for splash, interstitial, banner
 * and rewarded-video ads, and reports each event through ADManager.onADTJ and the ADParam status
 * methods. For splash, interstitial and banner, the load methods only mark the ADParam as loaded;
 * the SDK request happens when the ad is opened. Banners run as a small state machine:
 * bannerState, canAddBanner and two timestamps decide whether openBanner loads now or reposts
 * itself on mHandler after a delay. Rewarded video is the only type that is really preloaded:
 * loadVideo stores the delivered ad in mIRewardAd and openVideo shows it. A video load requested
 * before the privacy protocol is agreed is held in videoParam and replayed by the agree callback
 * that init registers.
 */
package com.norneVio.ADAgents;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.openalliance.ad.inter.IRewardAdLoader;
import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.norneVio.HuaweiUtils.HuaweiInitUtil;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.libVigame.VigameLoader;
import com.libVigame.VigameLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName HuaweiAgent
 * @Description 华为实例
 */
public class HuaweiAgent extends BaseADAgent {
    /**
     * Returned by getAgentName.
     */
    public static final String AGENTNAME = "Huawei";
    public static final int REQUEST_PERMISSION_CODE = 1;
    static final String TAG = "HuaweiAgent";
    /**
     * Static, and rewritten from the app metadata flag HUAWEI_AD_IS_TEST on every openBanner and
     * loadVideo. openIntersitial only reads it, so interstitials switch to the test slot only
     * after one of those two methods has run.
     */
    private static boolean IS_TEST = false;   //测试阶段换成测试id
    String mAppid = "";
    //插屏视频
    private HashMap<Integer, InterstitialAd> mInterstitialAdMap = new HashMap<>();
    //激励视频
    private ADParam videoParam = null;
    /**
     * Set at the end of init; openBanner puts off any banner load until 12 s after this moment.
     */
    private long initTime = 0;
    /**
     * 是否添加Banner广告
     */
    private boolean canAddBanner = true;
    /**
     * The last ADParam given to openBanner; bannerReOpenRunnable reopens the banner with it.
     */
    private ADParam mbannerADParam;
    /**
     * Time of the last successful banner load; openBanner waits until 60 s after it before loading
     * again.
     */
    private long bannerLoadedTime = 0;
    /**
     * All banner retries and refreshes are posted here, so they run on the thread that created the
     * agent.
     */
    private Handler mHandler = new Handler();
    /**
     * Keyed by ADParam id so closeBanner and the failure callback can find the view for that
     * request.
     */
    private SparseArray<PPSBannerView> mBannerViewArray = new SparseArray<PPSBannerView>();
    /**
     * A single shared instance, so each repost can first cancel an earlier pending one with
     * removeCallbacks.
     */
    private Runnable bannerReOpenRunnable = new Runnable() {
        @Override
        public void run() {
            if (mbannerADParam != null) {
                openBanner(mbannerADParam);
            }
        }
    };

    /**
     * Static and shared by every instance: 0 idle, 1 banner shown, 2 load in flight. openBanner
     * starts a load only at 0.
     */
    private static int bannerState = 0;// 0-未开始，1-成功           2-开始加载
    public static final int DEVICE_TYPE = 4;
    private IRewardAdLoader adLoader = null;
    private ADParam loadVideoParam = null;
    /**
     * Holds the most recently delivered rewarded ad; openVideo shows it, and only a later load
     * replaces it.
     */
    private IRewardAd mIRewardAd = null;
    /**
     * Events from the showing video report against this field, which onAdClosed clears.
     */
    private ADParam openVideoParam = null;
    /**
     * Music-stream volume captured in openVideo and restored when the video closes.
     */
    private int currentVol = 0;

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        // Asks for the missing permissions before the privacy check, so the dialog appears
        // whatever the agreement state.
        requestPermissionIfNeed();
        //判断APP是否已经同意隐私政策
        if (!SettingsUtil.getInstance(VigameLoader.mActivity).isAgreeProtocol()) {
            //同意隐私政策的回调
            HuaweiInitUtil.addAgreeCallBack(new HuaweiInitUtil.AgreeCallBack() {
                @Override
                public void agree() {
                    if (videoParam != null) {
                        loadVideo(videoParam);
                        videoParam = null;
                    }
                }
            });
            // The SDK is initialised here only when the protocol is not yet agreed; onInitFinish
            // below is called in both cases.
            HuaweiInitUtil.initSdk(activity);
        }
        initTime = System.currentTimeMillis();
        onInitFinish();
        VigameLog.d(TAG, "init end");

        return true;
    }

    //应用ID
    @Override
    public void loadAdSource(ADSourceParam sourceParam) {
        VigameLog.d(TAG, "loadAdSource");
        mAppid = sourceParam.getAppId();
    }

    /**
     * Collects the denied permissions into a comma-joined string, splits it back and requests only
     * those. For example, if only READ_PHONE_STATE is missing, the string ends with one comma and
     * split drops the trailing empty entry, so one permission is requested; with none missing, no
     * request is made.
     */
    private void requestPermissionIfNeed() {
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        StringBuilder stringBuilder = new StringBuilder();
        for (String permission : permissions) {
            if (!hasPermissions(permission)) {
                stringBuilder.append(permission + ",");
            }
        }
        if (stringBuilder.length() > 0) {
            ActivityCompat.requestPermissions(mActivity, stringBuilder.toString().split(","), REQUEST_PERMISSION_CODE);
        }
    }

    private boolean hasPermissions(String permission) {
        // Below API 23 permissions are granted at install time, so the check counts them as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), permission) != PackageManager.PERMISSION_DENIED;
    }


    //开屏广告加载
    @Override
    public void loadSplash(ADParam adParam) {
        VigameLog.i(TAG, "loadSplash, adParam.getId:" + adParam.getId());
        // Nothing is fetched at this point; HuaweiSplash loads and shows the ad in openSplash.
        adParam.setStatusLoadSuccess();
    }

    //开启开屏广告
    @Override
    public void openSplash(ADParam adParam) {
        VigameLog.i(TAG, "openSplash  adParam.getId:" + adParam.getId());
        HuaweiSplash splash = new HuaweiSplash();
        // The splash call gets the app id stored by loadAdSource and an empty third argument.
        splash.openSplash(adParam.getCode(), mAppid, "", adParam);
    }

    //插屏加载
    @Override
    public void loadIntersitial(ADParam adParam) {
        // Marked loaded at once; the real request is made in openIntersitial.
        adParam.setStatusLoadSuccess();
    }


    //弹出插屏
    @Override
    public void openIntersitial(final ADParam adParam) {
        // A new InterstitialAd is built for each open and shown in onAdLoaded, so one open both
        // loads and shows.
        final InterstitialAd interstitialAd = new InterstitialAd(mActivity);
        if (IS_TEST) {
            interstitialAd.setAdId("testb4znbuh3n2");
        } else {
            interstitialAd.setAdId(adParam.getCode());
        }
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                // 当插屏广告加载成功后会调用此方法。
                interstitialAd.show();
                // The same onADTJ code pairs recur in the banner and video paths: (0,1) after a
                // load, (0,0) on a failure, (1,1) on an open, (2,1) on a click.
                ADManager.getInstance().onADTJ(adParam, 0, 1);
                VigameLog.i(TAG, "loadIntersitial, onAdLoaded  getId:" + adParam.getId());

            }

            @Override
            public void onAdFailed(int errorCode) {
                // 当插屏广告加载失败后会调用此方法。
                adParam.openFail();
                ADManager.getInstance().onADTJ(adParam, 0, 0);
                VigameLog.i(TAG, "loadIntersitial, onAdFailed  errorCode = " + errorCode + " getId:" + adParam.getId());
            }

            @Override
            public void onAdClicked() {
                // 当广告被点击时会调用此方法。
                adParam.onClicked();
                VigameLog.i(TAG, "loadIntersitial, onAdClicked  getId:" + adParam.getId());
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            @Override
            public void onAdClosed() {
                // 当广告被关闭时会调用此方法。
                adParam.setStatusClosed();
                VigameLog.i(TAG, "loadIntersitial, onAdClosed  getId:" + adParam.getId());
            }

            @Override
            public void onAdOpened() {
                // 当插屏广告被打开时会调用此方法。
                adParam.openSuccess();
                ADManager.getInstance().onADTJ(adParam, 1, 1);
                VigameLog.i(TAG, "loadIntersitial, onAdOpened  getId:" + adParam.getId());
            }
        });
        interstitialAd.loadAd();
        // Kept by ADParam id; a later open with the same id replaces the earlier entry.
        mInterstitialAdMap.put(adParam.getId(), interstitialAd);
    }

    //关闭插屏
    @Override
    public void closeIntersitial(ADParam adParam) {
    }


    @Override
    public void loadBanner(ADParam adParam) {
        // Marked loaded at once; openBanner does the actual SDK load.
        adParam.setStatusLoadSuccess();
    }


    //开启Banner广告
    @Override
    public void openBanner(final ADParam adParam) {
        // Reset here so that an open after closeBanner can show a banner again.
        canAddBanner = true;
        this.mbannerADParam = adParam;

        String adId = adParam.getCode();
        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(mActivity, "HUAWEI_AD_IS_TEST");
        if (IS_TEST) {
            adId = "j1pcnpx5tu";
        }
        VigameLog.i(TAG, "Banner bannerState=" + bannerState);
        // canAddBanner was set true just above, so in effect this tests bannerState == 0. A banner
        // that is loading or already shown takes the else branch and reports openFail.
        if (canAddBanner && bannerState == 0) {
            long loadedIntervalTime = (System.currentTimeMillis() - bannerLoadedTime);
            VigameLog.i(TAG, "Banner loadedIntervalTime=" + loadedIntervalTime);
            // If the last load was 20 000 ms ago, the reopen is posted 40 000 ms later and nothing
            // is loaded now.
            if (loadedIntervalTime < 60 * 1000) {
                mHandler.removeCallbacks(bannerReOpenRunnable);
                mHandler.postDelayed(bannerReOpenRunnable, 60 * 1000 - loadedIntervalTime);
                VigameLog.i(TAG, "Banner after " + (60 * 1000 - loadedIntervalTime) + " to load");
                return;
            }
            // No banner loads within 12 s of init. If init was 5 000 ms ago, the reopen is posted
            // for 7 000 ms later. As above, an older pending post is removed first.
            long delayTime = System.currentTimeMillis() - initTime;
            if (delayTime < 12000) {
                mHandler.removeCallbacks(bannerReOpenRunnable);
                mHandler.postDelayed(bannerReOpenRunnable, 12000 - delayTime);
                return;
            }

            // Set before the request so that overlapping opens fail until a callback resets the
            // state.
            bannerState = 2;
            final PPSBannerView mBannerAd = new PPSBannerView(mActivity);
            mBannerAd.setAdId(adId);
            mBannerAd.setBannerSize(BannerSize.BANNER);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            ViewGroup viewGroup = (ViewGroup) mBannerAd.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mBannerAd);
            }
            ADManager.getInstance().addView("banner", mBannerAd, layoutParams);
            // 广告加载刷新时间为不刷新
            mBannerAd.setBannerRefresh(0);
            mBannerAd.setAdListener(new BannerAdListener() {

                // On failure the view is dropped from the array, the state goes back to 0 and a
                // retry is posted 60 s later.
                public void onAdFailedToLoad(int errorCode) {
                    // 广告加载失败时的回调
                    VigameLog.i(TAG, "Banner onAdFailedToLoad   eCode=" + errorCode);
                    ADManager.getInstance().onADTJ(adParam, 0, 0);
                    adParam.setStatusLoadFail();
                    adParam.openFail();
                    mBannerAd.setBannerRefresh(0);
                    mBannerViewArray.remove(adParam.getId());
                    bannerState = 0;
                    mHandler.removeCallbacks(bannerReOpenRunnable);
                    mHandler.postDelayed(bannerReOpenRunnable, 60 * 1000);
                }

                public void onAdLoaded() {
                    // 广告加载成功的回调
                    VigameLog.i(TAG, "Banner  onAdLoaded");

                    ADManager.getInstance().onADTJ(adParam, 1, 1);
                    adParam.openSuccess();
                    // If closeBanner ran while this load was in flight, canAddBanner is false and
                    // the freshly loaded banner is closed at once.
                    if (!canAddBanner) {
                        closeBanner(adParam);
                    } else {
                        bannerState = 1;
                    }
                    bannerLoadedTime = System.currentTimeMillis();
                    mHandler.removeCallbacks(bannerReOpenRunnable);
                    // This refresh runnable is anonymous, so removeCallbacks(bannerReOpenRunnable)
                    // does not cancel it. It resets the state to 0 and reopens only while
                    // canAddBanner is true, so closeBanner stops it that way.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bannerState = 0;
                            if (canAddBanner) {
                                openBanner(adParam);
                            }

                        }
                    }, 60000);
                }


                // closeBanner clears canAddBanner, and 10 s later the runnable calls openBanner,
                // which sets it true again. If the banner had loaded 5 s before the close, that
                // reopen sees 15 s since the load and posts itself 45 s further on.
                public void onAdClosed() {
                    // 广告关闭的回调
                    VigameLog.i(TAG, "Banner onAdClosed");
                    closeBanner(adParam);
                    mHandler.removeCallbacks(bannerReOpenRunnable);
                    mHandler.postDelayed(bannerReOpenRunnable, 10000);
                }
            });
            mBannerAd.loadAd();
            mBannerViewArray.put(adParam.getId(), mBannerAd);
            VigameLog.i(TAG, "Banner start load");
        } else {
            VigameLog.i(TAG, "Banner could not be open,set open failed");
            adParam.openFail();
        }


    }

    //关闭 Banner广告
    @Override
    public void closeBanner(final ADParam adParam) {
        VigameLog.i(TAG, "closeBanner");
        // Clearing this flag makes an in-flight load close itself on arrival and stops the pending
        // 60 s refresh from reopening.
        canAddBanner = false;
        bannerState = 0;
        PPSBannerView bannerView = mBannerViewArray.get(adParam.getId());
        mBannerViewArray.remove(adParam.getId());
        if (bannerView != null) {
            bannerView.setBannerRefresh(0);
        }
        ADManager.getInstance().closeAd("banner");
        adParam.setStatusClosed();
        // Cancels only the shared reopen runnable; the flag above handles the refresh posted in
        // onAdLoaded.
        mHandler.removeCallbacks(bannerReOpenRunnable);
    }

    //激励视频
    @Override
    public void loadVideo(final ADParam adParam) {
        VigameLog.i(TAG, "loadVideo, adParam.getId():" + adParam.getId());
        if (!SettingsUtil.getInstance(mActivity).isAgreeProtocol()) {
            VigameLog.i(TAG, "fail to loadVideo ad,isAgreeProtocol = false");
            // Only the latest request is kept; the agree callback set up in init loads it and then
            // clears the field.
            videoParam = adParam;
            return;
        }
        // The listener reports to this field, not to the captured adParam, so a newer loadVideo
        // call takes over the reports of an earlier request still pending.
        loadVideoParam = adParam;
        String adId = adParam.getCode();
        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(mActivity, "HUAWEI_AD_IS_TEST");
        if (IS_TEST) {
            adId = "e7hm5vx799";
        }
        // A new loader is built for each load, requesting the single slot id chosen above.
        adLoader = new RewardAdLoader(mActivity, new String[]{adId});


        adLoader.setListener(new RewardAdListener() {

            // Each ad in each non-empty list overwrites mIRewardAd, so the last one delivered is
            // kept, and load success is reported once per ad. An empty map reports nothing.
            public void onAdsLoaded(Map<String, List<IRewardAd>> ads) {
                VigameLog.i(TAG, "onAdsLoaded, ad.size:" + ads.size());

                Iterator<String> it = ads.keySet().iterator();
                while (it.hasNext()) {
                    List<IRewardAd> iRewardAds = ads.get(it.next());
                    if (iRewardAds == null || iRewardAds.isEmpty()) {
                        continue;

                    }
                    for (IRewardAd iRewardAd : iRewardAds) {
                        VigameLog.i(TAG, "loadVideo    onADLoad");
                        if (loadVideoParam != null) {
                            ADManager.getInstance().onADTJ(loadVideoParam, 0, 1);
                            loadVideoParam.setStatusLoadSuccess();
                            mIRewardAd = iRewardAd;
                        }
                    }
                }

            }

            public void onAdFailed(int errorCode) {
                VigameLog.e(TAG, "fail to load ad, errorCode is:" + errorCode);
                if (loadVideoParam != null) {
                    ADManager.getInstance().onADTJ(loadVideoParam, 0, 0);
                    loadVideoParam.setStatusLoadFail();
                }
            }
        });

        adLoader.loadAds(DEVICE_TYPE, IS_TEST);


    }

    //开启激励视频广告
    private boolean openSuccess = false;

    /**
     * openSuccess is set only by onRewarded and read in onAdClosed to decide between success and
     * failure; it is reset after each close.
     */
    @Override
    public void openVideo(final ADParam adParam) {
        AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Saved so that onAdClosed can put the music volume back to its level before the video.
        currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        openVideoParam = adParam;
        if (mIRewardAd != null) {
            mIRewardAd.show(mActivity, new IRewardAdStatusListener() {
                // Only the reward callback counts as a successful open; onAdShown and
                // onAdCompleted just log.
                public void onRewarded() {
                    VigameLog.i(TAG, "loadVideo   onReward");
                    if (openVideoParam != null) {
                        openSuccess = true;
                        ADManager.getInstance().onADTJ(openVideoParam, 1, 1);
                        openVideoParam.openSuccess();
                    }
                }

                public void onAdClosed() {
                    VigameLog.i(TAG, "loadVideo   onADClose");

                    if (openVideoParam != null) {
                        // Closed without a reward: reported as a failed open, and the user sees a
                        // short toast.
                        if (!openSuccess) {
                            openVideoParam.openFail();
                            ADManager.getInstance().onADTJ(openVideoParam, 0, 0);
                            Toast.makeText(mActivity, "视频未播放完成", Toast.LENGTH_SHORT).show();
                        }
                        openVideoParam.setStatusClosed();
                        openVideoParam = null;
                    }
                    openSuccess = false;
                    AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);
                }

                // Reports a failed open but leaves openVideoParam set, so onAdClosed can still
                // mark it closed.
                public void onAdError(int errorCode, int extra) {
                    VigameLog.i(TAG, "loadVideo   adError " + errorCode + " " + extra);
                    if (openVideoParam != null) {
                        openVideoParam.openFail();
                        ADManager.getInstance().onADTJ(openVideoParam, 0, 0);
                    }
                }

                public void onAdShown() {
                    VigameLog.i(TAG, "loadVideo   onADShow");
                }

                public void onAdClicked() {
                    VigameLog.i(TAG, "loadVideo   onADClick");
                    if (openVideoParam != null) {
                        ADManager.getInstance().onADTJ(openVideoParam, 2, 1);
                        openVideoParam.onClicked();
                    }
                }

                public void onAdCompleted() {
                    VigameLog.i(TAG, "loadVideo   onVideoComplete");
                }

            });

        } else {
            // With no loaded ad, the request fails and is marked closed straight away;
            // openVideoParam is the adParam just assigned.
            if (openVideoParam != null) {
                openVideoParam.openFail();
                ADManager.getInstance().onADTJ(openVideoParam, 0, 0);
                openVideoParam.setStatusClosed();

            }
        }


    }

    /**
     * The SDK closes the video itself; cleanup happens in onAdClosed inside openVideo.
     */
    @Override
    public void closeVideo(ADParam adParam) {

    }


    @Override
    public void loadOfferWall(ADParam adParam) {

    }

    @Override
    public void openOfferWall(ADParam adParam) {

    }


    @Override
    public String getAgentName() {
        return AGENTNAME;
    }
}
