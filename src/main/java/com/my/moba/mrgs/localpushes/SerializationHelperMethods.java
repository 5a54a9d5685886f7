/*
 * Converts MRGSPushNotification objects to and from the flat JSON used on the Unity side, and both
 * directions share the key constants below. Ids travel as strings and are parsed back to int, and
 * the time is exchanged as whole seconds since the epoch. Reading requires every key: a missing or
 * mistyped key ends parsing early, but the partly filled notification is still returned.
 */
package com.my.moba.mrgs.localpushes;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import ru.mail.mrgservice.MRGSPushNotification;

public class SerializationHelperMethods {
    private static final String KEY_ID = "id";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_SOUND = "sound";
    private static final String KEY_LARGE_ICON = "large_icon";
    private static final String KEY_ICON = "icon";
    private static final String KEY_BADGE_NUMBER = "badge_number";
    private static final String KEY_TIME_SEC_EPOCH = "time_sec_epoch";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_GROUP_TITLE = "group_title";
    private static final String KEY_GROUP_MESSAGE = "group_message";

    public static MRGSPushNotification deserializeFromJson(final String jsonData)
    {
        MRGSPushNotification deserializedNotification = new MRGSPushNotification();
        try
        {
            JSONObject jObject = new JSONObject(jsonData);

            // org.json's getString also accepts a number and returns its text, so both "12" and 12
            // parse to id 12.
            final String sId = jObject.getString(KEY_ID);
            deserializedNotification.setId(Integer.parseInt(sId));
            final String message = jObject.getString(KEY_MESSAGE);
            deserializedNotification.setMessage(message);
            final String sound = jObject.getString(KEY_SOUND);
            deserializedNotification.setSound(sound);
            final String largeIcon = jObject.getString(KEY_LARGE_ICON);
            deserializedNotification.setLargeIcon(largeIcon);
            final String icon = jObject.getString(KEY_ICON);
            deserializedNotification.setIcon(icon);
            final int badgeNumber = jObject.getInt(KEY_BADGE_NUMBER);
            deserializedNotification.setBadgeNumber(badgeNumber);

            // getRawOffset is the default zone's standard offset in milliseconds, without daylight
            // saving.
            final long rawOffset = TimeZone.getDefault().getRawOffset();
            final long seconds = jObject.getLong(KEY_TIME_SEC_EPOCH);
            // The raw offset is subtracted from the given seconds. For 7,200 seconds in a zone
            // 3,600,000 ms ahead, the date becomes 7,200,000 − 3,600,000 = 3,600,000 ms and the
            // timestamp 3,600.
            final long milliseconds = seconds * 1000 - rawOffset;
            Date date = new Date(milliseconds);
            deserializedNotification.setDate(date);
            // The Unix timestamp is taken from the adjusted date, so both fields hold the same
            // instant.
            deserializedNotification.setUnixTimeStamp(date.getTime() / 1000);

            final int groupId = jObject.getInt(KEY_GROUP_ID);
            deserializedNotification.setGroupId(groupId);
            final String groupTitle = jObject.getString(KEY_GROUP_TITLE);
            deserializedNotification.setGroupTitle(groupTitle);
            final String groupMessage = jObject.getString(KEY_GROUP_MESSAGE);
            deserializedNotification.setGroupMessage(groupMessage);
        } catch (JSONException e) { e.printStackTrace(); }
        return deserializedNotification;
    }

    public static JSONObject serializeToJson(MRGSPushNotification notification)
    {
        JSONObject serializedNotification = new JSONObject();
        try
        {
            serializedNotification.put(KEY_ID, Integer.toString(notification.getId()));
            serializedNotification.put(KEY_MESSAGE, notification.getMessage());
            serializedNotification.put(KEY_SOUND, notification.getSound());
            serializedNotification.put(KEY_LARGE_ICON, notification.getLargeIcon());
            serializedNotification.put(KEY_ICON, notification.getIcon());
            serializedNotification.put(KEY_BADGE_NUMBER, notification.getBadgeNumber());

            // Seconds come from the stored date as it is, and integer division drops the
            // milliseconds (3,600,999 ms gives 3,600). No zone offset is added back here.
            Date date = notification.getDate();
            final long milliseconds = date.getTime();
            final long seconds = milliseconds / 1000;
            serializedNotification.put(KEY_TIME_SEC_EPOCH, seconds);

            serializedNotification.put(KEY_GROUP_ID, notification.getGroupId());
            serializedNotification.put(KEY_GROUP_TITLE, notification.getGroupTitle());
            serializedNotification.put(KEY_GROUP_MESSAGE, notification.getGroupMessage());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return serializedNotification;
    }
}
