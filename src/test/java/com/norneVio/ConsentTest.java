/*
 * Checks that ads wait for privacy consent. With no saved consent, a video load leaves the status
 * at None and shows one dialog. Agreeing then completes the load with one load report, while
 * refusing leaves the ad unloaded and saves no consent. The first test builds both agents to show
 * that they share one dialog.
 */
package com.norneVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.norneVio.ADAgents.HuaweiAgent;
import com.norneVio.ADAgents.HuaweiNativeAgent;
import com.norneVio.HuaweiUtils.SettingsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J1: no ad request before the user agrees; agreeing runs the parked work. */
public class ConsentTest extends AgentTestBase {

    @Test
    public void agreeingLoadsTheParkedVideo() throws InterruptedException {
        HuaweiAgent agent = new HuaweiAgent();
        agent.init(game);
        HuaweiNativeAgent nativeAgent = new HuaweiNativeAgent();
        nativeAgent.init(game);
        nativeAgent.loadAdSource(new ADSourceParam("app"));
        ADParam video = param(1, "video1");
        agent.loadVideo(video);
        // The status is read after draining the looper, so a load that had run without consent
        // would already show here.
        run(0);
        assertEquals(ADParam.ADItemStaus_None, video.getStatus());
        assertEquals("one dialog for both agents", 1, ShadowDialog.getShownDialogs().size());
        assertNotNull("init asks the permissions", shadowOf(game).getLastRequestedPermission());

        agree();
        run(0);
        assertEquals(ADParam.ADItemStaus_LoadSuccess, video.getStatus());
        // Counts the ADManager log lines that end in this report, so a parked load that ran twice
        // would fail here.
        assertEquals(1, reports("id=1 type=0 result=1"));
    }

    @Test
    public void disagreeingLoadsNothing() throws InterruptedException {
        HuaweiAgent agent = new HuaweiAgent();
        agent.init(game);
        ADParam video = param(1, "video1");
        agent.loadVideo(video);
        consent(DialogInterface.BUTTON_NEGATIVE);
        run(0);
        assertEquals(ADParam.ADItemStaus_None, video.getStatus());
        assertFalse(SettingsUtil.getInstance(game).isAgreeProtocol());
    }
}
