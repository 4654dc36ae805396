package com.norneVio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.libVigame.VigameLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The game's side for the tests: its activity, the user's taps and the framework's reports. */
@RunWith(RobolectricTestRunner.class)
public abstract class AgentTestBase {
    protected Activity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        VigameLoader.mActivity = game;
    }

    /** Runs the main looper for that long. */
    protected static void run(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(5); // lets pictures loading off the main thread arrive
    }

    protected static void consent(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void agree() {
        consent(DialogInterface.BUTTON_POSITIVE);
    }

    protected static ADParam param(int id, String code, String... keyValues) {
        Map<String, String> values = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put(keyValues[i], keyValues[i + 1]);
        }
        return new ADParam(id, code, values);
    }

    /** The view under root showing that text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected View onScreen(String text) {
        return find(game.getWindow().getDecorView(), text);
    }

    /** How many times the framework got this report, e.g. "id=1 type=2 result=1". */
    protected static long reports(String report) {
        return ShadowLog.getLogsForTag("ADManager").stream().filter(l -> l.msg.endsWith(" " + report)).count();
    }
}
