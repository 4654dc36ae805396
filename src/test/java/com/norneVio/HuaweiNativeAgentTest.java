/*
 * Drives HuaweiNativeAgent through the stub native ads, checking where ads are placed, how they
 * refresh and close, and what the agent reports. Unlike HuaweiAgentTest, setup does not move the
 * clock before init. Load answers arrive as posts on the main looper, so each test runs the looper
 * before checking; the msg test loops instead because its picture is prepared off the main thread.
 */
package com.norneVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norneVio.ADAgents.HuaweiAgent;
import com.norneVio.ADAgents.HuaweiNativeAgent;
import com.norneVio.View.NativeVideoAdActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J6 to J10: HuaweiNativeAgent's native interstitial, banner, video and msg ads, and the agents' names. */
public class HuaweiNativeAgentTest extends AgentTestBase {
    private HuaweiNativeAgent agent;

    @Before
    public void initAgent() {
        agent = new HuaweiNativeAgent();
        agent.init(game);
        agent.loadAdSource(new ADSourceParam("app"));
        agree();
    }

    @Test
    public void agentNames() {
        assertEquals("Huawei", new HuaweiAgent().getAgentName());
        assertEquals("HuaweiNative", agent.getAgentName());
    }

    @Test
    public void clickedInterstitialDialogIsCancelledOnResume() throws InterruptedException {
        ADParam interstitial = param(1, "inter1");
        agent.loadIntersitial(interstitial);
        agent.openIntersitial(interstitial);
        run(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ADParam.ADItemStaus_Opened, interstitial.getStatus());
        // Resuming before any click must leave the dialog up; only a resume after a click on the
        // ad closes it.
        agent.onResume(game);
        assertTrue("not clicked yet", dialog.isShowing());

        dialog.findViewById(R.id.native_img).performClick();
        assertEquals(1, reports("id=1 type=2 result=1"));
        agent.onResume(game);
        assertFalse(dialog.isShowing());
        assertEquals(ADParam.ADItemStaus_Closed, interstitial.getStatus());
    }

    @Test
    public void bannerIsPlacedRefreshedPausedAndClosed() throws InterruptedException {
        ADParam banner = param(1, "banner1", "x", "10", "y", "20");
        agent.loadBanner(banner);
        agent.openBanner(banner);
        run(0);
        View shown = onScreen("Title of banner1");
        // The banner's container sits three parents above its title view, and its margins come
        // from the param's x and y.
        FrameLayout.LayoutParams placed = (FrameLayout.LayoutParams) ((View) shown.getParent().getParent().getParent()).getLayoutParams();
        assertEquals(10, placed.leftMargin);
        assertEquals(20, placed.topMargin);
        assertEquals(ADParam.ADItemStaus_Opened, banner.getStatus());
        // Thirty seconds after the first load bring one refresh, so two matching load reports in
        // all.
        run(30000);
        assertEquals("refreshed", 2, reports("id=1 type=1 result=1"));

        agent.onPause(game);
        // While paused, 60 s pass with no refresh: the count stays at 2.
        run(60000);
        assertEquals(2, reports("id=1 type=1 result=1"));
        agent.onResume(game);
        run(30000);
        assertEquals(3, reports("id=1 type=1 result=1"));
        agent.openBanner(banner); // again, while the next refresh is pending
        run(0);
        // Opening again loads at once instead of waiting for the pending refresh, giving the
        // fourth report.
        assertEquals(4, reports("id=1 type=1 result=1"));

        agent.closeBanner(banner);
        assertNull(onScreen("Title of banner1"));
        // Pause then resume after a close must not restart refreshing; otherwise the 60 s below
        // would show the banner again.
        agent.onPause(game);
        agent.onResume(game);
        run(60000);
        assertNull(onScreen("Title of banner1"));
    }

    @Test
    public void bannerWithoutPlaceSitsAtBottomCentre() throws InterruptedException {
        ADParam banner = param(1, "banner1");
        agent.loadBanner(banner);
        agent.openBanner(banner);
        run(0);
        View container = (View) onScreen("Title of banner1").getParent().getParent().getParent();
        // Without x and y the container falls back to bottom-centre gravity.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
    }

