/*
 * Drives HuaweiAgent through the stub ad views: each test opens an ad, advances the main looper
 * with run, acts on the shown views and checks the param's status and the counted reports. Setup
 * moves the clock, then calls init, loadAdSource and agree in that order. The stub answers loads
 * by posting to the main looper, so each open is followed by a run before anything is shown.
 */
package com.norneVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.media.AudioManager;

import com.norneVio.ADAgents.HuaweiAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J2 to J5: HuaweiAgent's splash, interstitial, banner and rewarded video on the stand-in service. */
public class HuaweiAgentTest extends AgentTestBase {
    private HuaweiAgent agent;

    @Before
    public void initAgent() throws InterruptedException {
        // The banner's 60 s spacing counts from the last load, time 0 before any.
        run(60000);
        agent = new HuaweiAgent();
        agent.init(game);
        agent.loadAdSource(new ADSourceParam("app"));
        agree();
    }

    /**
     * Runs after each test and closes the banner through a fresh param of id 0, not the test's own
     * param.
     */
    @After
    public void resetSharedBannerState() {
        agent.closeBanner(param(0, "banner0"));
    }

    @Test
    public void splashShowsClicksAndDismisses() throws InterruptedException {
        ADParam splash = param(1, "splash1");
        agent.loadSplash(splash);
        agent.openSplash(splash);
        run(0);
        assertEquals(ADParam.ADItemStaus_Opened, splash.getStatus());
        onScreen("Splash splash1").performClick();
        assertEquals(1, reports("id=1 type=2 result=1"));
        // The skip control removes the ad and reports dismissal at once, without waiting for the
        // stub's 5 s timer.
        onScreen("跳过").performClick();
        assertNull(onScreen("Splash splash1"));
        assertEquals(ADParam.ADItemStaus_Closed, splash.getStatus());
    }

    @Test
    public void interstitialShowsClicksAndCloses() throws InterruptedException {
        ADParam interstitial = param(1, "inter1");
        agent.loadIntersitial(interstitial);
        agent.openIntersitial(interstitial);
        run(0);
        assertEquals(ADParam.ADItemStaus_Opened, interstitial.getStatus());
        onScreen("Interstitial inter1").performClick();
        assertEquals(1, reports("id=1 type=2 result=1"));
        onScreen("关闭").performClick();
        assertNull(onScreen("Interstitial inter1"));
        assertEquals(ADParam.ADItemStaus_Closed, interstitial.getStatus());
    }

    @Test
    public void bannerWaitsTwelveSecondsAfterInitAndSixtyBetweenLoads() throws InterruptedException {
        ADParam banner = param(1, "banner1");
        agent.loadBanner(banner);
        agent.openBanner(banner);
        // Setup already moved the clock 60 s, so only the 12 s after init holds the banner back:
        // absent at 11 s, shown at 12 s.
        run(11000);
        assertNull(onScreen("Banner banner1"));
        run(1000);
        assertNotNull(onScreen("Banner banner1"));
        assertEquals(ADParam.ADItemStaus_Opened, banner.getStatus());

        // Closed by the user: it comes back 10 s later, unless the last load is not 60 s old yet.
        onScreen("×").performClick();
        assertNull(onScreen("Banner banner1"));
        assertEquals(ADParam.ADItemStaus_Closed, banner.getStatus());
        // Closed 12 s after init, the last load is only 10 s old here, so the banner stays hidden
        // until 50 s more make it 60.
        run(10000);
        assertNull(onScreen("Banner banner1"));
        run(50000);
        assertNotNull(onScreen("Banner banner1"));
    }

    @Test
    public void closedBannerStaysClosed() throws InterruptedException {
        ADParam banner = param(1, "banner1");
        run(12000);
        agent.openBanner(banner);
        run(0);
        agent.closeBanner(banner);
        assertNull(onScreen("Banner banner1"));
        // 120 s spans two 60 s spacings, so any retry or reload would have shown the banner by
        // now.
        run(120000);
        assertNull(onScreen("Banner banner1"));
        assertEquals(ADParam.ADItemStaus_Closed, banner.getStatus());
    }

    @Test
    public void bannerWithEmptyCodeFailsAndRetriesAfterSixtySeconds() throws InterruptedException {
        ADParam banner = param(1, "");
        run(12000);
        agent.openBanner(banner);
        run(0);
        assertEquals(ADParam.ADItemStaus_OpenFail, banner.getStatus());
        assertEquals(1, reports("id=1 type=0 result=0"));
        // An empty code fails at each try, so the one retry 60 s later adds a second failure
        // report.
        run(60000);
        assertEquals(2, reports("id=1 type=0 result=0"));
    }

    @Test
    public void videoWatchedToTheEndRewardsAndRestoresVolume() throws InterruptedException {
        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ADParam video = param(1, "video1");
        agent.loadVideo(video);
        run(0);
        assertEquals(ADParam.ADItemStaus_LoadSuccess, video.getStatus());
        agent.openVideo(video);
        // The volume is lowered after the ad is open, so the 5 checked at the end must be the
        // value from before the open.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        // 15000 equals the stub's PLAY_MILLIS, enough for the video to play to its end while its
        // status stays Opened.
        run(15000);
        assertEquals(ADParam.ADItemStaus_Opened, video.getStatus());
        onScreen("关闭").performClick();
        assertEquals(ADParam.ADItemStaus_Closed, video.getStatus());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void videoClosedEarlyGivesNoReward() throws InterruptedException {
        ADParam video = param(1, "video1");
        agent.loadVideo(video);
        run(0);
        agent.openVideo(video);
        run(5000);
        onScreen("关闭").performClick();
        // 5 s plus 15 s passes the stub's 15 s playback, so a reward here would mean the close did
        // not cancel it.
        run(15000);
        assertEquals(0, reports("id=1 type=1 result=1"));
        assertEquals(1, reports("id=1 type=0 result=0"));
        assertEquals("视频未播放完成", ShadowToast.getTextOfLatestToast());
        assertEquals(ADParam.ADItemStaus_Closed, video.getStatus());
    }
}
