/*
 * Forwards ticket check results to a Unity object as the OnTicketResponse message, encoding true
 * as "1" and false as "0".
 */
package com.my.moba.mrgs.mycomsupport;

import com.unity3d.player.UnityPlayer;

import ru.mail.mrgservice.MRGSMyComSupport;

public class MRGSMyComSupportTicketListener implements MRGSMyComSupport.TicketListener {

    private final String mListenerGO;

    public MRGSMyComSupportTicketListener(String listener) {
        mListenerGO = listener;
    }

    @Override
    public void onTicketResponse(boolean b) {
        UnityPlayer.UnitySendMessage(mListenerGO, "OnTicketResponse", b ? "1" : "0");
    }
}
