/*
 * Forwards click and receive events for single notifications to a Unity GameObject as a JSON
 * string. Both events are built by one helper and differ only in the Unity method name. The
 * payload carries the id as a string and the local flag as 1 or 0; for example, id 7 from a local
 * push gives "id_notify":"7" and "is_local":1.
 */
package com.my.moba.mrgs.localpushes;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import ru.mail.mrgservice.MRGSPushNotificationHandler;

public class PushNotificationDelegate implements MRGSPushNotificationHandler.MRGSPushNotificationDelegate
{
    public PushNotificationDelegate(final String listeningGOName)
    {
        this.mListeningGOName = listeningGOName;
    }

    @Override
    public void clickOnNotification(int id, String title, String message, boolean isLocal)
    {
        sendToCSharpCode("ClickOnNotification", id, title, message, isLocal);
    }

    @Override
    public void receivedNotification(int id, String title, String message, boolean isLocal)
    {
        sendToCSharpCode("ReceivedNotification", id, title, message, isLocal);
    }

    //#region Private
    private void sendToCSharpCode(final String goFunctionName, int id, String title, String message, boolean isLocal)
    {
        JSONObject json_obj = new JSONObject();
        try
        {
            json_obj.put("id_notify", Integer.toString(id));
            json_obj.put("title", title);
            json_obj.put("msg", message);
            json_obj.put("is_local", isLocal ? 1 : 0);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(mListeningGOName, goFunctionName, json_obj.toString());
    }
    //#endregion

    //#region Fields
    private final String mListeningGOName;
    //#endregion
}