    @Test
    public void bannerClosedWhileLoadingIsNotShown() throws InterruptedException {
        ADParam banner = param(1, "banner1");
        agent.loadBanner(banner);
        agent.openBanner(banner);
        // The close comes before run(0) delivers the load, so the late answer must not show the
        // banner and ends as an open failure.
        agent.closeBanner(banner);
        run(0);
        assertNull(onScreen("Title of banner1"));
        assertEquals(ADParam.ADItemStaus_OpenFail, banner.getStatus());
    }

    /**
     * Robolectric records the intent the agent starts but does not launch it, so the activity is
     * built from that intent by hand before the looper runs the stub's load answer.
     */
    private NativeVideoAdActivity openVideo(ADParam video) throws InterruptedException {
        agent.loadVideo(video);
        agent.openVideo(video);
        NativeVideoAdActivity activity = Robolectric.buildActivity(NativeVideoAdActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        run(0);
        return activity;
    }

    @Test
    public void videoShowsAndIsClosedByTheAgent() throws InterruptedException {
        ADParam video = param(1, "video1");
        NativeVideoAdActivity activity = openVideo(video);
        assertEquals("Title of video1", ((TextView) activity.findViewById(R.id.native_title)).getText().toString());
        assertEquals(ADParam.ADItemStaus_Opened, video.getStatus());
        agent.closeVideo(video);
        assertTrue(activity.isFinishing());
        assertEquals(ADParam.ADItemStaus_Closed, video.getStatus());
    }

    @Test
    public void videoWithEmptyCodeFailsAndCloses() throws InterruptedException {
        ADParam video = param(1, "");
        NativeVideoAdActivity activity = openVideo(video);
        // With an empty code the load fails and the agent finishes the activity it had started,
        // reporting one failure.
        assertTrue(activity.isFinishing());
        assertEquals(ADParam.ADItemStaus_OpenFail, video.getStatus());
        assertEquals(1, reports("id=1 type=0 result=0"));
    }

    @Test
    public void msgIsBoundSizedClickedAndClosed() throws InterruptedException {
        ADParam msg = param(1, "msg1", "width", "720", "x", "0", "y", "500");
        agent.loadMsg(msg);
        // Loops at most 1000 times, so a load that never succeeds ends in the assertion below
        // instead of hanging.
        for (int i = 0; i < 1000 && msg.getStatus() != ADParam.ADItemStaus_LoadSuccess; i++) {
            run(0); // the big picture loads off the main thread
        }
        assertEquals(ADParam.ADItemStaus_LoadSuccess, msg.getStatus());
        agent.openMsg(msg);
        View msgView = onScreen("Title of msg1").getRootView().findViewById(R.id.rl_adContent);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((View) msgView.getParent()).getLayoutParams();
        // These sizes and the top margin are what the agent lays out for width 720 and y 500 with
        // the stub's pictures.
        assertEquals(720, params.width);
        assertEquals(723, params.height);
        assertEquals(410, params.topMargin);
        assertEquals(84, msgView.findViewById(R.id.tv_desc).getLayoutParams().height);
        assertEquals("Description of msg1", ((TextView) msgView.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("下载", ((TextView) msgView.findViewById(R.id.tv_action)).getText().toString());
        // A click moves the stub button to DOWNLOADING, so its label changes.
        msgView.findViewById(R.id.app_DownloadButton).performClick();
        assertEquals("下载中", ((TextView) msgView.findViewById(R.id.tv_action)).getText().toString());

        long now = SystemClock.uptimeMillis();
        ((View) msgView.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, reports("id=1 type=2 result=1"));
        msgView.findViewById(R.id.close).performClick();
        assertNull(onScreen("Title of msg1"));
        assertEquals(ADParam.ADItemStaus_Closed, msg.getStatus());
    }

    @Test
    public void msgWithEmptyCodeFails() throws InterruptedException {
        ADParam msg = param(1, "");
        agent.loadMsg(msg);
        // An empty code fails the load itself, so the status ends as LoadFail rather than an open
        // failure.
        run(0);
        assertEquals(ADParam.ADItemStaus_LoadFail, msg.getStatus());
    }
}
