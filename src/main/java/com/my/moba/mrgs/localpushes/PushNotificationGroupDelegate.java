/*
 * Forwards a click on a notification group to the GameObject's "ClickOnNotificationGroup" method
 * as JSON with the group id, the member notification ids and the local flag. Unlike the
 * single-notification delegate, group_id stays a number and is_local is a JSON boolean, so the C#
 * side parses the two payloads differently.
 */
package com.my.moba.mrgs.localpushes;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.mail.mrgservice.MRGSPushNotificationHandler;

public class PushNotificationGroupDelegate implements MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate
{
    public PushNotificationGroupDelegate(final String listeningGOName)
    {
        this.mListeningGOName = listeningGOName;
    }

    @Override
    public void clickOnNotificationGroup(int idGroup, List<Integer> arrayId, boolean isLocal)
    {
        JSONObject jsonObj = new JSONObject();
        JSONArray jsonIDs = new JSONArray();

        // An empty id list yields "ids":[].
        int count = arrayId.size();
        for (int i = 0; i < count; i ++)
        {
            Integer elementID = arrayId.get(i);
            jsonIDs.put(elementID);
        }
        try
        {
            jsonObj.put("group_id", idGroup);
            jsonObj.put("ids", jsonIDs);
            jsonObj.put("is_local", isLocal);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(mListeningGOName, "ClickOnNotificationGroup", jsonObj.toString());
    }

    //#region Fields
    private final String mListeningGOName;
    //#endregion
}
