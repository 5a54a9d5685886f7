/*
 * Launches POHActivity and checks its package name and that app_name serves as both the string
 * resource and the manifest label. It also checks that UnityPlayer.currentActivity points at the
 * activity, that the banner log precedes the player's onCreate log, and which pause and resume
 * messages reach Unity on pause and on stop.
 */
package com.my.moba.pohactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.unity3d.player.UnityMessages;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class POHActivityTest {
    @Test
    public void startsWithTheManifestsLabelAndKeepsThePlayerRunningUntilStopped() throws Exception {
        ActivityController<POHActivity> controller = Robolectric.buildActivity(POHActivity.class).setup();
        POHActivity activity = controller.get();

        assertEquals("com.my.moba.pohactivity", activity.getPackageName());
        assertEquals("POHMOBA", activity.getString(R.string.app_name));
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        assertEquals("POHMOBA", info.loadLabel(activity.getPackageManager()).toString());
        assertSame(activity, UnityPlayer.currentActivity);

        List<String> tags = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            tags.add(item.tag + ":" + item.msg);
        }
        assertTrue(tags.indexOf("banner_2:banner for POHActivity") >= 0);
        // indexOf returns -1 for a missing line, so the check above first proves the banner line
        // exists before positions are compared.
        assertTrue(tags.indexOf("banner_2:banner for POHActivity") < tags.indexOf("POHMOBA:UnityPlayerActivity onCreate"));

        controller.pause();
        List<String> lines = UnityMessages.all();
        // Pausing sends pause and then resume, so the player keeps running while the activity is
        // only paused.
        assertEquals("resume", lines.get(lines.size() - 1));
        assertEquals("pause", lines.get(lines.size() - 2));

        controller.stop();
        lines = UnityMessages.all();
        // Stop ends with pause, so the player stays paused once stopped.
        assertEquals("pause", lines.get(lines.size() - 1));
    }
}
