/*
 * Drives both Huawei agents as a game would, with Robolectric standing in for the device, and
 * prints each ADParam status as it goes. Asynchronous work only moves forward when run() idles the
 * main looper, so each open is followed by a run before its status is read. The activity is
 * registered in VigameLoader.mActivity first, because the splash and ADManager code read it from
 * there. The consent dialog is answered right after the first video load.
 */
package com.norneVio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.libVigame.VigameLoader;
import com.norneVio.ADAgents.HuaweiAgent;
import com.norneVio.ADAgents.HuaweiNativeAgent;
import com.norneVio.View.NativeVideoAdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: does the game's part (Robolectric is the device). It inits both agents, agrees in
 * the consent dialog, then loads and opens each ad kind and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Indexed by getStatus(), so its order must match the ADItemStaus constants 0 to 5; for
     * example, status 3 prints "opened".
     */
    private static final String[] STATUS = {"none", "load success", "load fail", "opened", "open fail", "closed"};

    /**
     * Moves the main looper's clock ahead by millis and runs each task that falls due; run(0) runs
     * only what is already due.
     */
    private static void run(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(5); // lets pictures loading off the main thread arrive
    }

    private static void print(String what, ADParam param) {
        System.out.println("== " + what + ": " + STATUS[param.getStatus()]);
    }

    /**
     * Pairs alternate strings as key and value, so ("x","0","y","100") gives x=0 and y=100; a
     * repeated key keeps its last value, and an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static ADParam param(int id, String code, String... keyValues) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        return new ADParam(id, code, values);
    }

    @Test
    public void main() throws InterruptedException {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        VigameLoader.mActivity = game;
        HuaweiAgent huawei = new HuaweiAgent();
        HuaweiNativeAgent huaweiNative = new HuaweiNativeAgent();
        huawei.init(game);
        huaweiNative.init(game);
        huawei.loadAdSource(new ADSourceParam("demo-app"));
        huaweiNative.loadAdSource(new ADSourceParam("demo-app"));
        System.out.println("== agents: " + huawei.getAgentName() + ", " + huaweiNative.getAgentName());

        ADParam video = param(1, "video-ad");
        huawei.loadVideo(video);
        print("video before consent", video);
        // Clicks the positive button of the newest alert dialog; in HuaweiInitUtil that saves
        // consent and runs the parked callbacks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(0);
        print("video after consent", video);

        ADParam splash = param(2, "splash-ad");
        huawei.loadSplash(splash);
        huawei.openSplash(splash);
        run(0);
        print("splash", splash);
        ADParam interstitial = param(3, "interstitial-ad");
        huawei.loadIntersitial(interstitial);
        huawei.openIntersitial(interstitial);
        run(0);
        print("interstitial", interstitial);
        huawei.openVideo(video);
        run(16000);
        print("video watched to the end", video);
        ADParam banner = param(4, "banner-ad");
        huawei.loadBanner(banner);
        huawei.openBanner(banner);
        run(45000);
        print("banner", banner);
        huawei.closeBanner(banner);
        print("banner", banner);

        ADParam nativeInterstitial = param(5, "native-interstitial-ad");
        huaweiNative.loadIntersitial(nativeInterstitial);
        huaweiNative.openIntersitial(nativeInterstitial);
        run(500);
        print("native interstitial", nativeInterstitial);
        ADParam nativeBanner = param(6, "native-banner-ad", "x", "0", "y", "100");
        huaweiNative.loadBanner(nativeBanner);
        huaweiNative.openBanner(nativeBanner);
        run(500);
        print("native banner", nativeBanner);
        huaweiNative.closeBanner(nativeBanner);
        ADParam nativeVideo = param(7, "native-video-ad");
        huaweiNative.loadVideo(nativeVideo);
        huaweiNative.openVideo(nativeVideo);
        // Robolectric records started activities without launching them, so the started intent is
        // taken here and NativeVideoAdActivity is built from it, which runs its onCreate and its
        // ad request.
        Intent started = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(NativeVideoAdActivity.class, started).setup();
        run(500);
        print("native video", nativeVideo);
        huaweiNative.closeVideo(nativeVideo);
        print("native video", nativeVideo);
        ADParam msg = param(8, "msg-ad", "width", "720", "x", "0", "y", "500");
        huaweiNative.loadMsg(msg);
        // The msg ad answers asynchronously, so the looper is drained until the status leaves
        // None, for at most 1000 rounds so that a load that never answers cannot hang the run.
        for (int i = 0; i < 1000 && msg.getStatus() == ADParam.ADItemStaus_None; i++) {
            run(0);
        }
        print("msg", msg);
        huaweiNative.openMsg(msg);
        print("msg", msg);
        huaweiNative.closeMsg(msg);
        print("msg", msg);
    }
}
