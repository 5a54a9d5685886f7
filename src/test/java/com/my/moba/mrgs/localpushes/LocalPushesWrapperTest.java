/*
 * Tests how LocalPushesWrapper schedules local notifications given as JSON, plus the delegates
 * that forward clicks. Each test runs in UTC, and removeAllLocalPushes first clears anything an
 * earlier test left pending. idle moves Robolectric's main-looper clock forward, so a notification
 * due in 60 seconds arrives between 30 and 70 seconds and then leaves the pending list. Received
 * and clicked notifications reach the game object "Pushes" as JSON strings.
 */
package com.my.moba.mrgs.localpushes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.my.moba.pohactivity.POHActivity;
import com.unity3d.player.UnityMessages;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import ru.mail.mrgservice.MRGSPushNotification;

@RunWith(RobolectricTestRunner.class)
public class LocalPushesWrapperTest {
    /**
     * JUnit builds a new instance per test, so this captures the zone before launch changes it,
     * and restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private LocalPushesWrapper pushes;

    @Before
    public void launch() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Robolectric.buildActivity(POHActivity.class).setup();
        pushes = new LocalPushesWrapper("Pushes");
        pushes.removeAllLocalPushes();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A notification as Unity sends it, due in the given seconds. */
    private static JSONObject notification(int id, long inSeconds) throws Exception {
        // time_sec_epoch is absolute Unix seconds: for example, a current time of 1,000,000 plus
        // 60 gives 1,000,060. The id travels as a string.
        return new JSONObject()
                .put("id", Integer.toString(id))
                .put("message", "Come back " + id)
                .put("sound", "bell")
                .put("large_icon", "large")
                .put("icon", "small")
                .put("badge_number", 3)
                .put("time_sec_epoch", System.currentTimeMillis() / 1000 + inSeconds)
                .put("group_id", 9)
                .put("group_title", "Heroes")
                .put("group_message", "Many heroes");
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void anAddedNotificationReadsBackAndArrivesWhenItsTimeComes() throws Exception {
        JSONObject sent = notification(5, 60);
        pushes.addLocalPush(sent.toString());
        // Reading back returns the very JSON text that was added.
        assertEquals(sent.toString(), pushes.getLocalPush(5));
        assertEquals(new JSONArray().put(sent).toString(), pushes.getAllLocalPushes());

        // 30 seconds is short of the 60-second due time, so nothing arrives; 40 more seconds reach
        // 70, which is past it.
        idle(30);
        assertNull(UnityMessages.last("Pushes", "ReceivedNotification"));
        idle(40);
        JSONObject received = new JSONObject(UnityMessages.last("Pushes", "ReceivedNotification"));
        assertEquals("5", received.getString("id_notify"));
        assertEquals("Come back 5", received.getString("msg"));
        assertEquals(1, received.getInt("is_local"));
        // A delivered notification leaves the pending list, and an empty list reads as null.
        assertNull(pushes.getAllLocalPushes());
    }

    @Test
    public void removedNotificationsNeverArrive() throws Exception {
        pushes.addLocalPush(notification(1, 60).toString());
        pushes.addLocalPush(notification(2, 60).toString());
        pushes.addLocalPush(notification(3, 60).toString());
        pushes.removeLocalPush(2);
        assertEquals(2, new JSONArray(pushes.getAllLocalPushes()).length());

        pushes.removeAllLocalPushes();
        assertNull(pushes.getAllLocalPushes());
        idle(120);
        // Removed notifications stay silent even at twice their due time.
        assertNull(UnityMessages.last("Pushes", "ReceivedNotification"));
    }

    @Test
    public void aMissingKeyLeavesThatFieldAndTheLaterOnesAtTheirDefaults() throws Exception {
        JSONObject json = notification(4, 60);
        // Without icon, deserializeFromJson still reads large_icon, which comes before it, but
        // leaves icon and every later field at null or 0.
        json.remove("icon");
        MRGSPushNotification read = SerializationHelperMethods.deserializeFromJson(json.toString());
        assertEquals(4, read.getId());
        assertEquals("large", read.getLargeIcon());
        assertNull(read.getIcon());
        assertEquals(0, read.getBadgeNumber());
        assertNull(read.getDate());
        assertEquals(0, read.getGroupId());
        assertNull(read.getGroupMessage());
    }

    @Test
    public void clicksReachTheGameObject() throws Exception {
        new PushNotificationDelegate("Pushes").clickOnNotification(5, "Heroes", "Come back", true);
        assertEquals("{\"id_notify\":\"5\",\"title\":\"Heroes\",\"msg\":\"Come back\",\"is_local\":1}",
                UnityMessages.last("Pushes", "ClickOnNotification"));

        new PushNotificationGroupDelegate("Pushes").clickOnNotificationGroup(9, Arrays.asList(5, 6), true);
        JSONObject group = new JSONObject(UnityMessages.last("Pushes", "ClickOnNotificationGroup"));
        assertEquals(9, group.getInt("group_id"));
        assertEquals("[5,6]", group.getJSONArray("ids").toString());
        // Unlike a single click, the group click sends is_local as a JSON boolean rather than 1.
        assertEquals(Boolean.TRUE, group.get("is_local"));
    }
}
