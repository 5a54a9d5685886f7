/*
 * Wraps MRGSLocalPushService for scheduling, listing and cancelling local notifications, with data
 * exchanged as JSON strings. Constructing it registers both the single-notification and the group
 * delegates, so click and receive events are sent to the named Unity GameObject. Conversion
 * between JSON and MRGSPushNotification goes through SerializationHelperMethods in both
 * directions, so adding and reading pushes use the same keys and time format.
 */
package com.my.moba.mrgs.localpushes;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.mail.mrgservice.MRGSList;
import ru.mail.mrgservice.MRGSLocalPushService;
import ru.mail.mrgservice.MRGSPushNotification;

public class LocalPushesWrapper
{
    //#region Constructor
    public LocalPushesWrapper(final String listeningGOName)
    {
        // Both delegates get the same GameObject name, so all notification events arrive at one
        // Unity listener.
        PushNotificationDelegate pushNotificationDelegate = new PushNotificationDelegate(listeningGOName);
        PushNotificationGroupDelegate pushNotificationGroupDelegate = new PushNotificationGroupDelegate(listeningGOName);

        MRGSLocalPushService.setDelegate(pushNotificationDelegate);
        MRGSLocalPushService.setGroupDelegate(pushNotificationGroupDelegate);
    }
    //#endregion

    public void destroy()
    {

    }

    //#region Wrap MRGSLocalPush service methods

    @SuppressWarnings("unused")
    public void addLocalPush(final String jsonData)
    {
        // The JSON must carry every key that deserializeFromJson reads. If one is missing, the
        // notification is still added, holding only the fields read before that key.
        MRGSPushNotification deserializedNotification = SerializationHelperMethods.deserializeFromJson(jsonData);
        MRGSLocalPushService.addLocalPush(deserializedNotification);
    }

    @SuppressWarnings("unused")
    public void removeLocalPush(int id)
    {
        Log.i(LOG_TAG, "removeLocalPush: " + id);
        MRGSLocalPushService.removeLocalPush(id);
    }

    @SuppressWarnings("unused")
    public void removeAllLocalPushes()
    {
        Log.i(LOG_TAG, "removeAllLocalPushes");
        // A null list means there is nothing to remove, so the method returns without further
        // logging.
        MRGSList notifications = MRGSLocalPushService.getAllLocalPushes();
        if (notifications == null)
        {
            return;
        }

        int count = notifications.size();
        // Each push is removed by its own id, through the same call that removeLocalPush uses.
        for (int i = 0; i < count; i ++)
        {
            MRGSPushNotification notification = (MRGSPushNotification) notifications.get(i);
            Log.i(LOG_TAG, "try to remove local push: " + notification.getId());
            MRGSLocalPushService.removeLocalPush(notification.getId());
        }
    }

    @SuppressWarnings("unused")
    public String getAllLocalPushes()
    {
        MRGSList notifications = MRGSLocalPushService.getAllLocalPushes();
        // Callers receive null, not an empty JSON array, when no pushes are scheduled.
        if (notifications == null || notifications.size() == 0)
        {
            return null;
        }
        JSONArray jsonNotifications = new JSONArray();

        int count = notifications.size();
        for (int i = 0; i < count; i ++)
        {
            MRGSPushNotification notification = (MRGSPushNotification) notifications.get(i);
            JSONObject serializedNotification = SerializationHelperMethods.serializeToJson(notification);
            jsonNotifications.put(serializedNotification);
        }
        return jsonNotifications.toString();
    }

    @SuppressWarnings("unused")
    public String getLocalPush(int id)
    {
        MRGSPushNotification notification = MRGSLocalPushService.getLocalPush(id);
        JSONObject serializedNotification = SerializationHelperMethods.serializeToJson(notification);
        return serializedNotification.toString();
    }
    //#endregion

    //#region Fields
    private static final String LOG_TAG = "LocalPushesWrapper";
    //#endregion
}
